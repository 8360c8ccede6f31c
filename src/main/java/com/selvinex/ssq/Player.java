/*
 * Wraps one MediaPlayer that draws on a SurfaceView's holder and drives a SeekBar. playUrl creates
 * or resets the player, binds the display and prepared listener, and prepares asynchronously.
 * onPrepared then starts playback and sends message 2, which is also sent if setup throws, so the
 * caller's waiting state ends either way. A timer thread polls every second to move the bar, and
 * stop cancels that timer for good before releasing the player.
 */
package com.selvinex.ssq;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one video file on VideoPlay's surface and moves its seek bar once a second. When the
 * file is prepared and started, the caller's handler gets what 2 (close the loading dialog).
 */
public class Player implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private SeekBar skbProgress;
	private Handler handler;
	private Timer timer = new Timer();

	public Player(SurfaceView surfaceView, SeekBar skbProgress) {
		this.skbProgress = skbProgress;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		timer.schedule(new TimerTask() {
			public void run() {
				// Read into a local so a stop on another thread that nulls the field cannot change
				// the player between the checks and the calls.
				MediaPlayer mp = mediaPlayer;
				// Skipped while the user presses the bar, so a drag is not overwritten; the
				// duration check avoids a division by zero. Multiplying first keeps integer
				// precision: max 100, position 30000 ms and duration 120000 ms give 25.
				if (mp != null && mp.isPlaying() && !Player.this.skbProgress.isPressed() && mp.getDuration() > 0)
					Player.this.skbProgress.setProgress(Player.this.skbProgress.getMax() * mp.getCurrentPosition() / mp.getDuration());
			}
		}, 0, 1000);
	}

	public void play() {
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	public void playUrl(String url, Handler handler) {
		this.handler = handler;
		try {
			if (mediaPlayer == null)
				mediaPlayer = new MediaPlayer();
			// reset returns a reused player to the idle state so a new data source can be set.
			mediaPlayer.reset();
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}

	public void pause() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	public void stop() {
		timer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (handler != null)
			handler.sendEmptyMessage(2);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface created after playUrl is attached here; before that, playUrl binds the holder
		// itself.
		if (mediaPlayer != null)
			mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
