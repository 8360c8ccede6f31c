/*
 * Paints a fixed sleep-stage chart grid on white: seven time labels from 12:00 round to 12:00 in
 * four-hour steps, gray ticks and vertical guides, seven stage labels and faint horizontal lines.
 * Each onDraw overwrites the layout fields from pros, the screen area in GlobalBill divided by
 * 869760. drawMyText reads kong, texttop and textspan from those fields, so it places labels by
 * the current screen only when called after that recompute in the same draw.
 */
package com.selvinex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyTestView2 extends View{

	float top1 = 75f;
	float topspan1 = 48f;
	float topspan2 = 43f;
	float topspan3 = 5f;
	float top2 = 25f;
	float width = 70f;
	float width1 = 550f;
	float start = 65f;
	float height = 371f;
	float height1 = 371f;
	float start1 = 363f;
	float start2 = 28f;

	float left1 = 70f;
	float leftspan = 80f;

	float texttop = 35f;
	float textspan = 47f;
    float bottom = 391f; 
    
    float timeleft = 45f;
    float timespan = 82f;
    
    float kong = 23f;
    float kong1 = 1f;
    
    float startone = 0;
	
    String tip = "[ 做梦:REM; 浅睡眠:NREM1,NREM2; 熟睡眠:NREM2,NREM3,NREM4 ]";
    

	public MyTestView2(Context context, AttributeSet attrs) {
       super(context, attrs);
	}
     
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE);
		//抗锯齿
		Paint paint1 = new Paint(); 
		paint1.setAntiAlias(true);
		
		// 屏幕面积与基准面积之比
	    float pros = GlobalBill.m_intScreenWidth * GlobalBill.m_intScreenHeight / 869760f;
	    paint1.setStrokeWidth(1);
	    // pros is fractional. For example, 720x1280 gives 921600/869760 = 1.06 and 480x800 gives
	    // 0.44.
	    leftspan = 80*pros;
		width1 = 550*pros;
		topspan1 = 28 + 20*pros;
		topspan2 = 28 + 15*pros;
		topspan3 = 5*pros;
		texttop  = 35*pros;
		textspan = 27 + 20*pros;
		start = 45 + 20*pros;
		kong = 23 - 4*pros;
		left1 = 45 + 25*pros;

		timeleft = 41 + 4*pros;
		timespan = 77*pros + 5f;

		bottom = 196 + 195*pros;

		top2 = 25*pros;
		top1 = 95 - 20*pros;
		// At pros exactly 1 this block is skipped, so start1, height and height1 keep their last
		// values (363, 371, 371 on the first draw) instead of the 326 and 334 the formulas give.
		if (pros != 1) {
			start1 = 206*pros + 120;
			height = 214*pros + 120;
			height1 = 214*pros + 120;
			top2 = top2 + 0*pros;
		}
		paint1.setColor(Color.BLACK);
		paint1.setTextSize(13+7*pros);
        canvas.drawRect(110, 10, 110, 110, paint1);
		System.out.println("mylist9---"); 
		//横坐标时间
		canvas.drawText("12:00", timeleft, bottom, paint1);
		// The -c + c*pros term is zero at pros 1 and pulls labels left on smaller screens; for
		// 16:00 at pros 0.44 it is -6 + 2.64 = -3.36.
		canvas.drawText("16:00", timeleft+timespan - 6+6*pros, bottom, paint1);
		canvas.drawText("20:00", timeleft+timespan*2 - 11+11*pros, bottom, paint1);
		canvas.drawText("00:00", timeleft+timespan*3 - 11+11*pros, bottom, paint1);
		canvas.drawText("04:00", timeleft+timespan*4 - 15+15*pros, bottom, paint1);
		canvas.drawText("08:00", timeleft+timespan*5 - 15+15*pros, bottom, paint1);
		canvas.drawText("12:00", timeleft+timespan*6, bottom, paint1);
		
		paint1.setColor(Color.GRAY);
		// Eight ticks, 6*pros long, mark rows top1 + topspan1*i for i from -1 to 6, the same rows
		// as the faint lines at the end.
		canvas.drawLine(start, top1-topspan1, start+6*pros, top1-topspan1, paint1); 
	    canvas.drawLine(start, top1, start + 6*pros, top1, paint1);
		canvas.drawLine(start, topspan1+top1, start+6*pros, topspan1+top1, paint1);
		canvas.drawLine(start, topspan1*2+top1, start+6*pros, topspan1*2+top1, paint1);
		canvas.drawLine(start, topspan1*3+top1, start+6*pros, topspan1*3+top1, paint1);
		canvas.drawLine(start, topspan1*4+top1, start+6*pros, topspan1*4+top1, paint1);
		canvas.drawLine(start, topspan1*5+top1, start+6*pros, topspan1*5+top1, paint1);
		canvas.drawLine(start, topspan1*6+top1, start+6*pros, topspan1*6+top1, paint1);
		// Screens taller than 1000 up to 1280 and wider than 550 up to 720 get the closing line on
		// row 6; others get it on row 7, starting 12*pros further right.
		if(GlobalBill.m_intScreenHeight <= 1280 && GlobalBill.m_intScreenWidth > 550 && GlobalBill.m_intScreenWidth <= 720 && GlobalBill.m_intScreenHeight > 1000) {
		canvas.drawLine(width-6+10*pros-6*pros, topspan1*6+top1, width1, topspan1*6+top1, paint1);
		}else {
			
			canvas.drawLine(width-6+10*pros+6*pros, topspan1*7+top1, width1, topspan1*7+top1, paint1);
		}
		

		// The first guide runs from start2 to height1; the other six, leftspan apart, run from
		// start1 to height.
		canvas.drawLine(left1, start2, left1, height1, paint1);
		canvas.drawLine(left1+leftspan, start1, left1+leftspan, height, paint1);
		canvas.drawLine(left1+leftspan*2, start1, left1+leftspan*2, height, paint1);
		canvas.drawLine(left1+leftspan*3, start1, left1+leftspan*3, height, paint1);
		canvas.drawLine(left1+leftspan*4, start1, left1+leftspan*4, height, paint1);
		canvas.drawLine(left1+leftspan*5, start1, left1+leftspan*5, height, paint1);
		canvas.drawLine(left1+leftspan*6, start1, left1+leftspan*6, height, paint1);
		System.out.println("mylist10---");

		drawMyText("", canvas, paint1, 0); 
		drawMyText("", canvas, paint1, 1);
		drawMyText("", canvas, paint1, 2);  
		drawMyText("", canvas, paint1, 3);
		drawMyText("", canvas, paint1, 4);
		drawMyText("", canvas, paint1, 5);
		drawMyText("", canvas, paint1, 6);
		
		//横轴线
		paint1.setAlpha(0x14);
	    // drawMyText left paint1 black, and setAlpha must follow setColor because setColor resets
	    // alpha, so these lines are black at alpha 0x14, 20 of 255.
	    canvas.drawLine(width, top1-topspan1, width1, top1-topspan1, paint1); 
		canvas.drawLine(width, top1, width1, top1, paint1);
		canvas.drawLine(width, topspan1+top1, width1, topspan1+top1, paint1);
		canvas.drawLine(width, topspan1*2+top1, width1, topspan1*2+top1, paint1);
		canvas.drawLine(width, topspan1*3+top1, width1, topspan1*3+top1, paint1);
		canvas.drawLine(width, topspan1*4+top1, width1, topspan1*4+top1, paint1);
		canvas.drawLine(width, topspan1*5+top1, width1, topspan1*5+top1, paint1);
		canvas.drawLine(width, topspan1*6+top1, width1, topspan1*6+top1, paint1);
	}
	
	/**
	 * Draws the label chosen by k from 0 to 6 at y = texttop + textspan*k; any other k draws
	 * nothing. Labels 0 to 2 start at x = kong, the longer NREM labels at kong1 = 1.
	 */
	public void drawMyText(String datestr,Canvas canvas, Paint paint,int k) {
		//搞定横线上显示字
		paint.setColor(Color.BLACK);
		if(k==0){
			canvas.drawText("离床", startone+kong, texttop, paint);
		}else if(k==1){
			canvas.drawText("清醒", startone+kong, texttop+textspan, paint);
		}else if(k==2){
			canvas.drawText("REM", startone+kong, texttop+textspan*2, paint);
		}else if(k==3){
			canvas.drawText("NREM1", startone+kong1, texttop+textspan*3, paint);
		}else if(k==4){
			
			// From NREM2 on, 1 to 3 extra pixels are added; at pros 1 NREM2 sits at 35 + 47*4 + 1
			// = 224.
			canvas.drawText("NREM2", startone+kong1, texttop+textspan*4+1, paint);
		}
		else if(k==5){
			
			canvas.drawText("NREM3",  startone+kong1, texttop+textspan*5+2, paint);
		}
		else if(k==6){
			
			canvas.drawText("NREM4",  startone+kong1, texttop+textspan*6+3, paint);
		}
	}
}
