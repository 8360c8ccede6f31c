/*
 * Static helpers that format, parse and shift calendar days. The string formatters all render in
 * the fixed Asia/Shanghai zone, while the Date shifts run on Calendar.getInstance in the device
 * default zone, so the text of a shifted Date depends on both zones. getTimeSpan and its per-unit
 * wrappers turn a calendar into an "end;start" text pair.
 */
package com.selvinex.date;

import android.annotation.SuppressLint;

import com.selvinex.log.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTool
{
	private static final String TAG = "DateTool";
	
	Calendar m_Calendar = null;
	
	@SuppressLint("SimpleDateFormat")
	public static String getNowDateString()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return df.format(new Date());
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getNowTimeString()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return df.format(new Date());
	}
	
	/**
	 * The calendar adds one day in the default zone, then the result is rendered in the fixed
	 * zone.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getNextDateString()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		
		return df.format(calendar.getTime());
	}
	
	public static Date getNextDate()
	{	
        return getNextDate(new Date());
	}
	
	public static Date getNextDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}
	
    public static Date getUpDate()
    {
    	return getUpDate(new Date());
    }
	
	public static Date getUpDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return calendar.getTime();
	}
	
    /**
     * Shifts back one day and formats through dateDateToString, so the text uses the fixed zone.
     */
    public static String getUpDateString(Date date)
    {
    	Date dateTemp = getUpDate(date);
    	Log.d("Web", "DateTool getUpDateString " + dateTemp.toGMTString());
    	return dateDateToString(dateTemp);
    }
    
    /**
     * Expects "yyyy-MM-dd". The Date constructor takes years since 1900 and a zero-based month,
     * hence the offsets, and yields local midnight. Fewer than three parts throw
     * ArrayIndexOutOfBoundsException, and non-digit parts throw NumberFormatException.
     */
    public static Date dateStringToDate(String date)
    {
        String[] arrDate = date.split("-");
        
        int iYear = Integer.parseInt(arrDate[0]);
        int iMonth = Integer.parseInt(arrDate[1]);
        int iDay = Integer.parseInt(arrDate[2]);
        
        return new Date(iYear-1900, iMonth-1, iDay);
    }
    
    public static String dateDateToString(Date date)
    {
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    	return df.format(date);
    }
    
    /**
     * Returns null unless the text splits into exactly three dash-separated parts. Otherwise it
     * joins the month and day parts, each followed by a fixed suffix character, and drops the
     * year. Parts are neither trimmed nor checked as numbers.
     */
    public static String getDate(String date)
    {
    	String sRet = null;
    	String stringMonth;
    	String stringDay;
    	
        String[] arrDate = date.split("-");
        
        if(3 != arrDate.length)
        {
        	return sRet;
        }
        stringMonth = arrDate[1];
        stringDay = arrDate[2];
                
        sRet = stringMonth + "月" + stringDay + "号";
    	
    	return sRet;
    }

    public String getTimeSpanWithYear(Calendar calendar, int iYears)
    {
    	return getTimeSpan(calendar, iYears, 0, 0, 0, 0, 0);
    }

    public String getTimeSpanWithMonth(Calendar calendar, int iMonths)
    {
    	return getTimeSpan(calendar, 0, iMonths, 0, 0, 0, 0);
    }

    public String getTimeSpanWithDay(Calendar calendar, int iDays)
    {
    	return getTimeSpan(calendar, 0, 0, iDays, 0, 0, 0);
    }

    public String getTimeSpanWithHour(Calendar calendar, int iHours)
    {
    	return getTimeSpan(calendar, 0, 0, 0, iHours, 0, 0);
    }

    public String getTimeSpanWithMinute(Calendar calendar, int iMinutes)
    {
    	return getTimeSpan(calendar, 0, 0, 0, 0, iMinutes, 0);
    }

    public String getTimeSpanWithSecond(Calendar calendar, int iSeconds)
    {
    	return getTimeSpan(calendar, 0, 0, 0, 0, 0, iSeconds);
    }

    
    /**
     * Returns the calendar's current time, a semicolon, then that time moved back by every given
     * amount; a span of 7 days yields "now;now minus 7 days". The passed calendar is changed in
     * place, so a caller reusing it sees the start time. Subtraction runs year, month, day, hour,
     * minute, second in that order, which matters around month ends.
     */
    public String getTimeSpan(Calendar calendar, int iYears, int iMonths, int iDays, int iHours, int iMinutes, int iSeconds)
    {
    	String sRet = "";
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Date dateEnd = calendar.getTime();
        
        sRet += df.format(dateEnd) + ";";

        calendar.add(Calendar.YEAR, -iYears);
        calendar.add(Calendar.MONTH, -iMonths);
        calendar.add(Calendar.DAY_OF_YEAR, -iDays);
        calendar.add(Calendar.HOUR, -iHours);
        calendar.add(Calendar.MINUTE, -iMinutes);
        calendar.add(Calendar.SECOND, -iSeconds);
        
        dateEnd = calendar.getTime();
       
        sRet += df.format(dateEnd);
        
    	return sRet;
    }
}
