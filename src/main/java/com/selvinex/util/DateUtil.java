/*
 * Formats dates from the device clock as strings: a day that switches at noon, tomorrow's date,
 * and today at midnight.
 */
package com.selvinex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {
	 //当前日期，中午12点之前取前一天
	public static String getDayOfDate(){  
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");  
		Calendar calendar = Calendar.getInstance();
		int time = calendar.get(Calendar.HOUR_OF_DAY);
		// Before noon the previous date is used; at 09:00 on the 1st, the lenient calendar rolls
		// back to the prior month's last day. From 12:00 on, the result is today.
		if(time < 12 && time >= 0){
			//前一天
			calendar.set(Calendar.DATE,calendar.get(Calendar.DATE)-1);
		}
        String dateoftime = dateformat.format(calendar.getTime());
        return dateoftime;  
    }  
	//明日
   public static String getTomorrowTime(){  
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
       Calendar date = Calendar.getInstance();
       date.add(Calendar.DAY_OF_MONTH,1);
       return sdf.format(date.getTime()); 
    }
   //当天零点
   public static String getRemindTime(){  
	   // The digits in this pattern are literal, so the result is today's date followed by "
	   // 00:00:00".
	   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");  
       Calendar date = Calendar.getInstance();
       return sdf.format(date.getTime()); 
    }
}
