/*
 * Replaces any configured archive pattern with the application log path plus a daily date token.
 * Logback therefore rolls the file once a day into names like <log path>.<yyyy-MM-dd>.txt.
 */
package com.selvinex.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.selvinex.util.AppPath;

public class AutoTimeBasedRollingPolicy extends TimeBasedRollingPolicy<ILoggingEvent> {
    private static final String TAG = "AutoTimeBasedRollingPolicy";

    @Override
    public void setFileNamePattern(String fnp) {
        fnp = AppPath.getAppLogPath() + ".%d{yyyy-MM-dd}.txt";
        Log.d("Web", "AutoTimeBasedRollingPolicy " + fnp);
        super.setFileNamePattern(fnp);

    }
}
