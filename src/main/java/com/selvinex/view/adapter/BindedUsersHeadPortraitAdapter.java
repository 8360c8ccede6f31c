/*
 * Binds a grid of bound users, each cell showing the name and head portrait taken from one
 * ';'-separated string in the list. The portrait is read from the file AppPath gives for its name.
 * The man1 drawable is used whenever the name or the file fails the checks in getView. The list is
 * held by reference, so the grid shows later changes to it once the adapter is told of them.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.ssq.R;
import com.selvinex.util.AppPath;
import com.selvinex.util.GridViewForListView;

import java.io.File;
import java.util.List;

/**
 * Grid adapter that shows a user name and a head portrait per ';'-separated entry.
 */
public class BindedUsersHeadPortraitAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {
	private Context context;
	private GridViewForListView gridView;
	private List<String> data;
	private int firstVisibleItem, visibleItemCount;
	private boolean isFirstEnter = true;
	public static boolean isFree1 = true;
	public BindedUsersHeadPortraitAdapter(Context context, GridViewForListView gridView,
			List<String> data) {
		// The context is only used to inflate the cell layouts.
		this.context = context;
		this.gridView = gridView;
		this.data = data;
	
		// The adapter registers itself as the grid's scroll listener. Both scroll callbacks are
		// empty.
		this.gridView.setOnScrollListener(this);
	}

	@Override
	public int getCount() {
		// data must not be null, since every count and lookup reads it directly.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when entries are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each entry needs at least 8 ';' fields, or msgs[7] is out of range.
		String entry = data.get(position);
		// Cells are inflated without a parent, so the grid applies its own layout params when it
		// adds them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.touxiang_item, null);
		}
		
		TextView imagetxt=(TextView) convertView.findViewById(R.id.tugou1);
		  ImageView imageView=(ImageView) convertView.findViewById(R.id.tuphoto1);
		 
		 // Entries are ';'-separated: field 1 is the user name, field 7 the head portrait file
		 if(entry.contains(";")){
				String[] msgs = entry.split(";");
				// Field 1 is shown as it stands, with no check for an empty or 'null' value.
				String username = msgs[1];
				imagetxt.setText(username);
				
				String headname = msgs[7];
						// Empty, "null" and "null.jpg" names all mean no portrait, so the default
						// image is used.
						if (headname != null && !"".equals(headname.trim())
								&& !"null".equals(headname.trim()) && !"null.jpg".equals(headname.trim())) {
							File file= new File(AppPath.getDeviceUserHeadPortraitPath(headname));
							// Files of 1024 bytes or less are treated as missing and get the
							// default image.
							if(file.exists()&&file.length()>1024){
								// The bitmap is decoded on the calling thread each time the item
								// is bound.
								imageView.setImageBitmap(BitmapFactory
										.decodeFile(AppPath
												.getDeviceUserHeadPortraitPath(headname)));
							}else{
								imageView.setImageResource(R.drawable.man1);
							}
						} else {
							imageView.setImageResource(R.drawable.man1);
						}
			}	
	
		
		
		
		return convertView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
