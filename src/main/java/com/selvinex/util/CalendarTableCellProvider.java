/*
 * Produces one day cell per grid position for a month calendar whose grid starts on the Monday on
 * or before the month's first day. The constructor fixes that starting date and the month being
 * shown. getView adds the position in days, greys out days from neighbouring months, colours
 * in-month days from a health flag calendar chosen by MainActivity.healthdate5, and marks today.
 * Each cell's view carries its date as its tag.
 */
package com.selvinex.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.view.CalendarActivity;
import com.selvinex.view.MainActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarTableCellProvider {
	GregorianCalendar m_gregorianCalendar = null;
	Calendar m_nowCalendar = null;
	private DateFormatter fomatter;
    private int m_monthIndex;
    private static final String TAG = "CalendarTableCellProvider";

    /**
     * monthOffset counts months from January 1960, so offset 14 gives year 1961 and month index 2,
     * the third month.
     */
    public CalendarTableCellProvider(Resources resources, int monthOffset) {
    	int year =  1960 + monthOffset / 12;
        m_monthIndex = monthOffset % 12;

        m_gregorianCalendar = new GregorianCalendar(
                year,
                m_monthIndex,
                1
        );

        m_gregorianCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        
        boolean shouldAdjust = m_gregorianCalendar.getFirstDayOfWeek() == Calendar.SUNDAY;
        int currentWeekDay = m_gregorianCalendar.get(Calendar.DAY_OF_WEEK);

        // 回退到当月第一天所在周的周一
        int adjustDays = 0;
        if (shouldAdjust) {
            adjustDays = currentWeekDay - 7;
        } else {
            // Calendar numbers Sunday as 1 and Monday as 2. A first day on Thursday (5) therefore
            // moves back 3 days, and one on Sunday moves back 6, to reach Monday.
            if (Calendar.SUNDAY == currentWeekDay) {
                adjustDays = -6;
            } else {
                adjustDays = 2 - currentWeekDay;
            }
        }


        m_gregorianCalendar.add(Calendar.DATE, adjustDays);
        fomatter = new DateFormatter(resources);
        m_nowCalendar = Calendar.getInstance();
    }

	/**
	 * 
	 * @param position 位置号  
	 * @param inflater
	 * @param container
	 * @return 位置号代表的view视图
	 */
	public View getView(int position, LayoutInflater inflater, ViewGroup container) {
		//日历表格中第一个单元格的日期
		int year = m_gregorianCalendar.get(Calendar.YEAR);
		int month = m_gregorianCalendar.get(Calendar.MONTH);
		int day = m_gregorianCalendar.get(Calendar.DATE);
		System.out.println("caldaytt11---:"+year+":"+month+":"+day);
		// A fresh calendar is built from the stored start date so that adding position days never
		// moves m_gregorianCalendar itself. Position 0 is the grid's first Monday.
		GregorianCalendar tmpGregorianCalendar= new GregorianCalendar(
				year, 
				month, 
				day
				);
	
		//从第一个单元格往后推position天
		tmpGregorianCalendar.add(Calendar.DAY_OF_YEAR, position);
		
		//组装需要返回的view中的控件
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_calendar_day_cell, container, false);
		TextView txtCellGregorian = (TextView)rootView.findViewById(R.id.txtCellGregorian);
		TextView txtCellLunar = (TextView)rootView.findViewById(R.id.txtCellLunar);
		int gregorianDay = tmpGregorianCalendar.get(Calendar.DATE);
		//系统提供的是0-11的月份
		int cellMonth = tmpGregorianCalendar.get(Calendar.MONTH);
		//不属于当前显示月份的日期
		boolean isOutOfRange = cellMonth != m_monthIndex;
		
		// 把txtCellGregorian换成第几号,根据位置号修改
		txtCellGregorian.setText(String.valueOf(gregorianDay));
		
		Resources resources = container.getResources();
		if(isOutOfRange) {
			// 本月之外的日期使用范围外的背景
			rootView.setBackgroundResource(R.drawable.selector_calendar_outrange);
			// 本月之外的日期文字使用范围外的颜色
			txtCellGregorian.setTextColor(resources.getColor(R.color.color_calendar_outrange));
			// 本月之外的日期下面的部分背景设为白色
			txtCellLunar.setBackgroundColor(Color.WHITE);
		}else{
			// The key sent to the health flag calendar is "yyyy-MM-dd" with zero padding, so month
			// index 2 and day 5 give the year followed by "-03-05".
			String mymonthindex = "";
			String mydayindex = "";
			String daycolor = "#FFFFFF";
			int cellYear = tmpGregorianCalendar.get(Calendar.YEAR);
			//值为1-12的  不是0-11 所以如果小于10改为01-09
			if(cellMonth+1<10){
				mymonthindex = "0"+String.valueOf(cellMonth+1);
			}else{
				mymonthindex = String.valueOf(cellMonth+1);
			}
			if(gregorianDay<10){
				mydayindex = "0"+String.valueOf(gregorianDay);
			}else{
				mydayindex = String.valueOf(gregorianDay);
			}
			// Only the values 6 and 1 pick a flag calendar. Any other value keeps the default
			// white, which, like an empty, "null" or unparseable colour, leaves the background
			// unchanged.
			if(MainActivity.healthdate5==6){
				daycolor = CalendarActivity.healthFlagCalendar.getColorWithDays(cellYear+"-"+mymonthindex+"-"+mydayindex);
			}else if(MainActivity.healthdate5==1){
				daycolor = CalendarActivity.healthFlagCalendar1.getColorWithDays(cellYear+"-"+mymonthindex+"-"+mydayindex);
			}
			if(daycolor == null || "".equals(daycolor.trim()) || "null".equals(daycolor.trim()) || "#FFFFFF".equals(daycolor.trim())){
				
			}else{
				try{
					txtCellLunar.setBackgroundColor(Color.parseColor(daycolor));
				}catch(Exception e){
					
				}
			}
		}

		// Today is matched field by field against the time taken when the provider was built. Only
		// an in-month cell gets the grey highlight with white text.
		int tmpYearFromNow = tmpGregorianCalendar.get(Calendar.YEAR) - m_nowCalendar.get(Calendar.YEAR);
		int tmpMonthFromNow = tmpGregorianCalendar.get(Calendar.MONTH) - m_nowCalendar.get(Calendar.MONTH);
		int tmpDayFromNow = tmpGregorianCalendar.get(Calendar.DATE) - m_nowCalendar.get(Calendar.DATE);
		if(tmpYearFromNow == 0 && tmpMonthFromNow == 0 && tmpDayFromNow == 0){
			if(!isOutOfRange){
				txtCellGregorian.setBackgroundColor(Color.GRAY);
				txtCellGregorian.setTextColor(Color.WHITE);
			}
		}
		//保存在了当前控件的tag里  方便点击的时候取出。
		rootView.setTag(tmpGregorianCalendar);
		
		return rootView;
	}
	
}
