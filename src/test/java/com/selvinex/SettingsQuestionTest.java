package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selvinex.ssq.R;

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
}
