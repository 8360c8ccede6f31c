/*
 * Takes the resources but keeps no state and offers no methods.
 */
package com.selvinex.util;

import android.content.res.Resources;

/**
 * Date formatter of the calendar cells; CalendarTableCellProvider only constructs it.
 */
public class DateFormatter {
	public DateFormatter(Resources resources) {
	}
}
