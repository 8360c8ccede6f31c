/*
 * Checks the reply handling that the app's jobs rely on by calling its interface classes directly
 * against the test server. It covers data replies that fill an object only on success, status
 * replies that give the server's status or a parser failure code, and texts with quotes,
 * backslashes and newlines arriving unchanged. It also checks that a refused connection gives -2
 * with the transport error, and that a failed refresh leaves the shared family and device lists as
 * they were. Server data is edited only under its lock.
 */
package com.selvinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvinex.device.DeviceUser;
import com.selvinex.deviceinterface.GetDeviceUserHeadPortrait;
import com.selvinex.field.Field;
import com.selvinex.log.ErrorLog;
import com.selvinex.mobilebindinterface.GetDeviceUserInfo;
import com.selvinex.mobilebindinterface.GetPhoneBindDeviceStatus;
import com.selvinex.mobilebindinterface.GetPhoneUserHeadPortrait;
import com.selvinex.mobilebindinterface.GetPhoneUserStatus;
import com.selvinex.mobilebindinterface.UpdatePhoneUserInfo;
import com.selvinex.mobilebindinterface.UploadError;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.user.User;
import com.selvinex.util.GlobalBill;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The reply rules (protocol.md 1.5) the jobs rest on, through the app's interface classes against the stand-in server. */
public class ProtocolRulesTest extends AppTestBase {
	/**
	 * A User whose only field set is the phone number, which is all the calls here need.
	 */
	private static User user(String phone) {
		User user = new User();
		user.updateFieldValue("phoneNumber", phone);
		return user;
	}

	private static int bindStatus(String deviceId, ReturnMessage rm) {
		return new GetPhoneBindDeviceStatus(new Field("phoneNumber", PHONE), new Field("deviceID", deviceId)).call(rm);
	}

	@Test
	public void dataReplyIsFilledOnlyOnOkAndAnErrorKeepsTheServersMessage() {
		User user = user(PHONE);
		ReturnMessage rm = new ReturnMessage();
		assertEquals(0, new GetDeviceUserInfo(user).call(rm));
		// On success the ReturnMessage's debug text is the server's message.
		assertEquals("成功", rm.getDebug());
		DeviceUser grandpa = user.getDeviceUserAt(0);
		// the tree is filled; each device user gets its device's ID copied in
		assertEquals("2 U01 爷爷 10001", user.getDeviceUserCount() + " " + grandpa.getFieldValue("deviceUserID") + " "
				+ grandpa.getFieldValue("deviceUserNickName") + " " + grandpa.getFieldValue("deviceID"));

		synchronized (server) {
			((List<?>) server.phone(PHONE).get("binds")).clear();
		}
		user = user(PHONE);
		// With no bindings the call returns 1 and adds nothing to the user.
		assertEquals(1, new GetDeviceUserInfo(user).call(rm)); // errorCode 1: success, nothing to return
		assertEquals(0, user.getFamilyCircle().getHomeArray().getElemCount()); // not even an empty home

		rm = new ReturnMessage();
		// The same kind of ReturnMessage is reused below; each failing call overwrites its debug
		// text with that call's server message.
		assertEquals(-2, new GetDeviceUserInfo(user("13900000000")).call(rm));
		assertEquals("phone user 13900000000 not registered", rm.getDebug());
		// the head portrait parsers too
		assertEquals(-2, new GetPhoneUserHeadPortrait(user("13900000000")).call(rm));
		assertEquals("phone user 13900000000 not registered", rm.getDebug());
		DeviceUser nobody = new DeviceUser();
		nobody.updateFieldValue("deviceUserID", "U99");
		assertEquals(-2, new GetDeviceUserHeadPortrait(nobody).call(rm));
		assertEquals("unknown device user U99", rm.getDebug());
	}

	@Test
	public void textsReachTheServerAsTyped() {
		// A CJK character, double quotes, a backslash and a newline, all of which JSON must
		// escape.
		String text = "床 \"A\" C:\\new\nline";
		// Only the name is passed; the other fields are null, and the check covers the name alone.
		assertEquals(0, new UpdatePhoneUserInfo(new Field("phoneNumber", PHONE), null, null, text, null).call(new ReturnMessage()));
		assertEquals(text, server.phone(PHONE).get("phoneUserName"));
		ErrorLog question = new ErrorLog(); // as the settings' question screen sends it
		question.makeErrorLogForPhoneUser(3, text, text, PHONE);
		assertEquals(0, new UploadError(question).call(new ReturnMessage()));
		Map<?, ?> error = (Map<?, ?>) ((List<?>) server.data().get("errors")).get(0);
		// Title and content are joined with a bar, so a single assertion compares both.
		assertEquals(text + "|" + text, error.get("title") + "|" + error.get("content"));
	}

	@Test
	public void statusReplyGivesTheServersStatusOrTheParsersFailureCode() {
		// A status reply returns the server's status as a positive code: 1 here, 2 for a bound
		// device below.
		assertEquals(1, new GetPhoneUserStatus(new Field("phoneNumber", PHONE)).call(new ReturnMessage())); // registered
		ReturnMessage rm = new ReturnMessage();
		assertEquals(2, bindStatus("10001", rm)); // bound
		// Any server error gives -2 and leaves the server's message in the debug text.
		assertEquals(-2, bindStatus("D009", rm)); // any server error
		assertEquals("unknown device D009", rm.getDebug());
		synchronized (server) {
			((Map<?, ?>) ((List<?>) server.phone(PHONE).get("binds")).get(0)).remove("status"); // the reply's status is ""
		}
		// A missing status field gives -3, distinct from the server's error.
		assertEquals(-3, bindStatus("10001", rm));
	}

	@Test
	public void noReplyGivesMinusTwoWithTheTransportError() throws Exception {
		// Binding port 0 takes a free loopback port; closing the socket at the end of the block
		// leaves that port refusing connections.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The server address is read from this system property on each call, so the change
			// applies to the next call.
			System.setProperty("selvinex.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		ReturnMessage rm = new ReturnMessage();
		assertEquals(-2, new GetDeviceUserInfo(user(PHONE)).call(rm));
		// The debug text names the remote call, so a failed request is traced to its interface.
		assertTrue(rm.getDebug(), rm.getDebug().startsWith("远程 getDeviceUserInfo"));
		assertEquals(-2, bindStatus("10001", rm)); // the status parsers' error code, too
	}

	@Test
	public void aFailedDeviceRefreshKeepsTheFamilyAndDeviceLists() throws Exception {
		GlobalBill.m_user.updateFieldValue("phoneNumber", PHONE);
		assertEquals(0, GlobalBill.m_user.getDeviceFresh());
		// Copies, so the later comparison is against the lists as they were, not the same objects.
		List<String> family = new ArrayList<>(GlobalBill.m_listFamily);
		List<String> devices = new ArrayList<>(GlobalBill.m_listDevice);
		assertEquals("2 1", family.size() + " " + devices.size());
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("selvinex.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		// Both refreshes fail with -2 on the refused connection, and the shared lists must stay as
		// they were before.
		assertEquals(-2, GlobalBill.m_user.getDeviceFresh());
		assertEquals(-2, GlobalBill.m_user.getDeviceUserFresh());
		assertEquals(family, GlobalBill.m_listFamily);
		assertEquals(devices, GlobalBill.m_listDevice);
	}
}
