/*
 * Sends each log call to Android's logcat and, once a logback context has been configured from the
 * bundled asset, to that context's logger of the same tag. init builds a new context and stores it
 * in the static field only after configuration succeeds. A failed init therefore leaves file
 * logging off while logcat keeps working. Calling init again stops the previous context first.
 */
package com.selvinex.log;

import android.content.Context;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.InputStream;

/**
 * Writes each line to Android's log and, once init has run, through logback (assets/logback.xml:
 * AutoFileAppender with AutoTimeBasedRollingPolicy) to the file at AppPath.getAppLogPath().
 */
public class Log {
	private static LoggerContext m_loggerContext = null;

	/**
	 * Call after AppPath.setBasePath: the appender takes the log path while it is configured.
	 */
	public static void init(Context context) {
		// Stopping the old context before replacing it lets its appenders close rather than stay
		// open beside the new ones.
		if (m_loggerContext != null) {
			m_loggerContext.stop();
			m_loggerContext = null;
		}
		LoggerContext loggerContext = new LoggerContext();
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(loggerContext);
		try {
			InputStream in = context.getAssets().open("logback.xml");
			configurator.doConfigure(in);
			in.close();
			m_loggerContext = loggerContext;
		} catch (Exception e) {
			android.util.Log.e("Web", "Log init " + e.toString());
		}
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
		if (m_loggerContext != null) {
			m_loggerContext.getLogger(tag).debug(msg);
		}
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
		if (m_loggerContext != null) {
			m_loggerContext.getLogger(tag).info(msg);
		}
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
		if (m_loggerContext != null) {
			m_loggerContext.getLogger(tag).error(msg);
		}
	}
}
