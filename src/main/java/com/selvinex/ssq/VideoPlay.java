/*
 * Plays a video file stored under the external storage's VideoSave folder, named by the "url"
 * intent extra, on a SurfaceView through Player. Loading shows a progress dialog and schedules a
 * one-shot TimerTask that posts message 1. The handler then starts playback and passes itself to
 * Player, and message 2 closes the dialog. playflag holds the playback state, which the buttons
 * toggle. The seek bar maps its position onto the media duration and seeks on release.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlay extends Activity{
	private SurfaceView surfaceView;

	private Button btnPlayUrl;
	private Button btnPause, btnStop;
    private ProgressDialog progressDialog;
	private SeekBar skbProgress;

	private Player player;
	private Timer timer;
	private TimerTask timerTask;
	boolean isflag=false;
	/**
	 * Playback state: 0 not started, 5 playing, 3 paused.
	 */
	int playflag=0;
	String hfcurl;
	String hfcurl1;
	String SDpath=Environment.getExternalStorageDirectory().toString();
	File myplayfile;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(timerTask != null)
			timerTask.cancel();
		if(timer != null)
			timer.cancel();
		try {
			if (player != null)
				player.stop();
		} catch (Exception e) {

		}
	}
    /**
     * Cancels the timer and stops the player, then finishes, so a paused activity is never resumed
     * with old state.
     */
    public void onPause(){
   	 super.onPause();
  	
   	 if(timerTask != null)
			timerTask.cancel();
		if(timer != null)
			timer.cancel();
		try {
			if (player != null)
				player.stop();
		} catch (Exception e) {

		}

		VideoPlay.this.finish();
    }
	protected void onResume() {
		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The menu key is consumed here; every other key goes to the default handling.
		return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(
				keyCode, msg);
	}
 
    /**
     * Created on the activity's thread, so playUrl and the dialog dismissal run on the UI thread
     * even though the TimerTask posts from the timer thread.
     */
    Handler mHandler=new Handler()
    {
    	public void handleMessage(android.os.Message msg) {
    		if (msg.what == 1) {
				player.playUrl(hfcurl1,mHandler);
				playflag=5;
			} else if (msg.what == 2) {
				progressDialog.dismiss();
			}
    		super.handleMessage(msg);
    	};
    };
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.video_main);
		 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);

		btnPlayUrl = (Button) this.findViewById(R.id.btnPlayUrl);
		btnPlayUrl.setOnClickListener(new ClickEvent());

		btnPause = (Button) this.findViewById(R.id.btnPause);
		btnPause.setOnClickListener(new ClickEvent());
		btnStop = (Button) this.findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new ClickEvent());

		

		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		player = new Player(surfaceView, skbProgress);
     
		Intent intent=getIntent();
	    hfcurl=intent.getStringExtra("url");
	    // For a "url" extra of "a.mp4", this gives the storage root followed by
	    // "/VideoSave/a.mp4".
	    hfcurl1=SDpath+"/VideoSave/"+hfcurl;
	    System.out.println("hfcurl1--"+hfcurl1);
		myplayfile=new File(hfcurl1);
		// A fresh activity starts with playflag 0, so loading begins at once.
		if(playflag==0){
			if( timerTask != null)
				timerTask.cancel();
			if(timer != null)
				timer.cancel();
	    	progressDialog = ProgressDialog.show(VideoPlay.this, "视频加载中...", "请等待...", true, false);  
			  timer = new Timer();
			  timerTask = new TimerTask() {
				public void run() {
				   Message msg = mHandler.obtainMessage();
				   msg.what = 1;
				   msg.sendToTarget();
				}
			 };
			 // Runs the task once, 1000 ms from now.
			 timer.schedule(timerTask, 1000); 
		}else if(playflag==5){
			player.pause();
			playflag=3;
		}else if(playflag==3){
			player.play();
			playflag=5;
		}
		
	}

	class ClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// When the file does not exist, none of the buttons has any effect, including stop.
			if(myplayfile.exists()){
			 if (v == btnPause) {
				isflag=true;
				if(playflag==5){
					player.pause();
					playflag=3;
				}
			} else if (v == btnPlayUrl) {
				// The play button starts loading from state 0, and after that it switches between
				// pause (5 to 3) and resume (3 to 5).
				if(playflag==0){
					if( timerTask != null)
						timerTask.cancel();
					if(timer != null)
						timer.cancel();
			    	progressDialog = ProgressDialog.show(VideoPlay.this, "视频加载中...", "请等待...", true, false);  
					  timer = new Timer();
					  timerTask = new TimerTask() {
						public void run() {
						   Message msg = mHandler.obtainMessage();
						   msg.what = 1;
						   msg.sendToTarget();
						}
					 };
					 timer.schedule(timerTask, 1000); 
				}else if(playflag==5){
					player.pause();
					playflag=3;
				}else if(playflag==3){
					player.play();
					playflag=5;
				}
				
			} else if (v == btnStop) {
				player.stop();
				finish();
			}
		  }
		}
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Converts the bar position to milliseconds: with progress 50, max 100 and a 200000 ms
			// duration, the result is 100000.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The seek happens only when the user releases the bar, using the last value computed
			// above.
			player.mediaPlayer.seekTo(progress);
		}
	}
}
