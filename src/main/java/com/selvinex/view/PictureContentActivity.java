/*
 * Shows one saved picture full screen and closes on the close button or as soon as it is paused.
 * The bitmap is kept in a field so onDestroy can recycle it once the screen is gone.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selvinex.ssq.R;

public class PictureContentActivity extends Activity {
	/**
	 * Read once when the class loads, so later changes to the storage root are not seen here.
	 */
	private static final String sdpath=Environment.getExternalStorageDirectory().getPath();
	ImageView piccontent1;
	Button picclose;
	Bitmap bitmap=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.piccontent);
		piccontent1=(ImageView) findViewById(R.id.piccontent1);
		picclose=(Button) findViewById(R.id.picclose);
		Intent intent=getIntent();
		if (intent!=null) {
			String name=intent.getStringExtra("name");
			// The file is read from PicSave on external storage by the "name" extra. If decoding
			// fails, bitmap stays null and nothing is shown.
			bitmap=BitmapFactory.decodeFile(sdpath+"/PicSave/"+name);
			piccontent1.setImageBitmap(bitmap);
		}
		picclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PictureContentActivity.this.finish();
			}
		});
	}
	/**
	 * Finishing on pause means that leaving the screen by any route, the home button included,
	 * closes it instead of keeping it on the back stack.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 结束Activity&从栈中移除该Activity
		PictureContentActivity.this.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmap is null when decoding failed, so only a decoded image is recycled.
		if(bitmap!=null){
			bitmap.recycle();
		}
	}
}
