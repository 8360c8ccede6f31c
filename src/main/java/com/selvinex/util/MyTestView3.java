/*
 * Paints a simpler chart grid on white with a 2-pixel stroke: seven evenly spaced time labels from
 * 12:00 to 12:00, six gray horizontal lines and six gray vertical lines. Each onDraw rescales the
 * layout fields directly by pros, the screen area in GlobalBill over 869760, so the spacings are
 * proportional to it, e.g. leftspan = 80 * 0.44 = 35.2 on a 480x800 screen.
 */
package com.selvinex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MyTestView3 extends View{
	
	float top1 = 75f;
	float topspan1 = 48f;
	float topspan2 = 6f;
	float topspan3 = 42f;
	float top2 = 30f;
	float width = 550f;
	float start = 10f;
	float height = 365f;
	float start1 = 36f;

	float left1 = 70f;
	float leftspan = 80f;

	float texttop = 60f;
	float textspan = 47f;
    float bottom = 385f;
    
    float timeleft = 45f;
    float timespan = 82f;
    
    float startone = 0;

	public MyTestView3(Context context, AttributeSet attrs) {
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
	    paint1.setStrokeWidth(2);
		// pros is fractional, so screens under 869760 pixels get these sizes scaled below 1.
		width = 550*pros;
	    leftspan = 80*pros;
		topspan1 = 48*pros;
		topspan2 = 6*pros;
		topspan3 = 42*pros;
		texttop  = 58*pros;
		// Skipped when pros is exactly 1, leaving height, top1, bottom, top2 and timespan at their
		// last values (365, 75, 385, 30, 82 on the first draw) instead of 360, 67, 363, 22, 77.
		if (pros != 1) {
			height = 360*pros;
			top1 = 67*pros;
			bottom = 363*pros;
			top2 = 22*pros;
			timespan = 77*pros;
		}
		textspan = 47*pros;
		paint1.setColor(Color.BLACK);
		paint1.setTextSize(13+7*pros);
        canvas.drawRect(110, 10, 110, 110, paint1);
		System.out.println("mylist9---"); 
		//横坐标时间
		canvas.drawText("12:00", timeleft, bottom, paint1);
		canvas.drawText("16:00", timeleft+timespan, bottom, paint1);
		canvas.drawText("20:00", timeleft+timespan*2, bottom, paint1);
		canvas.drawText("00:00", timeleft+timespan*3, bottom, paint1);
		canvas.drawText("04:00", timeleft+timespan*4, bottom, paint1);
		canvas.drawText("08:00", timeleft+timespan*5, bottom, paint1);
		canvas.drawText("12:00", timeleft+timespan*6, bottom, paint1);
		
		paint1.setColor(Color.GRAY);
	    // Lines run from x 10 to width at rows top1 + topspan1*i for i from 0 to 5.
	    canvas.drawLine(start, top1, width, top1, paint1);
		canvas.drawLine(start, topspan1+top1, width, topspan1+top1, paint1);
		canvas.drawLine(start, topspan1*2+top1, width, topspan1*2+top1, paint1);
		canvas.drawLine(start, topspan1*3+top1, width, topspan1*3+top1, paint1);
		canvas.drawLine(start, topspan1*4+top1, width, topspan1*4+top1, paint1);
		canvas.drawLine(start, topspan1*5+top1, width, topspan1*5+top1, paint1);
		

		canvas.drawLine(left1, start1, left1, height, paint1);
		canvas.drawLine(left1+leftspan, start1, left1+leftspan, height, paint1);
		canvas.drawLine(left1+leftspan*2, start1, left1+leftspan*2, height, paint1);
		canvas.drawLine(left1+leftspan*3, start1, left1+leftspan*3, height, paint1);
		canvas.drawLine(left1+leftspan*4, start1, left1+leftspan*4, height, paint1);
		canvas.drawLine(left1+leftspan*5, start1, left1+leftspan*5, height, paint1);

	}
	
}
