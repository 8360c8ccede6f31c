/*
 * Submits a question from the SettingQuestion page and reads the server's errors list to see
 * whether it arrived. A title without content must add nothing. With content added, the list must
 * hold exactly one record carrying the title, the content and PHONE as source, and both fields
 * must be cleared. The failure paths, a garbage server and then no network, must each dismiss
 * MainActivity.proDialog and keep the typed text.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.selvinex.ssq.R;
import com.selvinex.view.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A question with title and content reaches the server as an error record; one without content is not sent. */
public class SettingsQuestionTest extends SettingsTestBase {
	@Test
	public void questionReachesServer() {
		Activity question = tap(openSettings(), R.id.rlayout_setting_question, "SettingQuestion");
		type(question, R.id.wttitle, "无法上传");
		question.findViewById(R.id.tjwt).performClick();
		waitUntil(() -> true);
		// The errors list is empty before, so zero here means the submit without content sent
		// nothing.
		assertEquals(0, ((List<?>) server.data().get("errors")).size());

		type(question, R.id.wtcontent, "照片传不上去");
		clickForToast(question, R.id.tjwt, "问题提交成功");
		List<?> errors = (List<?>) server.data().get("errors");
		assertEquals(1, errors.size());
		Map<?, ?> error = (Map<?, ?>) errors.get(0);
		assertEquals("无法上传", error.get("title"));
		assertEquals("照片传不上去", error.get("content"));
		assertEquals(PHONE, error.get("source"));
		assertEquals("", text(question, R.id.wttitle));
		assertEquals("", text(question, R.id.wtcontent));
	}

	@Test
	public void questionWithoutNetworkOrWithAFailingCallEndsItsProgressAndKeepsTheText() throws IOException {
		Activity question = tap(openSettings(), R.id.rlayout_setting_question, "SettingQuestion");
		type(question, R.id.wttitle, "无法上传");
		type(question, R.id.wtcontent, "照片传不上去");
		HttpServer broken = garbageServer();
		clickForToast(question, R.id.tjwt, "问题提交失败");
		assertFalse(MainActivity.proDialog.isShowing());
		backToStandIn(broken);

		online(false);
		clickForToast(question, R.id.tjwt, "请打开网络连接");
		assertFalse(MainActivity.proDialog.isShowing());
		assertEquals("无法上传", text(question, R.id.wttitle));
		assertEquals("照片传不上去", text(question, R.id.wtcontent));
	}
}
