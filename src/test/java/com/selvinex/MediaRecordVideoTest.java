/*
 * Picks video in the media tab's source dialog and taps the record button twice. Recording must
 * hide the tab bar. Stopping must show it again and replace the record screen with the video
 * upload screen, with a .mp4 path under DCIM/Camera and a degree of 90.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvinex.ssq.R;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MediaActivity;
import com.selvinex.view.RecordVideoActivity;

import org.junit.Test;

public class MediaRecordVideoTest extends MediaTestBase {
	@Test
	public void recordingHidesTheTabsAndEndsOnTheUploadScreen() {
		openMedia();
		chooseSource(R.id.myphoto3);
		// Choosing video sets the global step to 30.
		assertEquals(30, GlobalBill.m_intCurrentStep);
		click(child("RecordVideo").findViewById(R.id.start_btn1));
		// recordState is 1 after the first tap; the same button then stops the recording.
		assertEquals(1, RecordVideoActivity.recordState);
		assertEquals(View.GONE, main.getTabWidget().getVisibility());
		click(child("RecordVideo").findViewById(R.id.start_btn1));
		assertEquals(View.VISIBLE, main.getTabWidget().getVisibility());
		// The upload screen exists and the record screen is gone.
		assertTrue(child("VideoUpload") != null && child("RecordVideo") == null);
		// The path doubles as the assertion message so a failure shows it; the file name is digits
		// and underscores.
		assertTrue(MediaActivity.filePath, MediaActivity.filePath.matches(".*/DCIM/Camera/[0-9_]+\\.mp4"));
		assertEquals(90, MediaActivity.degree);
	}
}
