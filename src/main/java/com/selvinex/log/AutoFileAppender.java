/*
 * Logback appender that ignores whatever file path the configuration passes and always writes to
 * the application log path from AppPath.
 */
package com.selvinex.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;

import com.selvinex.util.AppPath;

public class AutoFileAppender extends RollingFileAppender<ILoggingEvent> {
    private static final String TAG = "AutoFileAppender";
	
	@Override
    public void setFile(String path) {
		Log.i("Web", "AutoFileAppender setFile " + AppPath.getAppLogPath());

		super.setFile(AppPath.getAppLogPath());
	}
}
