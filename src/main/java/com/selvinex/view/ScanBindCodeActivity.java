/*
 * Scans a QR bind code from the camera preview. The surface callback opens the camera and
 * registers this activity for preview frames. While no decode is running, a frame goes to the
 * zxing reader on a new thread, and the result returns on the main thread to handleDecode.
 * m_boolDecoding is the only gate between frames and stays set after a success. A valid or invalid
 * code is reported to HomeActivity by EventBus, and the picture button hands scanning over to
 * HomeActivity through an event.
 */
package com.selvinex.view;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.selvinex.ssq.MyDecodeFormatManager;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;

import de.greenrobot.event.EventBus;

import java.util.Hashtable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫描绑定码：相机预览帧用zxing解码，终端序号放入HomeActivity.codenum
 */
public class ScanBindCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	private Camera m_camera;
	private int m_intPreviewWidth, m_intPreviewHeight;
	/**
	 * Set when a frame is handed off and cleared only when nothing was found or the decode failed,
	 * so at most one decode runs at a time.
	 */
	private boolean m_boolDecoding;
	private Subscription m_subscription;
	/**
	 * Shared by all decodes; the flag keeps it on one thread at a time, and reset after each
	 * decode clears its state.
	 */
	private final MultiFormatReader m_reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind2);

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(1);
		// Limiting the hint to QR codes keeps the reader from trying other formats on every frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, MyDecodeFormatManager.QR_CODE_FORMATS);
		m_reader.setHints(hints);

		((SurfaceView) findViewById(R.id.preview_view1)).getHolder().addCallback(this);

		//从相册选取绑定码图片
		findViewById(R.id.tview_select_band_code_picture).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EventBus.getDefault().post(new FirstEvent(HomeActivity.m_stringSelectBandCodePicture));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GlobalBill.m_intCurrentStep = 2;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			m_camera = Camera.open();
			m_camera.setPreviewDisplay(holder);
			m_camera.setDisplayOrientation(90);
			// Frames arrive at this preview size, which the luminance source needs to read their
			// bytes.
			Camera.Size size = m_camera.getParameters().getPreviewSize();
			m_intPreviewWidth = size.width;
			m_intPreviewHeight = size.height;
			m_camera.setPreviewCallback(this);
			m_camera.startPreview();
		}
		catch (Exception ex)
		{
			// Any failure releases whatever was opened and tells the user.
			closeCamera();
			GlobalBill.displayPromptMessage("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		closeCamera();
	}

	/**
	 * 预览帧在工作线程解码；解码时到来的帧丢弃
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera)
	{
		if (m_boolDecoding)
		{
			return;
		}
		m_boolDecoding = true;
		// Taken as finals so the worker thread can capture them.
		final int width = m_intPreviewWidth, height = m_intPreviewHeight;
		m_subscription = Observable.create(new Observable.OnSubscribe<String>()
		{
			@Override
			public void call(Subscriber<? super String> subscriber)
			{
				String text = null;
				try
				{
					// Preview frames default to NV21, whose first width*height bytes are the
					// luminance plane, so the source reads only that part with no crop; at 640x480
					// it uses the first 307200 bytes. A ReaderException, which includes no code
					// found, leaves text null.
					text = m_reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
							new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
				}
				catch (ReaderException e)
				{
				}
				finally
				{
					// reset runs in every case, so state from this frame does not carry into the
					// next decodeWithState.
					m_reader.reset();
				}
				// null is emitted as well, so the main thread always hears back and can reopen the
				// gate.
				subscriber.onNext(text);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>()
				{
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						// Without this an error would leave the gate closed and stop scanning.
						m_boolDecoding = false;
					}

					@Override
					public void onNext(String text)
					{
						handleDecode(text);
					}
				});
	}

	/**
	 * 未识别出码则继续扫描；终端序号（数字）为合法绑定码
	 */
	public void handleDecode(String text)
	{
		// A null camera means scanning has already stopped, for example after a pause while this
		// decode ran, and the result is dropped.
		if (text == null || m_camera == null)
		{
			m_boolDecoding = false;
			return;
		}
		// The camera closes before any event so no further frames arrive; the gate stays set.
		closeCamera();
		// Surrounding whitespace is ignored: " 12345 " is accepted as 12345, while "12a45" is
		// reported as an error.
		if (text.trim().matches("[0-9]+"))
		{
			HomeActivity.codenum = text.trim();
			EventBus.getDefault().post(new FirstEvent(HomeActivity.m_stringRightBandCode));
		}
		else
		{
			EventBus.getDefault().post(new FirstEvent(HomeActivity.m_stringErrorBandCode));
		}
	}

	private void closeCamera()
	{
		if (m_camera != null)
		{
			// Clearing the callback first stops frames from reaching this activity once the camera
			// is released.
			m_camera.setPreviewCallback(null);
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
		}
	}

	@Override
	protected void onPause()
	{
		// The camera is freed on every pause; closeCamera ignores the second call that
		// surfaceDestroyed makes.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Unsubscribing stops a pending decode's result from reaching the main thread once the
		// activity is gone.
		if (m_subscription != null && !m_subscription.isUnsubscribed())
		{
			m_subscription.unsubscribe();
		}
		super.onDestroy();
	}
}
