/*
 * Shows the pictures queued for upload in a grid, decoding each thumbnail on a background
 * AsyncTask. getView sets a placeholder and tags the image view with the picture's path, then
 * starts a task. When the task ends it looks the view up in the grid by that tag, so a recycled
 * cell never receives a bitmap meant for an earlier picture. Running tasks stay in taskCollection
 * until they finish or cancelTasks drops them.
 */
package com.selvinex.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvinex.ssq.R;
import com.selvinex.util.GridViewForListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the pictures still waiting for upload. Each thumbnail is decoded by its own task;
 * cancelTasks() stops those still running.
 */
public class PicturesUploadAdapter extends BaseAdapter {
	private Context context;
	private GridViewForListView gridView;
	private List<String> data;
	private Set<BitmapWorkerTask> taskCollection = new HashSet<BitmapWorkerTask>();

	public PicturesUploadAdapter(Context context, GridViewForListView gridView, List<String> data) {
		this.context = context;
		this.gridView = gridView;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
			// Hidden only at inflation; recycled cells keep the overlay hidden.
			convertView.findViewById(R.id.id_item_select).setVisibility(View.GONE);
		}
		String path = data.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.id_item_image);
		// The path tag lets the task find the view again only while it still shows that picture.
		imageView.setTag(path);
		imageView.setImageResource(R.drawable.empty_photo);
		BitmapWorkerTask task = new BitmapWorkerTask();
		// Every bind starts a new task, even when the same path is bound again.
		taskCollection.add(task);
		task.execute(path);
		return convertView;
	}

	public void cancelTasks() {
		for (BitmapWorkerTask task : taskCollection) {
			// cancel(false) lets a running decode finish. A cancelled task gets onCancelled
			// instead of onPostExecute, so its bitmap is never applied and it never removes
			// itself; clear() drops it here.
			task.cancel(false);
		}
		taskCollection.clear();
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		private String path;

		@Override
		protected Bitmap doInBackground(String... params) {
			// Kept in a field so onPostExecute can find the view by the same tag.
			path = params[0];
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			return BitmapFactory.decodeFile(path, options);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = (ImageView) gridView.findViewWithTag(path);
			// A failed decode gives null, and the placeholder stays.
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			taskCollection.remove(this);
		}
	}
}
