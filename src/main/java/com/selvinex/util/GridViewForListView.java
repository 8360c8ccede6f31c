/*
 * Replaces the height spec with AT_MOST at the largest size a MeasureSpec can hold, because its
 * top two bits carry the mode. The grid then measures all its rows instead of a single one.
 */
package com.selvinex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, so it can sit inside a list row or a ScrollView.
 */
public class GridViewForListView extends GridView {
	public GridViewForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
