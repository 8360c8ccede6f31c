/*
 * Stand-in for the StickyGridHeaders library: a GridView that, given a
 * StickyGridHeadersSimpleAdapter, starts each group of items on a new row under a row holding
 * the adapter's header view (drawn across the full width of the grid). Headers scroll with the
 * items (they do not stick to the top). Other adapters are shown as by GridView.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Headers never stick, and there is no setAreHeadersSticky or header click listener, both of which
 * the library provides.
 */
public class StickyGridHeadersGridView extends GridView {
	private HeaderAdapter m_headerAdapter;

	/**
	 * Only the XML constructor exists; the library also has one taking just a Context, so code
	 * that builds the view by hand won't compile against this stub.
	 */
	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A header is laid out wider than its cell and must not be clipped to it.
		setClipChildren(false);
	}

	/**
	 * Only StickyGridHeadersSimpleAdapter gets headers; the library also takes its
	 * StickyGridHeadersBaseAdapter. Item click positions here count header and filler cells, where
	 * the library translates them to the wrapped adapter's positions.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		m_headerAdapter = adapter instanceof StickyGridHeadersSimpleAdapter
				? new HeaderAdapter((StickyGridHeadersSimpleAdapter) adapter) : null;
		super.setAdapter(m_headerAdapter != null ? m_headerAdapter : adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The rows depend on the column count, known only after measuring.
		int columns = getNumColumns();
		if (m_headerAdapter != null && columns > 0 && columns != m_headerAdapter.m_intColumns) {
			m_headerAdapter.m_intColumns = columns;
			m_headerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Positions: item i of the wrapped adapter -> i; the header cell (first of its row) of the
	 * group starting at i -> -2 - i; an empty cell (rest of a header row or of a group's last
	 * row) -> -1.
	 */
	private class HeaderAdapter extends BaseAdapter {
		final StickyGridHeadersSimpleAdapter m_adapter;
		int m_intColumns = 1;
		final List<Integer> m_listPositions = new ArrayList<Integer>();

		HeaderAdapter(StickyGridHeadersSimpleAdapter adapter) {
			m_adapter = adapter;
			build();
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					build();
					notifyDataSetInvalidated();
				}
			});
		}

		void build() {
			m_listPositions.clear();
			int count = m_adapter.getCount();
			for (int i = 0; i < count;) {
				long id = m_adapter.getHeaderId(i);
				m_listPositions.add(-2 - i);
				for (int k = 1; k < m_intColumns; k++) {
					m_listPositions.add(-1);
				}
				do {
					m_listPositions.add(i++);
				} while (i < count && m_adapter.getHeaderId(i) == id);
				while (m_listPositions.size() % m_intColumns != 0) {
					m_listPositions.add(-1);
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			build();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return m_listPositions.size();
		}

		@Override
		public Object getItem(int position) {
			int p = m_listPositions.get(position);
			return p >= 0 ? m_adapter.getItem(p) : null;
		}

		@Override
		public long getItemId(int position) {
			int p = m_listPositions.get(position);
			return p >= 0 ? m_adapter.getItemId(p) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = m_listPositions.get(position);
			return p >= 0 && m_adapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			return m_adapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int p = m_listPositions.get(position);
			return p >= 0 ? m_adapter.getItemViewType(p) : m_adapter.getViewTypeCount() + (p == -1 ? 1 : 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = m_listPositions.get(position);
			if (p >= 0) {
				return m_adapter.getView(p, convertView, parent);
			}
			if (p == -1) {
				return convertView != null ? convertView : new Filler(getContext());
			}
			HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
			View header = m_adapter.getHeaderView(-2 - p, cell.getChildCount() > 0 ? cell.getChildAt(0) : null, cell);
			if (cell.getChildCount() == 0 || cell.getChildAt(0) != header) {
				cell.removeAllViews();
				if (header != null) {
					cell.addView(header);
				}
			}
			return cell;
		}
	}

	/** Holds a header view, measured and laid out across the full inner width of the grid. */
	private class HeaderCell extends FrameLayout {
		HeaderCell(Context context) {
			super(context);
			setClipChildren(false);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
			int width = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft()
					- StickyGridHeadersGridView.this.getPaddingRight();
			int height = 0;
			if (getChildCount() > 0) {
				View header = getChildAt(0);
				header.measure(MeasureSpec.makeMeasureSpec(Math.max(width, cellWidth), MeasureSpec.EXACTLY),
						getChildMeasureSpec(heightMeasureSpec, 0, header.getLayoutParams().height));
				height = header.getMeasuredHeight();
			}
			setMeasuredDimension(cellWidth, height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			if (getChildCount() > 0) {
				View header = getChildAt(0);
				int x = StickyGridHeadersGridView.this.getPaddingLeft() - left;
				header.layout(x, 0, x + header.getMeasuredWidth(), header.getMeasuredHeight());
			}
		}
	}

	/**
	 * An empty cell as high as the cell before it in its row (never the first of a row), since
	 * GridView places the next row below the last cell of a row.
	 */
	private class Filler extends View {
		Filler(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int index = StickyGridHeadersGridView.this.indexOfChild(this);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					index > 0 ? StickyGridHeadersGridView.this.getChildAt(index - 1).getMeasuredHeight() : 0);
		}
	}
}
