/*
 * Draws a day chart on a white background: seven clock labels from 12:00 to the next 12:00 in
 * four-hour steps, a grey grid of six horizontal and six vertical lines, and, for each list entry,
 * a date label and blue bars for its time spans. onDraw first rescales the layout fields from the
 * screen size in GlobalBill, then parses each entry and passes rows to drawMyText and drawMyRect.
 * Those two methods read the same fields, so they depend on onDraw having set them. An entry has
 * the form date;spans, where spans is one [start,end] pair or several pairs joined by ",,".
 */
package com.selvinex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MyTestView extends View{
	 /**
	  * These are pixel positions and spacings. onDraw overwrites most of them on every draw, while
	  * start, start1, left1, timeleft and startone keep the values declared here.
	  */
	 float top1 = (float) 75.0;//横线y轴开始开始
	 float topspan1 = (float) 48.0;//横线间隔差
	 float topspan2 = (float) 6.0;//矩形框之间间隔
	 float topspan3 = (float) 42.0;//矩形框上下高度
	 
	 float top2 = (float) 30.0;//矩形框y最小值
	 float width = (float) 550.0;//横线x轴最大值
	 float start = (float)10.0;//横线x轴开始开始
	 float height = (float) 365.0;//竖线最大高度
	 float start1 = (float) 36.0;//竖线开始高度
	 float left1 = (float) 70.0;//竖线开始x轴位置
	 float leftspan = (float) 80.0;//竖线间隔
	 
	 float texttop = (float) 60.0;//对应的第一行文字信息显示y坐标
	 float textspan = (float) 47.0;//上下对应的文字信息的间隔
	 
	 float bottom = (float) 385.0;//底部对应的文字信息显示y坐标
	 float timeleft = (float) 45.0;//底部第一个文字信息x坐标
	 float timespan = (float) 82.0;//底部相邻对应的文字信息的间隔
	 float startone = (float) 0.0;//每一行第一个文字信息的x坐标
	  
	 /**
	  * onDraw calls size() on this list, so it must not be null. The index of each entry picks its
	  * row.
	  */
	 List<String> mylist;
	 
	public MyTestView(Context context, AttributeSet attrs, List<String> list) {
		super(context, attrs);
		mylist = list;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
         super.onDraw(canvas);
         //设置背景颜色
         canvas.drawColor(Color.WHITE);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         //按屏幕面积计算的缩放比例
         float height = GlobalBill.m_intScreenWidth*GlobalBill.m_intScreenHeight/869760f;
         
         // The local height is the screen scale and shadows the field, so the field is written as
         // this.height. The scale is fractional: a screen-area product below 869760 gives a scale
         // under 1.
         paint.setStrokeWidth(2);
         // Each scaled size is built from a literal base, not from the field, so repeated draws do
         // not compound the scale.
         width = 550*height;
         leftspan = 80*height;
         topspan1 = 48*height;
         topspan2 = 6*height;
         topspan3 = 42*height;
         texttop = 58*height;
         
         // At a scale of exactly 1, these five fields keep their declared initial values instead
         // of the scaled bases below.
         if(height != 1.0){
        	 this.height = 360*height;
             this.top1 = 67*height;
             
             this.bottom = 363*height;
             
             this.top2 = 22*height;
             this.timespan = 77*height;
         }
        
         this.textspan = 47*height;
         
         //画上下对应的文字信息
         paint.setColor(Color.BLACK);
         // The text size grows with the scale: 20 at scale 1, and 16.5 at scale 0.5.
         paint.setTextSize(13+7*height);
         
         canvas.drawRect(110,10,110,110,paint);
         System.out.println("mylist9---");
         //画底部对应的文字信息
         canvas.drawText("12:00", timeleft, bottom, paint);
         // The labels are spaced by timespan, which is scaled apart from leftspan, the spacing
         // drawMyRect uses for the same four hours.
         canvas.drawText("16:00", timeleft+timespan, bottom, paint);
         canvas.drawText("20:00", timeleft+2*timespan, bottom, paint);
         canvas.drawText("00:00", timeleft+3*timespan, bottom, paint);
         canvas.drawText("04:00", timeleft+4*timespan, bottom, paint);
         canvas.drawText("08:00", timeleft+5*timespan, bottom, paint);
         canvas.drawText("12:00", timeleft+6*timespan, bottom, paint);
         paint.setColor(Color.GRAY);
         //画横线
         canvas.drawLine(start, top1, width, top1, paint);
         canvas.drawLine(start, top1+topspan1, width, top1+topspan1, paint);
         canvas.drawLine(start, top1+2*topspan1, width, top1+2*topspan1, paint);
         canvas.drawLine(start, top1+3*topspan1, width, top1+3*topspan1, paint);
         canvas.drawLine(start, top1+4*topspan1, width, top1+4*topspan1, paint);
         canvas.drawLine(start, top1+5*topspan1, width, top1+5*topspan1, paint);
         //画竖线
         canvas.drawLine(left1, start1, left1, this.height, paint);
         canvas.drawLine(left1+leftspan, start1, left1+leftspan, this.height, paint);
         canvas.drawLine(left1+2*leftspan, start1, left1+2*leftspan, this.height, paint);
         canvas.drawLine(left1+3*leftspan, start1, left1+3*leftspan, this.height, paint);
         canvas.drawLine(left1+4*leftspan, start1, left1+4*leftspan, this.height, paint);
         canvas.drawLine(left1+5*leftspan, start1, left1+5*leftspan, this.height, paint);
         
         //画上面对应的文字信息
         System.out.println("mylist10---");
         int size = mylist.size();
         for(int k=0;k<size;k++){
        	String basemsg = mylist.get(k).toString();
        	
        	String datestr;
        	String timestr;
        	// An entry without ";" draws nothing.
        	if (basemsg == null || !basemsg.contains(";")) {
				continue;
			}
        	String[] basemsgstr = basemsg.split(";");
        	// An entry ending in ";" loses its last character and draws only a date. split drops
        	// trailing empty strings, so "5月3号;" yields one part, and the length check below skips
        	// the entry.
        	if (basemsg.trim().endsWith(";")) {
        		int basemsgLength = basemsg.length();
        		if (basemsgLength>1) {
        			basemsg = basemsg.substring(0, basemsgLength-1);
            		datestr = basemsg;
            		drawMyText(datestr,canvas,paint,k);
				   }else {
					   datestr = " ";
				   }
        		
			}else {
				datestr = mylist.get(k).toString().split(";")[0];
			}
			
        	// An entry needs both a date part and a span part. Any parts after the second are
        	// ignored.
        	if (!(basemsgstr.length >= 2)) {
			   continue;
			}
        	timestr = mylist.get(k).toString().split(";")[1];
        	
        	//<*****************设置好左右两边对应的元素方法****************
        	drawMyText(datestr,canvas,paint,k);
        	//*****************设置好左右两边对应的元素方法***************>
        	
        	//<*******************判断是否有多个时间***************
        	if (timestr.contains(",,")) {
        		// For "[12:00:00,13:30:00],,[20:00:00,22:00:00]", this gives two pieces. Each
        		// piece loses its brackets and splits on "," into a start and an end, such as
        		// 12:00:00 and 13:30:00.
        		String[] mytimes = timestr.split(",,");
        		int timelength = mytimes.length;
        		for(int j=0;j<timelength;j++){
        			String timestr1 = mytimes[j];
        			String starttime1 = timestr1.replace("[", "").replace("]", "").split(",")[0];
        			String endtime1 = timestr1.replace("[", "").replace("]", "").split(",")[1];
        			
        			//<****************画出对应的矩形*****************
        			drawMyRect(starttime1,endtime1,canvas,paint,k);
        			//****************画出对应的矩形*****************>
        		 }
			}else{
				// A single span is drawn only if it contains "]". The text inside it still needs a
				// comma, because index [1] is read.
				if (timestr.contains("]")) {
					String starttime = timestr.replace("[", "").replace("]", "").split(",")[0];
					String endtime = timestr.replace("[", "").replace("]", "").split(",")[1];
					
					//<****************画出对应的矩形*****************
					drawMyRect(starttime,endtime,canvas,paint,k);
					//****************画出对应的矩形*****************>

				}
			}
        	//*******************判断是否有多个时间***************>
         }
    }
	
	/**
	 * Removes "号" and turns "月" into "-", so "5月3号" becomes "5-3". Draws the result at x startone
	 * with baseline texttop + k*textspan. Only rows 0 to 6 are drawn, and a higher k draws
	 * nothing. The colour is reset to black because drawMyRect leaves the paint blue.
	 */
	public void drawMyText(String datestr,Canvas canvas,Paint paint,int k){
		paint.setColor(Color.BLACK);
		//<*****************设置好左右两边对应的元素方法****************
		datestr = datestr.replace("号", "").replace("月", "-");
   	
    	if (k == 0) {							
       		canvas.drawText(datestr, startone, texttop, paint);
		}else if(k==1){							
       		canvas.drawText(datestr, startone, texttop+textspan, paint);	
		}else if(k==2){							
       		canvas.drawText(datestr, startone, texttop+2*textspan, paint);	
		}else if(k==3){							
       		canvas.drawText(datestr, startone, texttop+3*textspan, paint);		
		}else if(k==4){							
       		canvas.drawText(datestr, startone, texttop+4*textspan, paint);	
		}else if(k==5){							
       		canvas.drawText(datestr, startone, texttop+5*textspan, paint);
		}else if(k==6){							
       		canvas.drawText(datestr, startone, texttop+6*textspan, paint);
		}
    	//*****************设置好左右两边对应的元素方法***************>

	}
	
	/**
	 * Takes times as hh:mm:ss and reads fields 0 to 2 after splitting on ":". Turns the span into
	 * seconds from 12:00 and fills a bar on row k.
	 */
	public void drawMyRect(String starttime,String endtime,Canvas canvas,Paint paint,int k){
		String starthourstr = starttime.split(":")[0];
		String startminitestr = starttime.split(":")[1];
		
		String endhourstr = endtime.split(":")[0];
		String endminitestr = endtime.split(":")[1];
		
		String startsecondstr = starttime.split(":")[2];
		String endsecondstr = endtime.split(":")[2];
		
		//<************小时信息******************
		int starthour = 0;
		int endhour = 0;
		// Hours before noon move to the next day: "05" becomes 29 and 11 becomes 35, while 12 to
		// 23 stay as they are. This keeps a span across midnight in order on the noon-to-noon
		// axis.
		if (starthourstr.startsWith("0")) {
			starthour = Integer.parseInt(starthourstr.substring(1))+24;
		}else{
			starthour = Integer.parseInt(starthourstr);
			if (starthour<12) {
				starthour = starthour + 24;	
			}
		}
		
		if (endhourstr.startsWith("0")) {
			endhour = Integer.parseInt(endhourstr.substring(1))+24;
		}else{
			endhour = Integer.parseInt(endhourstr);
			if (endhour<12) {
				endhour = endhour + 24;	
			}
		}
		//***********小时信息****************>
		
		//<************分钟信息*****************
		int startminite = 0;
		int endminite = 0;
		// A leading zero is dropped before parsing, so each field is expected to have two digits.
		if (startminitestr.startsWith("0")) {
			startminite = Integer.parseInt(startminitestr.substring(1));	
		}else{
			startminite = Integer.parseInt(startminitestr);
		}
		
		if (endminitestr.startsWith("0")) {
			endminite = Integer.parseInt(endminitestr.substring(1));	
		}else{
			endminite = Integer.parseInt(endminitestr);	
		}
		//************分钟信息****************>
		
		//<**********秒信息*******************
		int startsecond = 0;
		int endsecond = 0;
		if (startsecondstr.startsWith("0")) {
			startsecond = Integer.parseInt(startsecondstr.substring(1));
		}else{
			startsecond = Integer.parseInt(startsecondstr);
		}
		
		if (endsecondstr.startsWith("0")) {
			endsecond = Integer.parseInt(endsecondstr.substring(1));
		}else{
			endsecond = Integer.parseInt(endsecondstr);
		}
		//**********秒信息*******************>
				
		int totalSecond = ((endhour-starthour)*3600) + ((endminite-startminite)*60)+(endsecond-startsecond);
		// This is the start offset from 12:00. For 13:30:00: 3600 + 1800 = 5400.
		int spanSecond = ((starthour-12)*3600) + ((startminite)*60)+(startsecond);
		
		// leftspan pixels stand for four hours (14400 s). With leftspan 80 and the example above,
		// left is 5400*80/14400 + 70 = 100, and right is 10800*80/14400 + 70 = 130.
		float spanleft = spanSecond*leftspan/(4*3600) + left1;
		float spanright = (totalSecond+spanSecond)*leftspan/(4*3600) + left1;
		
		paint.setStyle(Paint.Style.STROKE);
		// The second call wins, so bars are filled.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		
		//<*************初始化每一行的矩形*******************
		if (k == 0) {
			canvas.drawRect(new RectF(spanleft, top2, spanright, top2+topspan3), paint);
		}else if(k==1){
			canvas.drawRect(new RectF(spanleft, top2+topspan3+topspan2, spanright, top2+2*topspan3+topspan2), paint);			
		}else if(k==2){
			canvas.drawRect(new RectF(spanleft, top2+2*topspan3+2*topspan2, spanright, top2+3*topspan3+2*topspan2), paint);
		}else if(k==3){
			canvas.drawRect(new RectF(spanleft, top2+3*topspan3+3*topspan2, spanright, top2+4*topspan3+3*topspan2), paint);
		}else if(k==4){
			canvas.drawRect(new RectF(spanleft, top2+4*topspan3+4*topspan2, spanright, top2+5*topspan3+4*topspan2), paint);
		}else if(k==5){
			canvas.drawRect(new RectF(spanleft, top2+5*topspan3+5*topspan2, spanright, top2+6*topspan3+5*topspan2), paint);
		}else if(k==6){
			canvas.drawRect(new RectF(spanleft, top2+6*topspan3+6*topspan2, spanright, top2+7*topspan3+6*topspan2), paint);
		}
		//*************初始化每一行的矩形*******************>
	}
	
}
