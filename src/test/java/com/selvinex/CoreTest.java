/*
 * Covers three shared pieces of the app: that a login writes its service calls to the log file,
 * that the four sleep chart views size their columns from the screen globals, and that a video
 * download cut off midway does not count as saved. The chart test changes static screen globals
 * and puts them back in a finally block, so later tests see the original values. The video test
 * runs a small local socket server on a background thread that sends part of a chunked HTTP
 * response and then closes the connection.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selvinex.photo.GridItem;
import com.selvinex.util.AppPath;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.ImageUtil;
import com.selvinex.util.MyTestView;
import com.selvinex.util.MyTestView1;
import com.selvinex.util.MyTestView2;
import com.selvinex.util.MyTestView3;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher sets up the log (AppPath, then Log.init); the service calls of the login land in the log file. Also
 * the shared helpers the screens draw and save with.
 */
public class CoreTest extends AppTestBase {
	@Test
	public void loginCallsReachTheLogFile() throws Exception {
		loggedIn(PHONE);
		// Reads the whole log as UTF-8 and passes it as the assertion message, so a failure prints
		// what was actually logged.
		String log = new String(Files.readAllBytes(Paths.get(AppPath.getAppLogPath())), "UTF-8");
		assertTrue(log, log.contains("DEBUG WebService: phoneUserLogin, "));
	}

	@Test
	public void theSleepChartsScaleWithASmallScreen() {
		// The screen size lives in static fields that every test shares, so the old values are
		// saved here and restored in the finally block.
		int width = GlobalBill.m_intScreenWidth, height = GlobalBill.m_intScreenHeight;
		GlobalBill.m_intScreenWidth = 480;
		GlobalBill.m_intScreenHeight = 800;
		try {
			Context c = RuntimeEnvironment.getApplication();
			View[] charts = {new MyTestView(c, null, new ArrayList<>()), new MyTestView1(c, null, new ArrayList<>()),
					new MyTestView2(c, null), new MyTestView3(c, null)};
			for (View chart : charts) {
				// Each chart is drawn before its field is read, so the check sees the value the
				// drawing pass leaves behind.
				chart.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)));
				float columns = ReflectionHelpers.getField(chart, "leftspan");
				// The expected value is 80 × 384000 / 869760, about 35.32, with a tolerance of
				// 0.01; 384000 is the product of the 480 × 800 screen set above.
				assertEquals(chart.getClass().getSimpleName(), 80 * 384000 / 869760f, columns, 0.01f);
			}
		} finally {
			GlobalBill.m_intScreenWidth = width;
			GlobalBill.m_intScreenHeight = height;
		}
	}

	@Test
	public void aVideoCutOffMidwayIsNotTakenAsSaved() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is then read back with
		// getLocalPort.
		try (ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				while (true) {
					// The loop serves one connection after another, so both download attempts
					// below get the cut-off reply. Once the try-with-resources closes the server
					// socket, accept throws and the thread returns.
					try (Socket s = cut.accept()) {
						// Reads the request only to consume it; its content is never checked.
						s.getInputStream().read(new byte[8192]);
						OutputStream out = s.getOutputStream();
						// one 4 KiB chunk, then the connection drops
						out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes());
						out.write(new byte[4096]);
						// The hex chunk size 1000 is 4096 bytes, and exactly that many follow. No
						// closing zero-length chunk is ever sent, so the body is left incomplete
						// when the socket closes.
						out.write("\r\n".getBytes());
					} catch (IOException e) {
						return;
					}
				}
			}).start();
			GridItem video = new GridItem("clip.mp4", "", "", "http://127.0.0.1:" + cut.getLocalPort() + "/clip.mp4", "", "", "");
			assertFalse(ImageUtil.saveVideoSource(video));
			assertFalse(ImageUtil.saveVideoSource(video)); // downloaded again, and cut again
		}
	}
}
