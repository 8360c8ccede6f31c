/*
 * Binds one folder's pictures into a grid and keeps the ticked ones in a static list of full
 * paths. Each bind rebuilds the path from mDirPath and the file name. It sets the tick icon from
 * whether that path is in mSelectedImage. It then installs a click listener that toggles that
 * membership and notifies the handler. Because the list is static, it keeps its contents across
 * folders and adapter instances until other code clears it.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvinex.ssq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures of one folder. A tap ticks or unticks a picture; the ticked full paths are
 * kept in the static mSelectedImage, shared with the upload screen, and the handler gets what 1
 * after every change.
 */
public class PictureSelectAdapter extends BaseAdapter {
	public static List<String> mSelectedImage = new ArrayList<String>();
	private Context context;
	private List<String> mDatas;
	private int mItemLayoutId;
	private String mDirPath;
	private Handler mHandler;

	public PictureSelectAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath, Handler handler) {
		this.context = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		this.mDirPath = dirPath;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(mItemLayoutId, parent, false);
		}
		// The same path string serves for decoding, for the tick icon and as the key in
		// mSelectedImage, so ticking and display always agree on one key per picture.
		final String path = mDirPath + "/" + mDatas.get(position);
		final ImageView mImageView = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView mSelect = (ImageView) convertView.findViewById(R.id.id_item_select);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Grid cells are small, so the picture is read at 1/4 size.
		options.inSampleSize = 4;
		mImageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		// Set on every bind, because a recycled cell may still show another picture's tick.
		mSelect.setImageResource(mSelectedImage.contains(path) ? R.drawable.pictures_selected
				: R.drawable.picture_unselected);
		// A new listener replaces the recycled cell's old one, capturing this cell's path and tick
		// view.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
					mSelect.setImageResource(R.drawable.picture_unselected);
				} else {
					mSelectedImage.add(path);
					mSelect.setImageResource(R.drawable.pictures_selected);
				}
				mHandler.sendEmptyMessage(1);
			}
		});
		return convertView;
	}
}
