package com.selvinex;

import static org.junit.Assert.assertTrue;

import com.selvinex.util.AppPath;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The launcher sets up the log (AppPath, then Log.init); the service calls of the login land in the log file. */
public class CoreTest extends AppTestBase {
	@Test
	public void loginCallsReachTheLogFile() throws Exception {
		loggedIn(PHONE);
		String log = new String(Files.readAllBytes(Paths.get(AppPath.getAppLogPath())), "UTF-8");
		assertTrue(log, log.contains("DEBUG WebService: phoneUserLogin, "));
	}
}
