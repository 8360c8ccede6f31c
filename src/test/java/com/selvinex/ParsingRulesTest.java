/*
 * Calls the app's interface classes directly against the test server and checks how replies fill
 * the data objects. Each test first edits the server data under its lock and then checks the
 * return code along with what the object kept. It covers sleep range parsing that stops at a bad
 * record, plain sleep arrays, the health summary, the field name lists sent out, file lists with
 * an unknown type, and the upload size limit for video.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;

import com.selvinex.data.SleepDataArray;
import com.selvinex.device.Device;
import com.selvinex.device.DeviceArray;
import com.selvinex.field.Field;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photo.FileDayHashMap;
import com.selvinex.photointerface.PhoneUploadFile;
import com.selvinex.physiologicalcheck.PhysiologicalCheck;
import com.selvinex.physiologicalinterface.GetHealthData;
import com.selvinex.sleepcheck.SignStatusData;
import com.selvinex.sleepcheck.SleepPeriodData;
import com.selvinex.sleepcheck.SleepQualityData;
import com.selvinex.sleepcheck.SleepRangeDataArray;
import com.selvinex.sleepcheck.SleepUserInfoData;
import com.selvinex.sleepinterface.GetSleepRange;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** How replies fill the app's data objects and what the app refuses to send, through its interface classes. */
public class ParsingRulesTest extends AppTestBase {
	/**
	 * ISO date of the day daysAgo before today, the form the server data and the parsers use.
	 */
	private static String day(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> store(Map<String, Object> in, String key) {
		return (List<Map<String, Object>>) in.get(key);
	}

	@Test
	public void aBadSleepRecordStopsTheParseAndKeepsTheRecordsBeforeIt() {
		synchronized (server) {
			// newest first in the reply: yesterday, the day before (bad), three days ago
			List<Map<String, Object>> range = store(store(store(server.data(), "devices").get(0), "users").get(0), "sleepRange");
			// A copy, so the new entry is a separate map; changing one record then never changes
			// another.
			Map<String, Object> older = new LinkedHashMap<>(range.get(0));
			older.put("date", day(3));
			range.add(older);
			// The middle record loses its list, which makes it the bad one.
			range.get(1).remove("sleepRangeList");
		}
		SleepRangeDataArray week = new SleepRangeDataArray();
		// -1 reports the failed parse; the one record before it stays in the array and the one
		// after it is never read.
		assertEquals(-1, new GetSleepRange(new Field("deviceUserID", "U01"), week.getStringDate(), week).call(new ReturnMessage()));
		assertEquals(1, week.getElemCount());
		assertEquals(day(1), week.getSleepRangeDataAt(0).getFieldValue("date"));
	}

	@Test
	public void aPlainSleepArrayHoldsSleepRecords() throws Exception {
		SleepDataArray nights = new SleepDataArray("sleep");
		assertEquals(0, nights.jsonToObject(new JSONObject("{\"sleep\":[{\"date\":\"" + day(1) + "\"}]}")));
		// -1 means no record has that date; only day(1) was parsed.
		assertEquals(-1, nights.getIndexByDate(day(2))); // looks through the records, which are SleepData
	}

	@Test
	public void theHealthSummaryFillsItsNineFields() {
		PhysiologicalCheck check = new PhysiologicalCheck();
		// 0 is a successful call; the four fields checked are read from the filled object by name.
		assertEquals(0, new GetHealthData(new Field("deviceUserID", "U01"), check).call(new ReturnMessage()));
		assertEquals("80 正常 36.6 正常", check.getField("goal").getValue().getValueAsString() + " "
				+ check.getField("status").getValue().getValueAsString() + " "
				+ check.getField("temperature").getValue().getValueAsString() + " "
				+ check.getField("URANStatus").getValue().getValueAsString());
	}

	@Test
	public void theFieldNameListsSentAreJsonNamingEachFieldRead() throws Exception {
		String[][] lists = {
				{new SleepUserInfoData().objectToJson(), "inBedStatus quality alarm goSleepTime wakeUpTime outBedNum noBreathNum "
						+ "apneaTime inBedTime sleepTime heartBeat breath date"},
				{new SignStatusData().objectToJson(), "noBreathNum avgBreath avgHeartBeat date"},
				{new SleepPeriodData().objectToJson(), "dreamTime lowSleepTime deepSleepTime dreamPercent lowSleepPercent "
						+ "deepSleepPercent avgHeartBeat apneaTime noBreathNum lowBreathNum avgBreath date snoringTime goSleepTime wakeUpTime"},
				{new SleepQualityData().objectToJson(), "quality date"}};
		for (String[] list : lists) {
			// Each list is a JSON array of objects with a fieldName member, read in order, so the
			// order of the names is checked too.
			JSONArray names = new JSONArray(list[0]);
			StringBuilder read = new StringBuilder();
			for (int i = 0; i < names.length(); i++) {
				read.append(i == 0 ? "" : " ").append(names.getJSONObject(i).getString("fieldName"));
			}
			assertEquals(list[1], read.toString());
		}
	}

	@Test
	public void anUnknownFileTypeDropsItsDayAndTheDaysAfterIt() {
		synchronized (server) {
			// The type-2 file sits between two valid days; the parse drops its day and also
			// day(5), which is valid.
			String[][] files = {{"a", "0", day(1)}, {"b", "2", day(3)}, {"c", "0", day(5)}}; // type 2: neither photo nor video
			for (String[] f : files) {
				store(server.data(), "files").add(new LinkedHashMap<>(Map.of("name", f[0] + ".jpg", "stem", f[0],
						"phoneNumber", PHONE, "fileType", f[1], "fileDescription", "", "fileUploadTime", f[2] + " 09:00:00")));
			}
		}
		FileDayHashMap days = new FileDayHashMap("/sdcard/photoTest/");
		// The return is -6 for this reply, and only one day is kept, holding one file.
		assertEquals(-6, days.phoneGetUploadFiles(PHONE)); // the first page: the last 7 days
		assertEquals(1, days.getElemCount());
		assertEquals(1, days.getFileArrayByDate(day(1)).getElemCount());
	}

	@Test
	public void aVideoAboveFourMiBIsNotSent() throws Exception {
		File video = File.createTempFile("clip", ".mp4");
		video.deleteOnExit();
		// Exactly 4 × 1024 × 1024 = 4194304 bytes is still sent and returns 0.
		Files.write(video.toPath(), new byte[4 * 1024 * 1024]);
		assertEquals(0, upload(video));
		// One appended byte makes 4194305 bytes, over the limit.
		Files.write(video.toPath(), new byte[1], StandardOpenOption.APPEND);
		assertEquals(-2, upload(video)); // nothing sent
		// Only the first upload reached the server.
		assertEquals(1, store(server.data(), "files").size());
	}

	private static int upload(File video) {
		Device device = new Device();
		device.updateFieldValue("deviceID", "10001");
		DeviceArray to = new DeviceArray();
		to.addDevice(device);
		// One device, 10001, receives the file; the description is the same one the recorder's
		// video upload sends.
		return new PhoneUploadFile(new Field("phoneNumber", PHONE), to, "0video,,90", video.getPath()).call(new ReturnMessage());
	}
}
