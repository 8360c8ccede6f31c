/*
 * Supplies one fragment per month page; each fragment gets only its page index as the monthOffset
 * argument and asks CalendarTableCellProvider to build the 42 cells of a 6-by-7 table from it.
 * Every cell takes the hosting activity as its focus listener, so that activity must implement
 * View.OnFocusChangeListener or the cast throws.
 */
package com.selvinex.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvinex.ssq.R;

/**
 * Month pages of the calendar. Page index = (year - 1960) * 12 + month (0-11); every day cell
 * carries its GregorianCalendar as tag and reports focus to the hosting activity.
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {
	/** Months from January 1960 to December 2099. */
	private static final int PAGE_COUNT = (2100 - 1960) * 12;

	public CalendarPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Created fresh for each position; as a state adapter it destroys pages far from the
		// current one and later rebuilds them from the argument.
		MonthFragment fragment = new MonthFragment();
		Bundle args = new Bundle();
		args.putInt("monthOffset", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	public static class MonthFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TableLayout table = (TableLayout) inflater.inflate(R.layout.view_calendar_table, container, false);
			CalendarTableCellProvider provider = new CalendarTableCellProvider(getResources(), getArguments().getInt("monthOffset"));
			// 6 weeks of 7 days, starting on the Monday on or before the 1st
			for (int week = 0; week < 6; week++) {
				TableRow row = new TableRow(getActivity());
				for (int day = 0; day < 7; day++) {
					// Cell indexes run 0 to 41 row by row; for example week 2, day 3 is index 17.
					View cell = provider.getView(week * 7 + day, inflater, row);
					cell.setOnFocusChangeListener((View.OnFocusChangeListener) getActivity());
					// Width 0 with weight 1 gives the seven cells equal shares of the row.
					row.addView(cell, new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
				}
				table.addView(row);
			}
			return table;
		}
	}
}
