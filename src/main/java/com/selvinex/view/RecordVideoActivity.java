/*
 * Portrait recorder built on the old Camera API. The surface callback opens the preview camera,
 * and the button uses the static recordState to switch between startRecord and stopRecord.
 * startRecord unlocks the camera into a configured MediaRecorder. stopRecord tears both down and
 * passes the result to MediaActivity through its static fields and an EventBus event. Results and
 * tab-bar visibility travel only as FirstEvent messages, and onDestroy drops an unfinished
 * recording.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records a video with the camera into DCIM/Camera. The first tap on the button starts, the
 * second stops; the path, camera kind and rotation are then handed to MediaActivity, which opens
 * the upload screen. The tab bar is hidden while recording.
 */
public class RecordVideoActivity extends Activity implements SurfaceHolder.Callback
{
	/** 0 = not recording, 1 = recording. */
	public static int recordState = 0;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Chooses the camera for the next openCamera and also sets the rotation hint and the videotype
	 * handed on.
	 */
	private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	private String m_filePath;
	/**
	 * Seconds shown while recording; startRecord resets it to 0.
	 */
	private int mTimeCount = 0;
	private Handler mHandler = new Handler();
	// Counts the seconds shown in recordtime while recording.
	private Runnable mTimeRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			mTimeCount++;
			((TextView) findViewById(R.id.recordtime)).setText(mTimeCount + "秒");
			// Re-posts itself, so it ticks every second until removeCallbacks in stopRecord or
			// onDestroy.
			mHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.recorded_video);
		mSurfaceHolder = ((SurfaceView) findViewById(R.id.surfaceviewlz)).getHolder();
		mSurfaceHolder.addCallback(this);
		findViewById(R.id.start_btn1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (recordState == 0)
				{
					startRecord();
				} else
				{
					stopRecord();
				}
			}
		});
		findViewById(R.id.switchcamera).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only while idle and only when the device has a second camera.
				if (recordState == 0 && Camera.getNumberOfCameras() > 1)
				{
					mCameraId = (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT
							: Camera.CameraInfo.CAMERA_FACING_BACK;
					releaseCamera();
					openCamera();
				}
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GlobalBill.m_intCurrentStep = 30;
	}

	private void openCamera()
	{
		try
		{
			mCamera = Camera.open(mCameraId);
			// Turns the preview 90 degrees to match the portrait-locked screen.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch (Exception e)
		{
			// On failure any opened camera is released and mCamera ends up null, so later paths
			// see no camera.
			releaseCamera();
		}
	}

	private void releaseCamera()
	{
		if (mCamera != null)
		{
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startRecord()
	{
		File dir = new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/DCIM/Camera");
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		m_filePath = dir + "/" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".mp4";
		try
		{
			if (mCamera == null)
			{
				// stopRecord releases the camera, so this reopens it for every recording after the
				// first, or after an earlier open failed.
				openCamera();
			}
			// unlock hands the camera over to MediaRecorder and has to come before setCamera.
			mCamera.unlock();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCamera);
			// MediaRecorder needs its sources set before the output format, and the format before
			// the encoders, size and bit rate; calls in another order throw.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoSize(640, 480);
			// 1024 * 1024 gives 1048576 bits per second.
			mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			// The front camera's picture is turned the other way round.
			MediaActivity.degree = (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? 90 : 270;
			// The same degree stays in MediaActivity.degree for the upload step; the hint only
			// tags the file and does not rotate the frames.
			mMediaRecorder.setOrientationHint(MediaActivity.degree);
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			mMediaRecorder.setOutputFile(m_filePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e)
		{
			// A setup failure leaves recordState at 0, so the next tap tries startRecord again.
			releaseRecorder();
			EventBus.getDefault().post(new FirstEvent(MediaActivity.m_stringVideoRecordFail));
			return;
		}
		// The state changes only after start succeeded, so the button label, timer and hidden tab
		// bar always go with a running recorder.
		recordState = 1;
		mTimeCount = 0;
		((Button) findViewById(R.id.start_btn1)).setText("停止");
		// The first tick comes after one second and shows 1.
		mHandler.postDelayed(mTimeRunnable, 1000);
		EventBus.getDefault().post(new FirstEvent(MainActivity.m_stringMenuInvisible));
	}

	private void stopRecord()
	{
		// The timer stops first, so the count shown freezes at the recorded length.
		mHandler.removeCallbacks(mTimeRunnable);
		boolean isOK = true;
		try
		{
			mMediaRecorder.stop();
		} catch (Exception e)
		{
			// stop() throws when no data was recorded.
			isOK = false;
		}
		// The recorder is released before the camera it was using; mCamera becomes null so the
		// next start reopens it.
		releaseRecorder();
		releaseCamera();
		recordState = 0;
		// The tab bar comes back whatever the outcome.
		EventBus.getDefault().post(new FirstEvent(MainActivity.m_stringMenuVisible));
		if (isOK)
		{
			// The static fields are set before the event, so MediaActivity can read them while
			// handling it; videotype is 1 for the front camera and 0 for the back one.
			MediaActivity.filePath = m_filePath;
			MediaActivity.videotype = (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) ? 1 : 0;
			EventBus.getDefault().post(new FirstEvent(MediaActivity.m_stringVideoRecordFinish));
		} else
		{
			EventBus.getDefault().post(new FirstEvent(MediaActivity.m_stringVideoRecordFail));
		}
	}

	private void releaseRecorder()
	{
		if (mMediaRecorder != null)
		{
			// reset before release returns the recorder to idle from whatever state it reached;
			// nulling the field makes a second call do nothing.
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The check keeps a recreated surface from opening a second camera while one is open.
		if (mCamera == null)
		{
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	@Override
	protected void onDestroy()
	{
		// Leaving mid-recording drops the recording and brings the tab bar back.
		mHandler.removeCallbacks(mTimeRunnable);
		// Only an active recording needs its recorder freed and the tab bar restored; its file is
		// not passed on.
		if (recordState == 1)
		{
			recordState = 0;
			releaseRecorder();
			EventBus.getDefault().post(new FirstEvent(MainActivity.m_stringMenuVisible));
		}
		// Runs in every case and also releases a preview camera opened while idle.
		releaseCamera();
		super.onDestroy();
	}
}
