/*
 * Feeds a sticky-header grid of photo and video thumbnails, where each GridItem supplies a
 * filename, a date header and a section id. getView binds each cell: a downsampled thumbnail from
 * the SmallPic folder, a play badge for .mp4 files, and a selection tick shown only while
 * GlobalBill.m_boolCanDeleteMedia is set. A tap either starts a download through an EventBus event
 * or toggles the filename in GlobalBill.m_listDeleteMedia, then sends message 1000 to the handler;
 * a long press toggles delete mode. The adapter also listens to the grid's scrolling and asks for
 * the next page once the last item has been reached and scrolling stops.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.photo.GridItem;
import com.selvinex.ssq.MyImageView;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.view.MediaListActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class MediaListAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter, AbsListView.OnScrollListener {

	private Context context;
	private List<GridItem> list;
	ViewHolder mViewHolder;
	private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
	File listThumbnailFile, thumbnailFile;

	private GridView mGridView;

	/**
	 * Set by onScroll when the last item is visible and cleared by onScrollStateChanged once a
	 * load-more request is posted, so a request only goes out after the user has reached the end.
	 */
	boolean isLastRow = false;
	int oldY = 0;

	/**
	 * Registers the adapter as the grid's scroll listener, which replaces any listener set on that
	 * grid before.
	 */
	public MediaListAdapter(Context context, List<GridItem> list,
			GridView mGridView, Handler handler) {
		this.context = context;
		this.list = list;
		this.mGridView = mGridView;
		this.mGridView.setOnScrollListener(this);
		this.handler = handler;
	}

	/**
	 * Receives an empty message with what = 1000 after every change to the delete selection.
	 */
	private Handler handler;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear scan using equals on picname, so a null name throws instead of returning false.
	 */
	public boolean inDeletePicList(String picname) {
		boolean returnboo = false;
		int length = GlobalBill.m_listDeleteMedia.size();
		if (length > 0) {
			for (int k = 0; k < length; k++) {
				if (picname.equals(GlobalBill.m_listDeleteMedia.get(k))) {
					returnboo = true;
					break;
				}

			}
		}
		return returnboo;
	}

	/**
	 * Removes only the first matching entry and stops.
	 */
	public void removePicInDeleteList(String picname) {
		int length = GlobalBill.m_listDeleteMedia.size();
		if (length > 0) {
			for (int k = 0; k < length; k++) {
				if (picname.equals(GlobalBill.m_listDeleteMedia.get(k))) {
					GlobalBill.m_listDeleteMedia.remove(k);
					break;
				}

			}
		}
	}

	/**
	 * Decodes twice: the bounds-only pass fills outWidth and outHeight without allocating pixels,
	 * and the second pass decodes with the sample size worked out from them.
	 */
	public Bitmap getSmallBitmap1(String filePath, int SupportWidth,
			int SupportHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, SupportWidth,
				SupportHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Takes the smaller of the two rounded ratios, so neither side is shrunk below the request by
	 * much. For example, a 440x330 image with a 110x110 request gives height ratio 3 and width
	 * ratio 4, so it returns 3.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image that already fits on both sides keeps a sample size of 1 and is decoded at full
		// size.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Copied into a final local so the click listener can read the position of this bind.
		final int myposition = position;
		// Any exception while binding is swallowed, and the view is still returned with whatever
		// was bound so far.
		try {
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item2, parent, false);
				mViewHolder.mImageView = (MyImageView) convertView
						.findViewById(R.id.grid_item);
				mViewHolder.myboImageView = (ImageView) convertView
						.findViewById(R.id.gridtubo);
				mViewHolder.mydelImageView = (ImageView) convertView
						.findViewById(R.id.gridtudel2);
				convertView.setTag(mViewHolder);
				// 调用自定义控件MyImageView中定义的回调方法
				// 当MyImageView的onMeasure方法执行结束后，会接着执行onMeasureSize方法进行回调
				// 而回调方法中的参数width和height就是MyImageView的宽和高，我们封装到Point对象中
				mViewHolder.mImageView
						.setOnMeasureListener(new MyImageView.OnMeasureListener() {

							@Override
							public void onMeasureSize(int width, int height) {
								mPoint.set(width, height);
							}
						});
			} else {
				// A recycled cell brings its holder back, so mViewHolder always points at the cell
				// bound most recently.
				mViewHolder = (ViewHolder) convertView.getTag();

			}

			final String path = list.get(position).getSmallpath();// 获取缩略图的路径
			mViewHolder.mImageView.setTag(path);// 为mImageView设置标记
			final String filename = list.get(position).getFilename();
			// The filename tag is what lets the click handler find this tick icon again with
			// findViewWithTag.
			mViewHolder.mydelImageView.setTag(filename);
			// Only a lowercase .mp4 suffix gets the play badge.
			if (filename.endsWith(".mp4")) {
				mViewHolder.myboImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.myboImageView.setVisibility(View.GONE);
			}
			setImageView(mViewHolder.mImageView, filename);
			if (GlobalBill.m_boolCanDeleteMedia) {
				mViewHolder.mydelImageView.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.mydelImageView.setVisibility(View.GONE);
			}

			if (inDeletePicList(filename)) {
				mViewHolder.mydelImageView
						.setImageResource(R.drawable.pictures_selected);
			} else {
				mViewHolder.mydelImageView
						.setImageResource(R.drawable.picture_unselected);
			}

			// Set again on every bind so that a recycled cell acts on its current item, not on an
			// earlier one.
			mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!GlobalBill.m_boolCanDeleteMedia) {
						// The chosen item goes into a static field before the event is posted, so
						// the handler of savePictureOrVideo can read it.
						MediaListActivity.gridItem = list.get(myposition);
						GlobalBill.displayProgressMessage("正在下载", "请稍等！");
						EventBus.getDefault().post(
								new FirstEvent("savePictureOrVideo"));
					} else {
						// Finds the tick by its filename tag rather than through mViewHolder,
						// which may belong to another cell by the time of the click.
						ImageView imageView = (ImageView) MediaListAdapter.this.mGridView
								.findViewWithTag(filename);
						if (inDeletePicList(filename)) {
							removePicInDeleteList(filename);
							imageView
									.setImageResource(R.drawable.picture_unselected);
							handler.sendEmptyMessage(1000);
						} else {
							// At most 9 files can be selected; a tap on a tenth only shows a
							// prompt and leaves the list as it is.
							if (GlobalBill.m_listDeleteMedia.size() >= 9) {
								GlobalBill.displayPromptMessage("一次最多只能选中9张");
							} else {
								GlobalBill.m_listDeleteMedia.add(filename);
								imageView
										.setImageResource(R.drawable.pictures_selected);
								handler.sendEmptyMessage(1000);
							}

						}
					}

				}
			});
			mViewHolder.mImageView
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							if (GlobalBill.m_boolCanDeleteMedia) {
								GlobalBill.m_boolCanDeleteMedia = false;
							} else {
								GlobalBill.m_boolCanDeleteMedia = true;
							}
							context.sendBroadcast(new Intent("jhbs.delpic.load"));
							// Entering delete mode leaves the long press unconsumed, so the click
							// listener also runs on release and ticks this item. Leaving it
							// consumes the press, so no download starts on release.
							return GlobalBill.m_boolCanDeleteMedia == false;
						}
					});
		} catch (Exception e) {

		}
		return convertView;
	}

	private void setImageView(ImageView imageView, String filename) {
		// The thumbnail name is the filename with every ".mp4" replaced by ".jpg", so "clip.mp4"
		// reads SmallPic/clip.jpg and "a.jpg" reads SmallPic/a.jpg.
		thumbnailFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"
				+ filename.replace(".mp4", ".jpg"));
		if (thumbnailFile.exists()) {
			imageView
					.setImageBitmap(getSmallBitmap1(
							GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"
									+ filename.replace(".mp4", ".jpg"), 110,
							110));
		} else {
			// Falls back to a placeholder when no thumbnail file exists yet.
			imageView.setImageResource(R.drawable.empty_photo);
		}

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder mHeaderHolder;
		// An out-of-range position or an empty list yields a null header view.
		if (list.size() > 0 && position <= list.size() - 1) {
			if (convertView == null) {
				mHeaderHolder = new HeaderViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.header, parent, false);
				mHeaderHolder.mTextView = (TextView) convertView
						.findViewById(R.id.header);
				convertView.setTag(mHeaderHolder);
			} else {
				mHeaderHolder = (HeaderViewHolder) convertView.getTag();
			}
			mHeaderHolder.mTextView
					.setText(list.get(position).getDate());

		} else {
			convertView = null;
		}
		return convertView;

	}

	@Override
	public long getHeaderId(int position) {
		// Items that share a section value are grouped under one date header.
		return list.get(position).getSection();
	}

	public void cancelTasks() {

	}

	public static class ViewHolder {
		public MyImageView mImageView;
		public ImageView myboImageView;
		public ImageView mydelImageView;

	}

	public static class HeaderViewHolder {
		public TextView mTextView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All four conditions must hold: the end was reached, scrolling has stopped, no load is
		// running and more media exist.
		if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& GlobalBill.m_boolNotInLoad && GlobalBill.m_boolHasMoreMedia) {
			isLastRow = false;
			// Clearing m_boolNotInLoad blocks further requests until it is set back to true.
			GlobalBill.m_boolNotInLoad = false;
			// Posted on the org.simple EventBus with the tag "loadMorePictureOrVideo", not on the
			// greenrobot bus used for downloads.
			org.simple.eventbus.EventBus.getDefault().post("loadMorePictureOrVideo",
					"loadMorePictureOrVideo");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// True when the last visible item is the final one. For example, first 20 plus 12 visible
		// equals a total of 32.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0 && GlobalBill.m_boolNotInLoad && GlobalBill.m_boolHasMoreMedia) {
			isLastRow = true;
		}
	}

	private void loadImages() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).getSmallpath();
			ImageView imageView = mViewHolder.mImageView;
			String vpicname = GlobalBill.EXTERNAL_STORAGE_PATH + "/SmallPic/"
					+ list.get(i).getFilename().replace(".mp4", ".jpg");
			listThumbnailFile = new File(vpicname);
			if (listThumbnailFile.exists()) {
				Bitmap bitmap =BitmapFactory.decodeFile(vpicname);
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(
						R.drawable.empty_photo));
			}
		}

	}

}
