/*
 * Fills the bind screen's number field in two ways. The first is a QR code found in a camera
 * preview frame, after which the camera must be released. The second is a PNG of a code picked
 * from the gallery, whose result is delivered to the Home tab by hand. Both QR codes are made with
 * ZXing, the same library family the scanner imports, and the test waits until the bind screen's
 * input shows the encoded number.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvinex.ssq.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class HomeScanBindCodeTest extends HomeTestBase {
	@Test
	public void scannedOrPickedBindCodeFillsTheBindScreen() throws Exception {
		openHome();
		tap(child("FamilyCircle"), R.id.iview_add_binding, "BindedUser");
		Activity scan = tap(child("BindedUser"), R.id.rlayout_scan_bind_code, "ScanBindCode");

		// the platform creates the preview surface, then the camera delivers a frame showing the code
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view1)).getFakeSurfaceHolder();
		// No real surface exists in the test, so each registered callback gets surfaceCreated by
		// hand; this is what starts the camera preview.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Camera camera = ReflectionHelpers.getField(scan, "m_camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code is drawn at the full preview size, so its modules map one to one onto frame
		// pixels.
		BitMatrix code = new QRCodeWriter().encode("20002", BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 holds width × height luminance bytes, then half as many chroma bytes; a 640 × 480
		// preview would give 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: luminance, then chroma
		for (int i = 0; i < frame.length; i++) {
			// Dark modules become luminance 0 and light ones 255; every chroma byte is 128, so the
			// frame has no colour.
			frame[i] = (byte) (i >= size.width * size.height ? 128 : code.get(i % size.width, i / size.width) ? 0 : 255);
		}
		shadowOf(camera).invokePreviewCallback(frame);
		waitUntil(() -> child("BindedUser") != null && "20002".equals(input()));
		// After a successful scan the camera must be released.
		assertTrue(shadowOf(camera).isReleased());

		// or a picture of the code is picked from the gallery
		tap(child("BindedUser"), R.id.rlayout_scan_bind_code, "ScanBindCode");
		child("ScanBindCode").findViewById(R.id.tview_select_band_code_picture).performClick();
		// The pick is started through main, so it is read from main's shadow.
		Intent pick = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		BitMatrix picture = new QRCodeWriter().encode("20003", BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Black for dark modules and white for the rest.
				img.setRGB(x, y, picture.get(x, y) ? 0 : 0xffffff);
			}
		}
		File png = File.createTempFile("bindcode", ".png");
		ImageIO.write(img, "png", png);
		// the gallery's answer reaches the Home tab as the platform delivers it (Robolectric's receiveResult stops at the tab host)
		ReflectionHelpers.callInstanceMethod(main, "dispatchActivityResult", ClassParameter.from(String.class, "主页"),
				ClassParameter.from(int.class, 1), ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(png))),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		waitUntil(() -> child("BindedUser") != null && "20003".equals(input()));
	}

	/**
	 * The current text of the bind screen's number field.
	 */
	String input() {
		return text(child("BindedUser"), R.id.etext_input_bind_code);
	}
}
