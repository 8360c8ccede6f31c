/*
 * Custom view that is its own click listener: each click inverts the state, redraws through
 * setChecked and only then tells the listener the new value. Its preferred size is 52 by 28 dp
 * unless the parent's spec forces another. The drawing takes everything from the actual width and
 * height.
 */
package com.selvinex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two-state switch: a track with a knob on the left (off) or right (on). A click flips the state and
 * tells the listener; setChecked only sets the state.
 */
public class SlipButton extends View implements View.OnClickListener {
	private boolean m_boolChecked = false;
	private OnChangedListener m_listener;
	private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		m_listener = listener;
	}

	public void setChecked(boolean checked) {
		m_boolChecked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return m_boolChecked;
	}

	@Override
	public void onClick(View v) {
		setChecked(!m_boolChecked);
		if (m_listener != null) {
			m_listener.OnChanged(m_boolChecked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the preferred size under AT_MOST when it fits and takes the parent's
		// size under EXACTLY; at density 2 the preference is 104 by 56 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		m_paint.setColor(m_boolChecked ? Color.rgb(76, 175, 80) : Color.LTGRAY);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, m_paint);
		m_paint.setColor(Color.WHITE);
		// The knob's radius is half the height less 2 px, and its centre sits r in from the left
		// or right edge.
		canvas.drawCircle(m_boolChecked ? w - r : r, r, r - 2, m_paint);
	}
}
