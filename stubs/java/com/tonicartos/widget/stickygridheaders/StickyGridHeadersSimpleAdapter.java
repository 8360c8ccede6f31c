/*
 * Stand-in for the StickyGridHeaders library: a list adapter whose items carry a header id;
 * consecutive items with the same id form one group shown under one header view.
 */
package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
