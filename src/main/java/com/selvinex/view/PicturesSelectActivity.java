/*
 * Lets the user browse JPEG and PNG images on external storage folder by folder and mark some for
 * upload. getImages scans MediaStore on a background thread, counts the images in each folder and
 * keeps the folder with the most. When the scan ends it sends message 2 to mHandler, and the
 * handler then fills the grid and builds the folder popup. Choosing a folder in the popup calls
 * selected(), which reloads the grid. The selection lives in the static
 * PictureSelectAdapter.mSelectedImage. The handler is passed to each grid adapter, and its message
 * 1 redraws the confirm button from the selection size.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.adapter.PictureSelectAdapter;
import com.selvinex.weixinpic.ImageFloder;
import com.selvinex.weixinpic.ListImageDirPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PicturesSelectActivity extends Activity implements ListImageDirPopupWindow.OnImageDirSelected
{
	private static final String TAG = "PicturesSelectActivity";
	

	/**
	 * Folder whose files the grid shows: first the folder with the most images from the scan,
	 * later the one picked in the popup.
	 */
	private File mImgDir;
	private List<String> mImgs;


	private int mScreenHeight;

	private ListImageDirPopupWindow mListImageDirPopupWindow;

	/**
	 * Folders already counted during the scan, so each folder enters mImageFloders at most once;
	 * dropped after the scan.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	
	/**
	 * Largest image count seen so far; a folder replaces mImgDir only when its count is strictly
	 * greater, so on a tie the folder found first is kept.
	 */
	private int mPicsSize;
	/**
	 * Sum of the image counts of all folders found, e.g. folders with 3 and 5 images give 8;
	 * written only by the scan thread.
	 */
	int totalCount = 0;
	
	public void updateButtonView(boolean isEnabled,String message,int drawableId){
		findViewById(R.id.uploadsup3).setEnabled(isEnabled);
		((Button)findViewById(R.id.uploadsup3)).setText(message);
		findViewById(R.id.uploadsup3).setBackgroundResource(drawableId);
	}
	
	/**
	 * Rebuilds the adapter on every call; does nothing until both the file list and the folder are
	 * set, and only logs any error.
	 */
	public void updateGridView(){
		
		if((mImgs != null) && (mImgDir != null)){
			try{
				PictureSelectAdapter mAdapter = new PictureSelectAdapter(getApplicationContext(), mImgs,R.layout.grid_item, mImgDir.getAbsolutePath(),mHandler);
				GridView mGirdView = (GridView) findViewById(R.id.id_gridView);		
				mGirdView.setAdapter(mAdapter);
			}catch(Exception e){
				Log.e(TAG,"更新图库相册视图出错");
			}
		}
	}
	
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Message 2 comes from the scan thread, so the grid and popup are built on the thread
			// that owns the handler, after mImageFloders is filled.
			if(msg.what == 2 ){
				data2View();
				initListDirPopupWindw();		
			}else if(msg.what == 1){
				// An empty selection disables the button with the plain label; otherwise the label
				// shows the count, e.g. 3 selected gives "确定(3)".
				if((PictureSelectAdapter.mSelectedImage != null) && (PictureSelectAdapter.mSelectedImage.size() == 0)){
					updateButtonView(false,"确定", R.drawable.uphui);
				}else{
					updateButtonView(true,"确定"+"("+PictureSelectAdapter.mSelectedImage.size()+")", R.drawable.uplan);
				}
			}
		}
	};

	/**
	 * 为View绑定数据
	 */
	private void data2View()
	{
		// Still null when the scan found no folder with a countable image, e.g. because every
		// folder was skipped or failed to list.
		if (mImgDir == null)
		{
			GlobalBill.displayPromptMessage("擦，一张图片没扫描到");
			return;
		}

		// Lists every name in the folder without the extension filter used in selected();
		// reversing works on this fixed-size list because it only swaps elements.
		mImgs = Arrays.asList(mImgDir.list());
		Collections.reverse(mImgs);
		updateGridView();
		TextView mTXTViewOfImageCount = (TextView) findViewById(R.id.id_total_count);
		// Shows the total over all scanned folders, not the count of the folder on screen.
		mTXTViewOfImageCount.setText(totalCount+"张");
	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindw()
	{
		// Full width, 70% of the screen height, e.g. a 1920-pixel-high screen gives a 1344-pixel
		// popup.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mImageFloders, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_dir, null));

		mListImageDirPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener()
				{

					@Override
					public void onDismiss()
					{

						// Restores the window opacity that initEvent lowers to 0.3 when the popup
						// opens.
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						getWindow().setAttributes(lp);

					}
				});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得图片最多的那个文件夹
	 */
	private void getImages()
	{
		// With storage not mounted no thread starts and message 2 is never sent, so the grid and
		// the popup are never built.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			GlobalBill.displayPromptMessage("暂无外部存储");
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The flag is checked once, when the thread starts; if onPause cleared it first,
				// the whole scan is skipped and no message 2 is sent.
				if(GlobalBill.m_booleanRunning == true){
					String firstImage = null;

					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = PicturesSelectActivity.this
							.getContentResolver();

					// 只查询jpeg和png的图片
					Cursor mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);
					
					while (mCursor.moveToNext())
					{
						// 获取图片的路径
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						
						// 拿到第一张图片的路径
						if (firstImage == null)
							firstImage = path;
						// 获取该图片的父路径名
						File parentFile = new File(path).getParentFile();
						// A path with no parent cannot be grouped into a folder and is skipped.
						if (parentFile == null)
							continue;
						// A folder is skipped if it was already counted or if its path contains
						// any of the three listed substrings.
						String dirPath = parentFile.getAbsolutePath();
						// 利用一个HashSet防止多次扫描同一个文件夹，并跳过本应用自己的图片目录
						if (mDirPaths.contains(dirPath)
								|| dirPath.contains("com.selvinex.ssq")
								|| dirPath.contains("SmallPic")
								|| dirPath.contains("PicSave"))
						{
							continue;
						} else
						{
							mDirPaths.add(dirPath);
						}
						// 初始化imageFloder
						ImageFloder imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						// The cursor is sorted by DATE_MODIFIED, so the folder's cover is its
						// first row in that order.
						imageFloder.setFirstImagePath(path);

						try{
							// Counts only names ending exactly in .jpg, .png or .jpeg, with case
							// mattering. If list returns null, the exception is caught and the
							// folder is left out, although it stays in mDirPaths.
							int picSize = parentFile.list(new FilenameFilter()
							{
								@Override
								public boolean accept(File dir, String filename)
								{
									if (filename.endsWith(".jpg")
											|| filename.endsWith(".png")
											|| filename.endsWith(".jpeg"))
										return true;
									return false;
								}
							}).length;
							totalCount += picSize;
	
							imageFloder.setCount(picSize);
							mImageFloders.add(imageFloder);
							
							if (picSize > mPicsSize)
							{
								mPicsSize = picSize;
								mImgDir = parentFile;
							}
						}catch(Exception e){
						}
						
					}
					mCursor.close();
	
					// 扫描完成，辅助的HashSet也就可以释放内存了
					mDirPaths = null;
	
					// 通知Handler扫描图片完成
					mHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent()
	{
		/**
		 * 为底部的布局设置点击事件，弹出popupWindow
		 */
		RelativeLayout mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		// Until message 2 arrives the popup field is null; the exception this causes is caught, so
		// early clicks do nothing.
		mBottomLy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				try{
					mListImageDirPopupWindow
					.setAnimationStyle(R.style.anim_popup_dir);
					mListImageDirPopupWindow.showAsDropDown(findViewById(R.id.id_bottom_ly), 0, 0);
					
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = .3f;
					getWindow().setAttributes(lp);
				}catch(Exception e){
					
				}
			}
		});
	}

	/**
	 * Called back by the popup. Unlike data2View it filters names by extension, so the grid holds
	 * the same files the folder count counted.
	 */
	@Override
	public void selected(ImageFloder floder)
	{

		mImgDir = new File(floder.getDir());
		mImgs = Arrays.asList(mImgDir.list(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String filename)
			{
				if (filename.endsWith(".jpg") || filename.endsWith(".png")
						|| filename.endsWith(".jpeg"))
					return true;
				return false;
			}
		}));

		Collections.reverse(mImgs);
		updateGridView();

		TextView mTXTViewOfImageCount = (TextView) findViewById(R.id.id_total_count);
		// Shows the chosen folder's own count, replacing the all-folder total.
		mTXTViewOfImageCount.setText(floder.getCount()+"张");
		TextView mTextView = (TextView) findViewById(R.id.id_choose_dir);
		mTextView.setText(floder.getName());
		
		mListImageDirPopupWindow.dismiss();

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.photo_activity3);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;

		// Starts the background scan; the grid and popup appear later through message 2.
		getImages();
		initEvent();
		
		Button mButton = (Button) findViewById(R.id.uploadsup3);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((PictureSelectAdapter.mSelectedImage != null) && (PictureSelectAdapter.mSelectedImage.size() == 0)){
					GlobalBill.displayPromptMessage("请选择照片");
				}else{
					// The activity does nothing further itself; whatever handles the upload
					// subscribes to this EventBus event.
					EventBus.getDefault().post(new FirstEvent("morePictureUpload"));
				}
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Sets the running flag back to true so a later scan is not blocked.
		GlobalBill.m_booleanRunning = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Clears the flag that the scan thread reads at its start.
		GlobalBill.m_booleanRunning = false;
		System.gc();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		GlobalBill.m_intCurrentStep = 5;
		GlobalBill.m_booleanRunning = true;
		// Returning to this screen drops any earlier selection and rebuilds the grid, so every
		// button state below starts from an empty selection.
		if((PictureSelectAdapter.mSelectedImage != null) && (PictureSelectAdapter.mSelectedImage.size()>0)){
			PictureSelectAdapter.mSelectedImage.clear();
			updateGridView();
		}
		if((PictureSelectAdapter.mSelectedImage != null) && (PictureSelectAdapter.mSelectedImage.size() == 0)){
			updateButtonView(false,"确定", R.drawable.uphui);
		}else{
			updateButtonView(true,"确定"+"("+PictureSelectAdapter.mSelectedImage.size()+")", R.drawable.uplan);
		}
	}

}
