/*
 * Hosts several child activities inside one container view and swaps which one is shown when a
 * matching broadcast arrives. Its receiver is registered in onCreate and unregistered in
 * onDestroy. It also handles picking an image and reading a barcode from it. "tab.index.update6"
 * opens a picker with request code 1, onActivityResult decodes the chosen image and posts it as
 * message 138, and qrCodeHandler reads it with ZXing, stores the text in the static codenum and
 * shows BindActivity. "tab.index.update7" opens an unbind confirmation that sends message 22 to
 * RequestFollows.handle.
 */
package com.selvinex.ssq;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selvinex.field.Field;
import com.selvinex.mobilebindinterface.PhoneBindDevice;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.selvinex.view.ScanBindCodeActivity;
import com.tonicartos.widget.stickygridheaders.BitmapLuminanceSource;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

public class HomeActivity extends ActivityGroup {  
	
	private String curActivity; 
    /**
     * Holds exactly one child decor view at a time, because every switch calls removeAllViews
     * before addView; without the removal, children would stack in the layout.
     */
    LinearLayout container;
    /**
     * The child intents are built once in onCreate before the receiver is registered, so any
     * broadcast or handler message that uses them finds them set.
     */
    private Intent intent1;
    private Intent intent2;
    private Intent intent3;
    private Intent intent4;
    private Intent intent5;
    private Intent intent6;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    MyUpdateTab myUpdateTab;
    
    IntentFilter filter;
    
    /**
     * Replaced by a new dialog object on every "tab.index.update7" broadcast.
     */
    AlertDialogkip delDialog;
	/**
	 * Static, so these values are shared across the app and outlive any single HomeActivity
	 * instance.
	 */
	public static String deviceID;
	public static String deviceNickName;
	public static String deviceUserID;
	public static String deviceUserName;
	/**
	 * Last decoded barcode text; starts empty and is overwritten by every decode, including a
	 * failed one that yields null.
	 */
	public static String codenum = "";
	
	/**
	 * Bitmap from the last pick; it is recycled after decoding, so it cannot be drawn or decoded
	 * again afterwards.
	 */
	Bitmap pickedBitmap;

	//获取二维码
		Handler qrCodeHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				// Message 138 comes only from onActivityResult, with the picked bitmap in msg.obj;
				// because the handler is created on the activity's thread, the view changes below
				// run on the UI thread.
				switch (msg.what) {
					case 138:
						 // The decode must run before the recycle below, because msg.obj and
						 // pickedBitmap are the same bitmap.
						 String mytext = deCode((Bitmap)msg.obj);
						 System.out.println("mytext---"+mytext);
						 if(pickedBitmap!=null)
						 {
							 pickedBitmap.recycle();
						 }
						 codenum = mytext;
						 // After any decode attempt, BindActivity replaces whatever child was
						 // showing; the broadcast is sent only when codenum is non-null and
						 // non-empty.
						 container.removeAllViews();
						 Window window = getLocalActivityManager().startActivity("BindActivity", intent3);
						 container.addView(window.getDecorView());
						 if(codenum != null && !"".equals(codenum))
						 {
							Intent itent1 = new Intent("");
							sendBroadcast(itent1);
						 }
						break;
					
					default:
					}
			}
		};
	
	/**
	 * Returns the literal string "null" when no bitmap is given, null when ZXing finds no code
	 * (ReaderException), and otherwise the decoded text. The reset in finally runs on every path,
	 * including after a successful return.
	 */
	public String deCode(Bitmap bitmap)
	{
		if (bitmap == null) {
			return "null";
		}
		Result result = null;
		// Only one hint is ever put, so a capacity of 2 is enough.
		Hashtable<DecodeHintType, Object> hintMap = new Hashtable<DecodeHintType, Object>(2);
		initHints(hintMap, null, "UTF8");
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hintMap);
		LuminanceSource source = new BitmapLuminanceSource(bitmap);
		BinaryBitmap bit = new BinaryBitmap(new HybridBinarizer(source));
		try
		{
			// decodeWithState keeps the hints set above, so only the formats chosen in initHints
			// are tried.
			result = multiFormatReader.decodeWithState(bit);
		      return result.getText(); 
		}
		catch (ReaderException e)
	    {
	        return null;
	    }
	    finally
	    {
	        multiFormatReader.reset();
	    }
	}
	
	
	/**
	 * With null or empty formats, falls back to the union of the 1D, QR and Data Matrix sets from
	 * MyDecodeFormatManager. CODE_STYLE is only checked for null and logged; it is never added to
	 * the map, so it has no effect on decoding.
	 */
	public void initHints(Hashtable<DecodeHintType, Object> hints, Vector<BarcodeFormat> formats, String CODE_STYLE) { 
        if (formats == null || formats.isEmpty()) { 
                formats = new Vector<BarcodeFormat>();  
                formats.addAll(MyDecodeFormatManager.ONE_D_FORMATS); 
                formats.addAll(MyDecodeFormatManager.QR_CODE_FORMATS); 
                formats.addAll(MyDecodeFormatManager.DATA_MATRIX_FORMATS); 
        } 
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats); 
        if (CODE_STYLE != null) { 
        	Log.i("initHints", "-----------------------4");
        } 
	} 
	
	
	/**
	 * BitmapFactory.decodeFile returns null when the file is missing or is not an image.
	 */
	private Bitmap decodePath(String mpgPath)
	{
		return BitmapFactory.decodeFile(mpgPath);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("picfile--000");
		if (resultCode == RESULT_OK)
		{
			// Request code 1 pairs with the picker started on "tab.index.update6"; other results
			// are ignored, as is anything but RESULT_OK.
			switch (requestCode) 
			{
				case 1:
					Uri originalUri = null; 
			        // If getData throws, the exception is printed and originalUri stays null.
			        try { 
			        	originalUri = data.getData();
			        }
			        catch (Exception e) { 
			        	e.printStackTrace();
			        } 

			        ContentResolver cr = HomeActivity.this.getContentResolver();
			        // Any thumbnail in the "data" extra is recycled at once and replaced by a full
			        // decode of the content URI.
			        pickedBitmap = (Bitmap) data.getParcelableExtra("data");
			        if(pickedBitmap!=null)
			        {
			        	pickedBitmap.recycle();
			        }
			        try 
			        {
			        	// decodeStream returns null for content that is not an image; deCode then
			        	// reports the string "null" for it.
			        	pickedBitmap = BitmapFactory.decodeStream(cr.openInputStream(originalUri));
			        } catch (FileNotFoundException e) { 
			        	e.printStackTrace();
			        }
			        
			        // The decode is handed to qrCodeHandler as message 138 rather than done here,
			        // and always with a follow-up message even if no bitmap was obtained.
			        qrCodeHandler.sendMessage(qrCodeHandler.obtainMessage(138, pickedBitmap));
				break;	
			}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewgroup2);
        
        container = (LinearLayout) findViewById(R.id.myviewgroup);
        
        myUpdateTab = new MyUpdateTab();
        
        intent1 = new Intent(HomeActivity.this,MainActivity2.class);
        intent2 = new Intent(HomeActivity.this,FirstActivity.class);
        intent3 = new Intent(HomeActivity.this,BindActivity.class);
        intent4 = new Intent(HomeActivity.this,BindActivity1.class);
        intent5 = new Intent(HomeActivity.this,ScanBindCodeActivity.class);
        intent6 = new Intent(HomeActivity.this,DeviceUserActivity.class);

        filter = new IntentFilter();
        filter.addAction("tab.index.update");
        filter.addAction("tab.index.update1");
        filter.addAction("tab.index.update2");
        filter.addAction("tab.index.update3");
        filter.addAction("tab.index.update4");
        filter.addAction("tab.index.update5");
        filter.addAction("tab.index.update6");
        filter.addAction("tab.index.update7");
        
        filter.addAction("tab.index.update8");
        
        filter.addAction("tab.index.update9");
        filter.addAction("tab.index.update10");
        filter.addAction("tab.index.update101");
        filter.addAction("tab.index.update11");
        filter.addAction("tab.index.updatebind11");
        filter.addAction("jhbs.devicerename.apply");
        // From Android 13 on, the receiver is registered as not exported, so only broadcasts from
        // this app reach it; older versions register without that flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myUpdateTab,filter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myUpdateTab,filter);
        }
        
        // FirstActivity is the first child shown.
        Window window = getLocalActivityManager().startActivity("FirstActivity", intent2);
        container.addView(window.getDecorView());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myUpdateTab);
    }
    /**
     * A confirmation dialog for unbinding one device. Its own deviceID field hides the static
     * HomeActivity.deviceID, so the click handler sends the ID passed to the constructor.
     */
    public class AlertDialogkip{
		
		private LayoutInflater mInflater;
		private Context context;
		private String phoneNumber;
		private String deviceID;
		AlertDialog menuDialog; 
		public AlertDialogkip(Context context,String phoneNumber,String deviceID)
		{
			this.context = context;
			this.phoneNumber = phoneNumber;
			this.deviceID = deviceID;
			mInflater = LayoutInflater.from(context);
		}
			
		/**
		 * Builds a new AlertDialog on every call from the delete_dialog layout, with a 1-pixel
		 * inset on each side.
		 */
		public void showAlert(){
			View menuView = mInflater.inflate(R.layout.delete_dialog, null);   //取出名为 delete_dialog 的Layout
			  menuDialog = new AlertDialog.Builder(context).create();    //创建AlertDialog对象
			  Window mWindow = menuDialog.getWindow();
			  WindowManager.LayoutParams lp = mWindow.getAttributes();
			  menuDialog.setView(menuView,1,1,1,1);
			  menuDialog.onWindowAttributesChanged(lp);
			  menuDialog.setOnKeyListener(new DialogInterface.OnKeyListener()  {

	  				@Override
	  				public boolean onKey(DialogInterface dialog, int keyCode,
	  						KeyEvent event) {
	  					// The menu key closes the dialog; returning false lets every key,
	  					// including menu, continue to default handling.
	  					if(keyCode == KeyEvent.KEYCODE_MENU)
	  					{
	  						dialog.dismiss();
	  					}
	  					return false;
	  				}
	  			});
			  Button saveview = (Button)menuView.findViewById(R.id.button_confirm);
			  saveview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirming hands the unbind off as message 22, with the device ID, to
					// RequestFollows.handle. The shared FamilyActivity.proDialog is left showing
					// here and is not dismissed by this code.
					menuDialog.dismiss();
			        FamilyActivity.proDialog.setTitle("正在解除与终端的绑定");
					FamilyActivity.proDialog.setMessage("请稍等！");
					FamilyActivity.proDialog.show();
					
					Message message = RequestFollows.handle.obtainMessage();
					message.what = 22;
					message.obj = deviceID;
					RequestFollows.handle.sendMessage(message);
					
				}
			});
			  Button cancelview = (Button)menuView.findViewById(R.id.button_cancel); 
			  cancelview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						menuDialog.dismiss();
					}
			  	});
			  menuDialog.show();
			
		}
	}
    
    
    /**
     * Dispatches on the broadcast action. Every branch that changes the screen clears the
     * container before adding the new child's decor view.
     */
    class MyUpdateTab extends BroadcastReceiver
    {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			String action = arg1.getAction();
			// "tab.index.update1", "update3", "update8", "update10" and "update101" all show
			// FirstActivity; they differ only in the follow-up broadcast.
			if("tab.index.update1".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("FirstActivity", intent2);
				container.addView(window.getDecorView());
			}
			else if("tab.index.update2".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("BindActivity", intent3);
				container.addView(window.getDecorView());
			}
			else if("tab.index.update3".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("FirstActivity", intent2);
				container.addView(window.getDecorView());
			}
			else if("tab.index.update4".equals(action))
			{
				// The bind request uses GlobalBill.m_stringPhoneNumber, not the phoneNumber extra,
				// together with the mynum extra. A toast appears only when call returns 0; any
				// other result is silent.
				String mynum = arg1.getStringExtra("mynum");
				String phoneNumber = arg1.getStringExtra("phoneNumber");
				ReturnMessage msg = new ReturnMessage();
				Field phoneNumberField = new Field("phoneNumber", GlobalBill.m_stringPhoneNumber);
				
				PhoneBindDevice phoneBindDevice = new PhoneBindDevice(phoneNumberField,mynum);
				if(phoneBindDevice.call(msg)==0)
				{
					FamilyActivity.toast.setText("已发出绑定申请，请等待回复");
					FamilyActivity.toast.show();
				}
				
			}
			
			else if("tab.index.update5".equals(action)){
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("BindActivity2", intent5);
				container.addView(window.getDecorView());
			}
			
			else if("tab.index.update6".equals(action)){
				System.out.println("picfile--001");
				// Opens an image picker with request code 1; the result comes back through
				// onActivityResult.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
				intent.setType("image/*");  
				startActivityForResult(intent, 1);
			}
			else if("tab.index.update7".equals(action))
			{
				// Any exception while reading the extras or showing the dialog is swallowed, so
				// the broadcast then has no visible effect.
				try
				{
				String myPhoneNumber = arg1.getStringExtra("phoneNumber");
				String myDeviceID = arg1.getStringExtra("deviceID");
				delDialog = new AlertDialogkip(HomeActivity.this,myPhoneNumber,myDeviceID);
				delDialog.showAlert();
				}
				catch(Exception e)
				{
					
				}
			}
			else if("tab.index.update8".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("FirstActivity", intent2);
				container.addView(window.getDecorView());
				
				// The "jhbs.shq.first" broadcast is sent only after FirstActivity has been started
				// and attached.
				Intent itent2 = new Intent("jhbs.shq.first");
				sendBroadcast(itent2);
				
			}
			else if("tab.index.update9".equals(action)){
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("DeviceUserActivity", intent6);
				container.addView(window.getDecorView());
			}
			else if("tab.index.update10".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("FirstActivity", intent2);
				container.addView(window.getDecorView());
				Intent itent1 = new Intent("jhbs.device.finish1");
				sendBroadcast(itent1);
			}
			else if("tab.index.update101".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("FirstActivity", intent2);
				container.addView(window.getDecorView());
				Intent itent1 = new Intent("jhbs.device.finish10");
				sendBroadcast(itent1);
			}
			else if("tab.index.update11".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("BindActivity", intent3);
				container.addView(window.getDecorView());
				// Same steps as qrCodeHandler after a decode, but without decoding, so it reuses
				// whatever codenum already holds.
				if(codenum != null && !"".equals(codenum))
				{
					Intent itent1 = new Intent("");
					sendBroadcast(itent1);
				}
			}
			else if("tab.index.updatebind11".equals(action)){
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("BindActivity", intent3);
				container.addView(window.getDecorView());
				if(codenum != null && !"".equals(codenum))
				{
					Intent itent1 = new Intent("");
					sendBroadcast(itent1);
				}
				// Same as "tab.index.update11", plus a toast asking the user to scan a valid
				// binding code.
				FamilyActivity.toast.setText("请扫描合法的绑定码");
				FamilyActivity.toast.show();
			}
			else if("jhbs.devicerename.apply".equals(action)){
				// The progress dialog is dismissed only if showing, then BindActivity1 is shown.
				if(FamilyActivity.proDialog.isShowing())
    			{
    				FamilyActivity.proDialog.dismiss();
    			}
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("BindActivity1", intent4);
				container.addView(window.getDecorView());
				
			}
		}
    	
    }
    
}
