/*
 * Hosts the picture and video screens as child activities of an ActivityGroup, putting one child's
 * decor view into container at a time. A broadcast receiver, EventBus messages, activity results
 * and the Tip dialog all drive the same swap: clear container, set its background, start the child
 * under a fixed id and add its window. The camera path records the shot's file in m_filePath, then
 * on return decodes a scaled copy into PictureActivity1.m_SelectedBitmap before showing
 * PictureActivity1. The receiver and EventBus registrations made in onCreate are undone in
 * onDestroy.
 */
package com.selvinex.ssq;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MediaActivity;
import com.selvinex.view.PicturesSelectActivity;
import com.selvinex.view.RecordVideoActivity;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import de.greenrobot.event.EventBus;

/**
 * Shows one child activity at a time inside container. pcam is visible on the PictureActivity list
 * page and pfanhui on every other page.
 */
public class PictureMain extends ActivityGroup {

	private String curActivity;
	private Intent intent1,intent2,intent3,intent4,intent5,intent6;  
	LinearLayout container;
	/**
	 * Request code for the camera capture started from the Tip dialog and matched in
	 * onActivityResult.
	 */
	private final int PhotoCode=12;
	IntentFilter filter;
	MyUpdatePic myUpdatePic;
	Bitmap mybittemp=null;
	/**
	 * Output path of the latest camera capture, set by getCameraIntent and read when the PhotoCode
	 * result arrives.
	 */
	private String m_filePath;
	private static final String TAG = "TestPhoneGetUploadedFiles";
	/**
	 * Copied from MediaActivity when a recording finishes, just before the VideoActivity screen is
	 * shown.
	 */
	public static String filePath ;
	public static int videotype=0;
	public static int degree=0;
	Tip mytip;
	ImageView pcam;
	ImageView pfanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.viewgroup3);
		
		pcam=(ImageView)findViewById(R.id.pcam);
		container = (LinearLayout) findViewById(R.id.myviewgroup1);  
	    // mytip must exist before the pcam listener or the pic.index.update1 action can show it.
	    mytip=new Tip(this,600,400);
	    
	    myUpdatePic=new MyUpdatePic();
	     
	     // One intent per child screen; each is started under a fixed string id, and the
	     // LocalActivityManager keys that child by the id.
	     intent1 = new Intent(this,PictureActivity.class);
	     intent2 = new Intent(this,PictureActivity1.class);
	     intent3 = new Intent(this,PhotoActivity1.class);
	     intent4 = new Intent(this,VideoActivity.class);
	     intent5 = new Intent(this,PicturesSelectActivity.class);
	     intent6 = new Intent(this,RecordVideoActivity.class);
	      
	      // Actions that switch screens when broadcast; onEventMainThread also passes three of
	      // them to the same receiver directly.
	      filter=new IntentFilter();
		  filter.addAction("pic.index.update");
		  filter.addAction("pic.index.update1");
		  filter.addAction("pic.index.update3");
		  filter.addAction("pic.myupdate.now");
		  filter.addAction("pic.video.recordfinish");
		  filter.addAction("jhbs.videopath.recordfail");
		  registerReceiver(myUpdatePic, filter); 
		  // Registers onEventMainThread to receive FirstEvent posts.
		  EventBus.getDefault().register(this);
		  
		  pfanhui=(ImageView)findViewById(R.id.pfanhui);
		  pfanhui.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
				  
					// Back works only while GlobalBill.m_boolClickable is set. At step 30 it also
					// needs RecordVideoActivity.recordState to be 0.
					if(GlobalBill.m_boolClickable){
						if (GlobalBill.m_intCurrentStep==30){
							if(RecordVideoActivity.recordState==0){
							pcam.setVisibility(View.VISIBLE);
						    pfanhui.setVisibility(View.GONE);
							// Old views are removed before the new decor view is added, so
							// container holds a single screen.
							container.removeAllViews();
							container.setBackgroundColor(Color.WHITE); 
						    Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
						     
						    container.addView(childActivity.getDecorView()); 
							}
							
						}else{
							// Any step other than 30 returns to the list page with no recorder
							// check.
							pcam.setVisibility(View.VISIBLE);
						    pfanhui.setVisibility(View.GONE);
							container.removeAllViews();
							container.setBackgroundColor(Color.WHITE); 
						    Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
						     
						    container.addView(childActivity.getDecorView()); 
						}
					
					}

				}	
				}); 
		   pcam.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){		
				
				     mytip.show(); 

				}	
				}); 
		  
		  // Start-up screen is the list page with the camera button showing.
		  pcam.setVisibility(View.VISIBLE);
		  pfanhui.setVisibility(View.GONE);
		  container.setBackgroundColor(Color.WHITE); 
		  Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
		     
		    container.addView(childActivity.getDecorView()); 
	} 
	
	/**
	 * Builds an image-capture intent that writes into DCIM/Camera under external storage and
	 * creates that folder if it is missing. The file is named from the current time as
	 * yyyy_MM_dd_HH_mm_ss plus .jpg. The same path is stored in m_filePath so onActivityResult can
	 * load it, so this must run right before the capture is started.
	 */
	public Intent getCameraIntent() { 
		System.out.println("get----2");
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

	
	 
	  	 
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		String storeDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/DCIM/Camera";
		File storeDirectoryFile = new File(storeDirectory);
		if (!storeDirectoryFile.exists()) {
			storeDirectoryFile.mkdirs();
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date curDate = new Date(System.currentTimeMillis());
		String date = formatter.format(curDate);
		File out = new File(storeDirectoryFile, date + ".jpg");
		m_filePath = storeDirectoryFile + "/" + date + ".jpg";
		Uri uri = Uri.fromFile(out);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		return intent;
	}
	
	/**
	 * Two-pass decode: the first pass with inJustDecodeBounds only fills in the image size, and
	 * the second decodes pixels at the sample size computed from that size.
	 */
	public Bitmap getSmallBitmap1(String filePath,int SupportWidth,int SupportHeight) {
		 
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, SupportWidth,
				SupportHeight);
		 
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(filePath, options);
				 
	} 

	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already
	 * fits. Example: 4000x3000 with 1024x600 requested gives heightRatio round(5.0)=5 and
	 * widthRatio round(3.906)=4, so the result is 4.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;

		
		
		int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        int heightRatio = Math.round((float) height / (float) reqHeight);
	        int widthRatio = Math.round((float) width / (float) reqWidth);
	        if(heightRatio<widthRatio)
	        	inSampleSize = heightRatio;
	        else
	        	inSampleSize = widthRatio;
	    }

	    
		 
		return inSampleSize;
	}

	 
	  
	/**
	 * PhotoCode results come from the camera intent, and request code 15 returns a video Uri that
	 * is resolved to a file path. Cancelling either one goes back to the list page.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				

		Uri uri;
		DialogResult dlg = new DialogResult();
		if (requestCode == PhotoCode) {
			if(resultCode==RESULT_CANCELED){
				 pfanhui.setVisibility(View.GONE);
				pcam.setVisibility(View.VISIBLE);
				container.removeAllViews();
				container.setBackgroundColor(Color.WHITE); 
			    Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
			    container.addView(childActivity.getDecorView()); 
			}else{
				String path=m_filePath;
				try{
				// The previous bitmap is recycled before it is replaced; an error there is ignored
				// so the new image still loads.
				if (PictureActivity1.m_SelectedBitmap != null)
				{
					PictureActivity1.m_SelectedBitmap.recycle(); 
				}
				}catch(Exception ex){}
				// Set before the PictureActivity1 child is started, so the scaled bitmap is
				// already in place when that screen is created.
				PictureActivity1.m_SelectedBitmap=getSmallBitmap1(path,1024,600);
				pcam.setVisibility(View.GONE);
				pfanhui.setVisibility(View.VISIBLE);
				container.removeAllViews();
				container.setBackgroundColor(Color.WHITE); 
			    Window childActivity = getLocalActivityManager().startActivity("PictureActivity1", intent2);
			    container.addView(childActivity.getDecorView()); 
        
			}
		}else if(requestCode==15){
			  if(resultCode==RESULT_CANCELED){
				 pcam.setVisibility(View.VISIBLE);
				 pfanhui.setVisibility(View.GONE);
				container.removeAllViews();
				container.setBackgroundColor(Color.WHITE); 
			    Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
			    container.addView(childActivity.getDecorView()); 
			}else if (data != null) {
					 
					uri = data.getData();
					// A null Uri leaves the screen unchanged and returns early, so
					// super.onActivityResult is not reached.
					if (uri == null) { 
				 
						return;
					}

					ContentResolver cR = this.getContentResolver();
					// Reads the file path from the MediaStore DATA column; a null or empty cursor
					// leaves the current screen as it is.
					Cursor c = cR.query(uri, new String[] { MediaStore.Video.Media.DATA },
							null, null, null);

					if (c != null && c.moveToFirst()) {
					
					// VideoActivity.filePath is assigned before the VideoActivity child starts.
					VideoActivity.filePath = c.getString(0);
					 
					pcam.setVisibility(View.GONE); 
					pfanhui.setVisibility(View.VISIBLE);
					container.removeAllViews();
					container.setBackgroundColor(Color.WHITE); 
				    Window childActivity = getLocalActivityManager().startActivity("VideoActivity", intent4);
				    container.addView(childActivity.getDecorView()); 
					}
				}
	   }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * The picker and the recorder (view.PicturesSelectActivity, view.RecordVideoActivity) report
	 * by EventBus; their results go on as the broadcasts the old ones sent.
	 */
	public void onEventMainThread(FirstEvent event) {
		// EventBus calls this on the main thread, so calling the receiver's onReceive directly
		// runs the same UI switch a broadcast would. Messages that match none of the three
		// constants are ignored.
		String msg = event.getMsg();
		if (MediaActivity.m_stringGotoMorePictureUpload.equals(msg)) {
			myUpdatePic.onReceive(this, new Intent("pic.index.update3"));
		} else if (MediaActivity.m_stringVideoRecordFinish.equals(msg)) {
			// The recorder's path, type and degree are copied into this class's statics before the
			// switch to VideoActivity.
			filePath = MediaActivity.filePath;
			videotype = MediaActivity.videotype;
			degree = MediaActivity.degree;
			myUpdatePic.onReceive(this, new Intent("pic.video.recordfinish"));
		} else if (MediaActivity.m_stringVideoRecordFail.equals(msg)) {
			myUpdatePic.onReceive(this, new Intent("jhbs.videopath.recordfail"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both registrations made in onCreate.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(myUpdatePic);
	}

	/**
	 * Turns each action into a screen switch; pic.index.update1 only opens the Tip dialog, and
	 * unknown actions do nothing. pic.index.update and pic.myupdate.now lead to the same list
	 * page.
	 */
	class MyUpdatePic extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			  if("pic.index.update".equals(action)){
				  pfanhui.setVisibility(View.GONE);
				  pcam.setVisibility(View.VISIBLE);
					container.removeAllViews();
					container.setBackgroundColor(Color.WHITE); 
				    Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
				    container.addView(childActivity.getDecorView()); 
			  }else if ("pic.index.update1".equals(action)){
					mytip.show();
			  }else if ("pic.index.update3".equals(action)){
				    pfanhui.setVisibility(View.VISIBLE);
					pcam.setVisibility(View.GONE);
					container.removeAllViews();
					container.setBackgroundColor(Color.WHITE); 
				    // The id PictureActivity2 hosts PhotoActivity1 through intent3.
				    Window childActivity = getLocalActivityManager().startActivity("PictureActivity2", intent3);
				    container.addView(childActivity.getDecorView()); 
			  }else if ("pic.myupdate.now".equals(action)){
				  pfanhui.setVisibility(View.GONE);
				  pcam.setVisibility(View.VISIBLE);
					container.removeAllViews();
					container.setBackgroundColor(Color.WHITE); 
				    Window childActivity = getLocalActivityManager().startActivity("PictureActivity", intent1);
				    container.addView(childActivity.getDecorView()); 
			  }else if ("pic.video.recordfinish".equals(action)){
					pcam.setVisibility(View.GONE); 
					pfanhui.setVisibility(View.VISIBLE);
					container.removeAllViews();
					container.setBackgroundColor(Color.WHITE); 
				    Window childActivity = getLocalActivityManager().startActivity("VideoActivity", intent4);
				    container.addView(childActivity.getDecorView()); 
			  }else if ("jhbs.videopath.recordfail".equals(action)){
					// A failed recording shows a toast through FamilyActivity.toast and reopens
					// the recorder on a black background.
					FamilyActivity.toast.setText("视频录制失败，请重新录制");
					FamilyActivity.toast.show();
					pcam.setVisibility(View.GONE);
					pfanhui.setVisibility(View.VISIBLE);
					container.removeAllViews();
					container.setBackgroundColor(Color.BLACK); 
					Window childActivity = getLocalActivityManager().startActivity("RecordVideo", intent6);
					container.addView(childActivity.getDecorView()); 
			  }
			
		}
	}
  
	  /**
	   * Full-screen dialog with three choices: pick pictures, take a photo, or record video. Each
	   * handler first dismisses the dialog if it is showing, then switches screens or launches the
	   * camera.
	   */
	  public class Tip{
			private Dialog mDialog;
		ImageView myphoto1;
		ImageView myphoto2;
		ImageView myphoto3;
		  
		 public Tip(Context context,int width,int height)
		 {
			// The dialog uses the dialog style, is placed at offset 0,0 and is flagged full
			// screen.
			mDialog =new Dialog(context, R.style.dialog);
		    Window window = mDialog.getWindow();
		    WindowManager.LayoutParams wl = window.getAttributes();
		    wl.x = 0 ;
		    wl.y = 0;
		    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
		    View view = inflater.inflate(R.layout.photo_item2, null);
		    myphoto1=(ImageView)view.findViewById(R.id.myphoto1);
		    myphoto2=(ImageView)view.findViewById(R.id.myphoto2);
		    myphoto3=(ImageView)view.findViewById(R.id.myphoto3);
		    myphoto1.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
						if(mDialog.isShowing())
							mDialog.dismiss();
						pcam.setVisibility(View.GONE);
						pfanhui.setVisibility(View.VISIBLE);
						container.removeAllViews();
						container.setBackgroundColor(Color.WHITE); 
					    // Picture picker child under the id PictureActivity3; it reports back
					    // through a FirstEvent that onEventMainThread handles.
					    Window childActivity = getLocalActivityManager().startActivity("PictureActivity3", intent5);
					    container.addView(childActivity.getDecorView()); 
				}	
			});
		    myphoto2.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					 
					if(mDialog.isShowing())
						mDialog.dismiss();
					// The camera runs as a separate activity; its outcome arrives in
					// onActivityResult under PhotoCode, where the m_filePath set by
					// getCameraIntent is read.
					startActivityForResult(
							getCameraIntent(),
							PhotoCode);
			
				}	
			});
		    myphoto3.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
				 
						if(mDialog.isShowing())
							mDialog.dismiss();
						   pcam.setVisibility(View.GONE); 
							pfanhui.setVisibility(View.VISIBLE);
							container.removeAllViews();
							container.setBackgroundColor(Color.BLACK); 
						    // Same recorder screen, id and black background as the
						    // recording-failure path.
						    Window childActivity = getLocalActivityManager().startActivity("RecordVideo", intent6);
						    container.addView(childActivity.getDecorView());  
			  	}	
			}); 
		   
		    mDialog.setContentView(view); 

		 } 
		 /**
		  * Called from the pcam button and from the pic.index.update1 action.
		  */
		 public void show(){
		      mDialog.show(); 
			  
		 }	    
	}
	  

}
