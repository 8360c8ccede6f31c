/*
 * Draws a sleep-stage chart: a time axis from noon to the next noon along the bottom, seven
 * labelled rows on the left, and one red bar for each list entry, placed by its start and end
 * times and its type. onDraw derives a scale factor from the screen size in GlobalBill and
 * rewrites the layout fields from it. It then draws the axes, ticks, labels and grid, and walks
 * the list in order. For each entry it converts times to x with getTimeX, draws the bar with
 * drawMyRect, and joins it to the previous bar with drawMyLine when the gap between them is short.
 */
package com.selvinex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class MyTestView1 extends View{
	/**
	 * Defaults equal the values onDraw computes when scope is 1; onDraw overwrites most of them on
	 * every draw.
	 */
	float top1=75;
	float topspan1=48;
	float topspan2=43;
	float topspan3=5;
	float top2=25;
	float width=70;
	float width1=550;
	float start=65;
	float height=371;
	float height1=371;
	float start1=363;
	float start2=28;
	float left1=70;
	float leftspan=80;
	float texttop=35;
	float textspan=47;
	float bottom=391;
	float timeleft=45;
	float timespan=82;
	float kong=23;
	float kong1=1;
	float startone=0;
	/**
	 * End time of the previous entry, carried between loop iterations so the gap to the next start
	 * can be measured.
	 */
	String oldendtime="";
	String tip="[ 做梦:REM; 浅睡眠:NREM1,NREM2; 熟睡眠:NREM2,NREM3,NREM4 ]";

	/**
	 * Each entry looks like 3;[23:10:00,23:40:00]: an integer type, then start and end as
	 * HH:mm:ss; type 1 draws lowest and type 7 highest.
	 */
	List<String> mylist;
	public MyTestView1(Context context, AttributeSet attrs,List<String> mylist) {
		super(context, attrs);
		this.mylist=mylist;
	}
	@Override 
	protected void onDraw(Canvas canvas) 
	{ 
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE); 
		Paint paint = new Paint(); 
		paint.setAntiAlias(true); 
		// Screen area over 869760, so a 720×1208 screen gives exactly 1 and larger screens stretch
		// every offset.
		float scope=GlobalBill.m_intScreenWidth*GlobalBill.m_intScreenHeight/869760f;
		paint.setStrokeWidth(1);
		{
			leftspan=80*scope;
			width1=550*scope;
			topspan1=28+20*scope;
			topspan2=28+15*scope;
			topspan3=5*scope;
			texttop=35*scope;
			textspan=27+20*scope;
			start=45+20*scope;
			kong=23-4*scope;
			left1=45+25*scope;
			timeleft=41+4*scope;
			timespan=5+77*scope;
			bottom=196+195*scope;
			top2=25*scope;
			top1=95-20*scope;
			// At scope 1 the defaults 363 and 371 are kept; once overwritten by another scope they
			// are not restored.
			if(scope!=1)
			{
				start1=120+206*scope;
				height=120+214*scope;
				height1=120+214*scope;
				top2=top2+0*scope;
			}
		}
		paint.setColor(Color.BLACK);
		paint.setTextSize(13+7*scope);
		canvas.drawRect(110, 10, 110, 110, paint);
		// Labels sit one timespan apart, four hours each, matching getTimeX where one leftspan is
		// 14400 seconds; the ±n*scope corrections cancel at scope 1.
		canvas.drawText("12:00", timeleft, bottom, paint);
		canvas.drawText("16:00",timeleft+timespan-6+6*scope, bottom, paint);
		canvas.drawText("20:00",timeleft+2*timespan-11+11*scope, bottom, paint);
		canvas.drawText("00:00",timeleft+3*timespan-11+11*scope, bottom, paint);
		canvas.drawText("04:00",timeleft+4*timespan-15+15*scope, bottom, paint);
		canvas.drawText("08:00",timeleft+5*timespan-15+15*scope, bottom, paint);
		canvas.drawText("12:00",timeleft+6*timespan, bottom, paint);
		paint.setColor(Color.GRAY);
		// Short ticks, 6*scope long, at the left axis for each row from top1-topspan1 down to
		// top1+6*topspan1.
		canvas.drawLine(start, top1-topspan1, start+6*scope, top1-topspan1, paint);
		
		canvas.drawLine(start, top1, start+6*scope, top1, paint);
		
		canvas.drawLine(start, top1+1*topspan1, start+6*scope, top1+topspan1, paint);
		
		canvas.drawLine(start, top1+2*topspan1, start+6*scope, top1+2*topspan1, paint);
		
		canvas.drawLine(start, top1+3*topspan1, start+6*scope, top1+3*topspan1, paint);
		canvas.drawLine(start, top1+4*topspan1, start+6*scope, top1+4*topspan1, paint);
		canvas.drawLine(start, top1+5*topspan1, start+6*scope, top1+5*topspan1, paint);
		canvas.drawLine(start, top1+6*topspan1, start+6*scope, top1+6*topspan1, paint);
		// On screens 551–720 wide and 1001–1280 high, the bottom baseline is drawn one row higher
		// and starts further left.
		if((GlobalBill.m_intScreenHeight<=1280)&&(GlobalBill.m_intScreenWidth>550)&&(GlobalBill.m_intScreenWidth<=720)&&GlobalBill.m_intScreenHeight>1000)
		{
			canvas.drawLine(width-6+10*scope-6*scope, top1+6*topspan1, width1, top1+6*topspan1, paint);
		}
		else
		canvas.drawLine(width-6+10*scope+6*scope, top1+7*topspan1, width1, top1+7*topspan1, paint);
		
		// The left axis spans start2 to height1, while the six hour marks below run only from
		// start1 to height, 8*scope long.
		canvas.drawLine(left1, start2, left1, height1, paint);
		canvas.drawLine(left1+leftspan, start1, left1+leftspan, height, paint);
		canvas.drawLine(left1+2*leftspan, start1, left1+2*leftspan, height, paint);
		canvas.drawLine(left1+3*leftspan, start1, left1+3*leftspan, height, paint);
		canvas.drawLine(left1+4*leftspan, start1, left1+4*leftspan, height, paint);
		canvas.drawLine(left1+5*leftspan, start1, left1+5*leftspan, height, paint);
		canvas.drawLine(left1+6*leftspan, start1, left1+6*leftspan, height, paint);
		// Row labels go top to bottom for k 0 to 6, the reverse of bar types, where 7 is highest.
		drawMyText("", canvas, paint, 0);
		drawMyText("", canvas, paint, 1);
		drawMyText("",canvas,paint,2);
		drawMyText("",canvas,paint,3);
		drawMyText("",canvas,paint,4);
		drawMyText("",canvas,paint,5);
		drawMyText("",canvas,paint,6);
		// drawMyText left the colour black, so alpha 20 turns the following row lines into faint
		// black guides.
		paint.setAlpha(20);
		canvas.drawLine(width, top1-topspan1, width1, top1-topspan1, paint);
		
		canvas.drawLine(width, top1, width1, top1, paint);
		
		canvas.drawLine(width, top1+topspan1, width1, top1+topspan1, paint);
		
		canvas.drawLine(width, top1+2*topspan1, width1, top1+2*topspan1, paint);
		
		canvas.drawLine(width, top1+3*topspan1, width1, top1+3*topspan1, paint);
		canvas.drawLine(width, top1+4*topspan1, width1, top1+4*topspan1, paint);
		canvas.drawLine(width, top1+5*topspan1, width1, top1+5*topspan1, paint);
		canvas.drawLine(width, top1+6*topspan1, width1, top1+6*topspan1, paint);
		// An empty list draws only axes, labels and grid.
		int size=mylist.size();
		float oldend=0;
		int endtype=0;
		for(int k=0;k<=size-1;k++)
		{	String timestr=mylist.get(k).toString().split(";")[1];
			String mytype=mylist.get(k).toString().split(";")[0];
			String starttime=timestr.replace("[", "").replace("]", "").split(",")[0];
			float oldstart=getTimeX(starttime);
			int starttype= Integer.parseInt(mytype);
			// A connector is drawn only when this start is not left of the previous end and the
			// gap is short. Example: end 23:40, start 00:20 gives 40 minutes, drawn when k is 1
			// (limit 60), skipped otherwise (limit 29).
			if(k>0&&oldstart>=oldend)
			{
				if(k==1)
				{
					if(!getStartMinite(starttime,oldendtime))//修改时间间隔
					{
						drawMyLine(oldend,endtype,oldstart,starttype,canvas, paint);	
					}
				}
				else
				{
					if(!getStartMinite1(starttime,oldendtime))//修改时间间隔
					{
						drawMyLine(oldend,endtype,oldstart,starttype,canvas, paint);	
					}
				}
					
			}
			
			String endtime=timestr.replace("[", "").replace("]", "").split(",")[1];
			// Saved before drawing so the next iteration compares against this entry's end.
			oldendtime=endtime;
			 oldend=getTimeX(endtime);
			 endtype=Integer.parseInt(mytype);
			drawMyRect(starttime, endtime,canvas, paint,Integer.parseInt(mytype));
			
		}
	} 
	/**
	 * Only k 0 to 6 draws a label; any other k draws nothing.
	 */
	public void drawMyText(String datestr,Canvas canvas,Paint paint,int k)
	{
		paint.setColor(Color.BLACK);
		if(k==0)
		{
			canvas.drawText("离床", startone+kong,texttop, paint);
		}
		else if(k==1)
		{
			canvas.drawText("清醒", startone+kong, texttop+textspan, paint);
		}
		else if(k==2)
		{
			canvas.drawText("REM", startone+kong, texttop+2*textspan, paint);
		}
		else if(k==3)
		{
			// The longer NREM labels use the smaller kong1 margin, and lower rows add 1 to 3
			// pixels of extra drop.
			canvas.drawText("NREM1", startone+kong1, texttop+3*textspan, paint);
		}
		else if(k==4)
		{
			canvas.drawText("NREM2", startone+kong1, 1+texttop+4*textspan, paint);
		}
		else if(k==5)
		{
			canvas.drawText("NREM3", startone+kong1, 2+texttop+5*textspan, paint);
		}
		else if(k==6)
		{
			canvas.drawText("NREM4", startone+kong1, 3+texttop+6*textspan, paint);
		}
	}
	/**
	 * Lines run between the top edges of the two bars' rows, so a change of type shows as a
	 * slanted connector.
	 */
	public void drawMyLine(float oldend,int endtype,float oldstart,int starttype,Canvas canvas,Paint paint)
	{
		paint.setColor(Color.GRAY);
		 paint.setAntiAlias(true);//设置画笔的锯齿效果
		paint.setStrokeWidth(2);
		paint.setAlpha(200);//0x00----0xff
		// At scope 1 type 3 gives 25+4*48=217, the same top edge drawMyRect uses for type 3.
		float mystartY=top2+(7-endtype)*(topspan3+topspan2);
		float myendY=top2+(7-starttype)*(topspan3+topspan2);
		canvas.drawLine(oldend, mystartY, oldstart, myendY, paint);
	}
	/**
	 * Maps HH:mm:ss to an x position, counting seconds from 12:00; hours 0 to 11 are moved to
	 * 24–35 so after-midnight times land right of the evening.
	 */
	public float getTimeX(String mytime)
	{
		
		String mystarthourstr=mytime.split(":")[0];
		String mystartminitestr=mytime.split(":")[1];
		String mystartsecondstr=mytime.split(":")[2];
		int mystarthour;int mystartminite;int mystartsecond;
		//计算开始时间
		if(mystarthourstr.startsWith("0"))
		{
			// "00" becomes 24, so midnight is 12 hours after the noon origin.
			mystarthour=Integer.parseInt(mystarthourstr.substring(1))+24;
		}
		else
		{
			mystarthour=Integer.parseInt(mystarthourstr);
			if(mystarthour<12)
			{
				mystarthour=mystarthour+24;
			}
		}
		if(mystartminitestr.startsWith("0"))
		{
			mystartminite=Integer.parseInt(mystartminitestr.substring(1));
		}
		else
		{
			mystartminite=Integer.parseInt(mystartminitestr);
		}
		if(mystartsecondstr.startsWith("0"))
		{
			mystartsecond=Integer.parseInt(mystartsecondstr.substring(1));
		}
		else
		{
			mystartsecond=Integer.parseInt(mystartsecondstr);
		}
		// Example: 02:00:00 becomes hour 26, 50400 seconds, and at scope 1 gives 50400*80/14400+70
		// = 350.
		int myspanSecond=(mystarthour-12)*3600+mystartminite*60+mystartsecond;
		float myspanleft=myspanSecond*leftspan/(14400)+left1;
		return myspanleft;
		
	}
	/*
	 * 间隔不小于60分钟时返回true
	 */
	public boolean getStartMinite(String starttime,String endtime)
	{
		
		// Compares only hours and minutes, ignoring seconds, with the same hour wrap as getTimeX.
		String starthourstr=starttime.split(":")[0];
		String startminitestr=starttime.split(":")[1];
		String endhourstr=endtime.split(":")[0];
		String endminitestr=endtime.split(":")[1];
		
		int starthour;int endhour;
		//计算开始时间
		if(starthourstr.startsWith("0"))
		{
			starthour=Integer.parseInt(starthourstr.substring(1))+24;
		}
		else
		{
			starthour=Integer.parseInt(starthourstr);
			if(starthour<12)
			{
				starthour=starthour+24;
			}
		}
		
		if(endhourstr.startsWith("0"))
		{
			endhour=Integer.parseInt(endhourstr.substring(1))+24;
		}
		else
		{
			endhour=Integer.parseInt(endhourstr);
			if(endhour<12)
			{
				endhour=endhour+24;
			}
		}
		int startminite;int endminite;
		
		//计算开始时间
		if(startminitestr.startsWith("0"))
		{
			startminite=Integer.parseInt(startminitestr.substring(1));
		}
		else
		{
			startminite=Integer.parseInt(startminitestr);
		}
		
		if(endminitestr.startsWith("0"))
		{
			endminite=Integer.parseInt(endminitestr.substring(1));
		}
		else
		{
			endminite=Integer.parseInt(endminitestr);
		}
		int spanminite=60;
		// Example: start 00:20, end 23:40 gives (24-23)*60+20-40 = 40, below 60, so false and the
		// connector is drawn.
		if((starthour-endhour)*60+startminite-endminite<spanminite)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * Identical to getStartMinite except that the threshold is 29 minutes; onDraw uses it for
	 * every entry after the second.
	 */
	public boolean getStartMinite1(String starttime,String endtime)
	{
		
		String starthourstr=starttime.split(":")[0];
		String startminitestr=starttime.split(":")[1];
		String endhourstr=endtime.split(":")[0];
		String endminitestr=endtime.split(":")[1];
		
		int starthour;int endhour;
		//计算开始时间
		if(starthourstr.startsWith("0"))
		{
			starthour=Integer.parseInt(starthourstr.substring(1))+24;
		}
		else
		{
			starthour=Integer.parseInt(starthourstr);
			if(starthour<12)
			{
				starthour=starthour+24;
			}
		}
		
		if(endhourstr.startsWith("0"))
		{
			endhour=Integer.parseInt(endhourstr.substring(1))+24;
		}
		else
		{
			endhour=Integer.parseInt(endhourstr);
			if(endhour<12)
			{
				endhour=endhour+24;
			}
		}
		int startminite;int endminite;
		
		//计算开始时间
		if(startminitestr.startsWith("0"))
		{
			startminite=Integer.parseInt(startminitestr.substring(1));
		}
		else
		{
			startminite=Integer.parseInt(startminitestr);
		}
		
		if(endminitestr.startsWith("0"))
		{
			endminite=Integer.parseInt(endminitestr.substring(1));
		}
		else
		{
			endminite=Integer.parseInt(endminitestr);
		}
		int spanminite=29;
		if((starthour-endhour)*60+startminite-endminite<spanminite)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * Fills a red bar from the start x to the end x in the row for type k; types outside 1 to 7
	 * draw nothing.
	 */
	public void drawMyRect(String starttime,String endtime,Canvas canvas,Paint paint,int k)
	{
		paint.setAlpha(255);
		String starthourstr=starttime.split(":")[0];
		String startminitestr=starttime.split(":")[1];
		String endhourstr=endtime.split(":")[0];
		String endminitestr=endtime.split(":")[1];
		String startsecondstr=starttime.split(":")[2];
		String endsecondstr=endtime.split(":")[2];
		int starthour;int endhour;
		//计算开始时间
		if(starthourstr.startsWith("0"))
		{
			starthour=Integer.parseInt(starthourstr.substring(1))+24;
		}
		else
		{
			starthour=Integer.parseInt(starthourstr);
			if(starthour<12)
			{
				starthour=starthour+24;
			}
		}
		
		if(endhourstr.startsWith("0"))
		{
			endhour=Integer.parseInt(endhourstr.substring(1))+24;
		}
		else
		{
			endhour=Integer.parseInt(endhourstr);
			if(endhour<12)
			{
				endhour=endhour+24;
			}
		}
		int startminite;int endminite;
		
		//计算开始时间
		if(startminitestr.startsWith("0"))
		{
			startminite=Integer.parseInt(startminitestr.substring(1));
		}
		else
		{
			startminite=Integer.parseInt(startminitestr);
		}
		
		if(endminitestr.startsWith("0"))
		{
			endminite=Integer.parseInt(endminitestr.substring(1));
		}
		else
		{
			endminite=Integer.parseInt(endminitestr);
		}
		
		int startsecond;int endsecond;
		if(startsecondstr.startsWith("0"))
		{
			startsecond=Integer.parseInt(startsecondstr.substring(1));
		}
		else
		{
			startsecond=Integer.parseInt(startsecondstr);
		}
		
		if(endsecondstr.startsWith("0"))
		{
			endsecond=Integer.parseInt(endsecondstr.substring(1));
		}
		else
		{
			endsecond=Integer.parseInt(endsecondstr);
		}
		
		// End minus start in seconds; both hours are wrapped the same way, so a bar from 23:30 to
		// 00:30 gives 3600.
		int totalSecond=(endhour-starthour)*3600+(endminite-startminite)*60+(endsecond-startsecond);
		int spanSecond=(starthour-12)*3600+startminite*60+startsecond;
		float spanleft=spanSecond*leftspan/(14400)+left1;
		float spanright=(spanSecond+totalSecond)*leftspan/(14400)+left1;
		paint.setStyle(Style.STROKE);
		paint.setStyle(Style.FILL);//设置填充
		paint.setColor(Color.RED);
		// Row top is top2+(7-k)*(topspan3+topspan2) and each bar is topspan3 tall; type 1
		// therefore sits six steps down.
		if(k==1)
		{
			canvas.drawRect(new RectF(spanleft, top2+6*topspan3+6*topspan2, spanright, top2+7*topspan3+6*topspan2), paint);
		}
		else if(k==2)
		{
			canvas.drawRect(new RectF(spanleft, top2+5*topspan3+5*topspan2, spanright, top2+6*topspan3+5*topspan2), paint);
			
		}
		else if(k==3)
		{
			canvas.drawRect(new RectF(spanleft, top2+4*topspan3+4*topspan2, spanright,top2+5*topspan3+4*topspan2), paint);
		}
		else if(k==4)
		{
			canvas.drawRect(new RectF(spanleft, top2+3*topspan3+3*topspan2, spanright, top2+4*topspan3+3*topspan2), paint);
		}
		else if(k==5)
		{
			canvas.drawRect(new RectF(spanleft, top2+2*topspan3+2*topspan2, spanright, top2+3*topspan3+2*topspan2), paint);
		}
		else if(k==6)
		{
			canvas.drawRect(new RectF(spanleft, top2+topspan3+topspan2, spanright, top2+2*topspan3+topspan2), paint);
		}
		else if(k==7)
		{
			// Type 7 has no offset and sits at top2, the highest row.
			canvas.drawRect(new RectF(spanleft, top2, spanright, top2+topspan3), paint);
		}
		
	}
}
