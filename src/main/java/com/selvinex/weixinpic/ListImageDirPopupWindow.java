/*
 * Shows the scanned picture folders in a popup list. Each row stands for one ImageFloder and shows
 * a small preview of its first picture, its name and its count. The list is held by reference and
 * read afresh on every bind and tap. Taps go to whichever OnImageDirSelected was set last through
 * setOnImageDirSelected.
 */
package com.selvinex.weixinpic;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinex.ssq.R;

import java.util.List;

/**
 * Popup listing the picture folders (layout list_dir, one list_dir_item row per folder). A tap on
 * a row hands that folder to the OnImageDirSelected listener.
 */
public class ListImageDirPopupWindow extends PopupWindow
{
	private List<ImageFloder> mDatas;
	private OnImageDirSelected mImageDirSelected;

	public interface OnImageDirSelected
	{
		void selected(ImageFloder floder);
	}

	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView)
	{
		// The final true makes the popup focusable, so it takes key and touch input while shown.
		super(convertView, width, height, true);
		mDatas = datas;
		// A background drawable, here fully transparent, together with setOutsideTouchable lets a
		// touch outside the popup dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		ListView mListDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		mListDir.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return mDatas.size();
			}

			@Override
			public Object getItem(int position)
			{
				return mDatas.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent)
			{
				if (view == null)
				{
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false);
				}
				ImageFloder floder = mDatas.get(position);
				// Decoding happens on the main thread at every bind. A missing or unreadable file
				// gives null, which leaves the image empty.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first picture is only a small preview, so it is read at 1/8 size.
				options.inSampleSize = 8;
				((ImageView) view.findViewById(R.id.id_dir_item_image)).setImageBitmap(BitmapFactory.decodeFile(floder.getFirstImagePath(), options));
				((TextView) view.findViewById(R.id.id_dir_item_name)).setText(floder.getName());
				((TextView) view.findViewById(R.id.id_dir_item_count)).setText(floder.getCount() + "张");
				return view;
			}
		});
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Until a listener is set, taps are ignored.
				if (mImageDirSelected != null)
				{
					mImageDirSelected.selected(mDatas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected)
	{
		this.mImageDirSelected = mImageDirSelected;
	}
}
