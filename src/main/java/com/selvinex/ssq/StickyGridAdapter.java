/*
 * Backs a sticky-header photo grid. Each cell shows a cached thumbnail from the SmallPic folder on
 * external storage, with a play badge for .mp4 items and a selection icon in delete mode, and
 * items are grouped under date headers by their section value. A long press flips the shared
 * GlobalBill.m_boolCanDeleteMedia flag and broadcasts jhbs.delpic.load. Taps then either toggle
 * the file in the shared GlobalBill.m_listDeleteMedia list through mHandler, capped at nine, or,
 * outside delete mode, hand the item to PictureActivity and send message 16 to
 * RequestFollows.handle. The adapter also listens to the grid's scroll and requests the next page
 * of media once scrolling stops at the bottom.
 */
package com.selvinex.ssq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.photo.GridItem;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.io.File;
import java.util.List;

public class StickyGridAdapter extends BaseAdapter implements
StickyGridHeadersSimpleAdapter, AbsListView.OnScrollListener {

    /**
     * Root of external storage; thumbnails are read from its SmallPic folder.
     */
    private static final String sdpath=Environment.getExternalStorageDirectory().getPath();
    File vpicFile;
    File smallPicFile;
    private Context context;
    private List<GridItem> list;
    private LayoutInflater mInflater;
    private GridView mGridView;
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private int firstVisibleItem;
    private int visibleItemCount;
    private boolean isFirstEnter = true;
    /**
     * Holder of the cell most recently bound in getView; each getView call reassigns it, so it
     * refers to the current cell only during that call.
     */
    ViewHolder mViewHolder;
    /**
     * Set by onScroll when the last item is on screen and more media can be loaded;
     * onScrollStateChanged consumes it when scrolling stops.
     */
    boolean isLastRow = false;
    int oldY = 0;

    /**
     * Toggles a file's membership in the shared delete list; the cell tap listener posts what 1
     * with the file name as obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String myfilename=msg.obj.toString();
                // This finds the selection icon, since getView tags mydelImageView with the file
                // name while the thumbnail view carries the small path.
                ImageView imageView = (ImageView) mGridView.findViewWithTag(myfilename);
                //scroll发送handler信号时，查到的可能是空值
                if (inDeletePicList(myfilename)) {
                    removePicInDeleteList(myfilename);
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.picture_unselected);
                    }
                    context.sendBroadcast(new Intent("jhbs.delpicnum.update"));
                } else {
                    // Adding stops at nine entries: with eight selected a ninth is accepted, with
                    // nine selected only the toast appears and the list and count broadcast are
                    // skipped.
                    if (GlobalBill.m_listDeleteMedia.size() < 9) {
                        GlobalBill.m_listDeleteMedia.add(myfilename);
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.pictures_selected);
                        }
                        context.sendBroadcast(new Intent("jhbs.delpicnum.update"));
                    } else {
                        FamilyActivity.toast.setText("一次最多只能选中9张");
                        FamilyActivity.toast.show();
                    }
                }
            }
        };
    };

    /**
     * Registers itself as the grid's scroll listener, replacing any listener set before, so paging
     * depends on this adapter being the one attached.
     */
    public StickyGridAdapter(Context context, List<GridItem> list,
                             GridView mGridView) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.mGridView.setOnScrollListener(this);
    }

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
     * 判断文件是否已在待删除列表中
     */
    public boolean inDeletePicList(String picname) {
        // Linear scan by string equality over the shared list; an empty list returns false at
        // once.
        int length = GlobalBill.m_listDeleteMedia.size();
        if (length > 0) {
            for (int k = 0; k < length; k++) {
                if(picname.equals(GlobalBill.m_listDeleteMedia.get(k))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从待删除列表中移除该文件
     */
    public void removePicInDeleteList(String picname) {
        // Removes only the first matching entry and returns right after, so the loop never indexes
        // past the shortened list.
        int length = GlobalBill.m_listDeleteMedia.size();
        if (length > 0) {
            for (int k = 0; k < length; k++) {
                if(picname.equals(GlobalBill.m_listDeleteMedia.get(k))){
                    GlobalBill.m_listDeleteMedia.remove(k);
                    return;
                }
            }
        }
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels; the second decodes with the sample size derived from them.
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
     * Example: a 440x330 source with a 110x110 target gives heightRatio round(3.0)=3 and
     * widthRatio round(4.0)=4, so 3 is returned; a source no larger than the target in both
     * dimensions keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int myposition = position;
        try {
            // A fresh cell is inflated and its holder stored as the view tag; recycled cells reuse
            // the stored holder instead of looking views up again.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater
                        .inflate(R.layout.grid_item2, parent, false);
                mViewHolder.mImageView = (MyImageView) convertView
                        .findViewById(R.id.grid_item);
                mViewHolder.myboImageView=(ImageView) convertView
                        .findViewById(R.id.gridtubo);
                mViewHolder.mydelImageView=(ImageView) convertView
                        .findViewById(R.id.gridtudel2);
                convertView.setTag(mViewHolder);

                //测量ImageView的宽和高
                mViewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                    @Override
                    public void onMeasureSize(int width, int height) {
                        mPoint.set(width, height);
                    }
                });
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            String path=list.get(position).getSmallpath();
            // Tags are reset on every bind because recycled cells still carry the previous item's
            // tags.
            mViewHolder.mImageView.setTag(path);
            final String filename=list.get(position).getFilename();
            mViewHolder.mydelImageView.setTag(filename);
            // Only names ending in .mp4 show the play badge; the check is case-sensitive.
            if(filename.endsWith(".mp4")){
                mViewHolder.myboImageView.setVisibility(View.VISIBLE);
            }else{
                mViewHolder.myboImageView.setVisibility(View.GONE);
            }

            setImageView(mViewHolder.mImageView,filename);
            //删除模式下显示选择图标
            if (GlobalBill.m_boolCanDeleteMedia) {
                mViewHolder.mydelImageView.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mydelImageView.setVisibility(View.GONE);
            }
            //设置选中状态图标
            if (inDeletePicList(filename)) {
                mViewHolder.mydelImageView.setImageResource(R.drawable.pictures_selected);
            } else {
                mViewHolder.mydelImageView.setImageResource(R.drawable.picture_unselected);
            }

            //单击
            mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可以多选删除，而不是显示大图
                    if (GlobalBill.m_boolCanDeleteMedia) {
                        // In delete mode the tap only posts to mHandler, which does the toggle,
                        // the icon change and the count broadcast.
                        Message message = mHandler.obtainMessage();
                        message.what = 1;
                        message.obj = filename;
                        mHandler.sendMessage(message);
                    } else {
                        // The tapped item is placed in the static PictureActivity.gridItem and the
                        // progress dialog shown before message 16 goes to RequestFollows.handle.
                        PictureActivity.gridItem = list.get(myposition);
                        FamilyActivity.proDialog.setTitle("正在下载");
                        FamilyActivity.proDialog.setMessage("请稍等！");
                        FamilyActivity.proDialog.show();
                        RequestFollows.handle
                                .sendEmptyMessage(16);
                    }
                }
            });
            //长按
            mViewHolder.mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Flips delete mode for the whole grid, since the flag lives in GlobalBill and
                    // getView reads it on every bind.
                    if (GlobalBill.m_boolCanDeleteMedia) {
                        GlobalBill.m_boolCanDeleteMedia = false;
                    } else {
                        GlobalBill.m_boolCanDeleteMedia = true;
                    }
                    context.sendBroadcast(new Intent("jhbs.delpic.load"));
                    // Entering delete mode leaves the press unconsumed, so the tap listener also
                    // runs on release and ticks this item. Leaving it consumes the press, so no
                    // download starts on release.
                    return GlobalBill.m_boolCanDeleteMedia == false;
                }
            });

        } catch (Exception e) {

        }
        return convertView;
    }
    /**
     * Video thumbnails are stored as JPEGs, so clip.mp4 maps to SmallPic/clip.jpg; every .mp4
     * occurrence in the name is replaced. An existing file is decoded sampled toward 110x110,
     * otherwise empty_photo is shown.
     */
    private void setImageView(ImageView imageView,String filename) {
        smallPicFile = new File(sdpath+"/SmallPic/"+
                filename.replace(".mp4", ".jpg"));
        if (smallPicFile.exists()) {
            imageView.setImageBitmap(getSmallBitmap1(sdpath+"/SmallPic/"+
                    filename.replace(".mp4", ".jpg"),110,110));
        } else {
            imageView.setImageResource(R.drawable.empty_photo);
        }

    }
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder = null;
        // Returns null for an empty list or a position past the end.
        if (list.size() > 0 && position<=list.size()-1) {
            if (convertView == null) {
                mHeaderHolder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.header, parent, false);


                mHeaderHolder.mTextView = (TextView) convertView
                        .findViewById(R.id.header);
                convertView.setTag(mHeaderHolder);

            } else {
                mHeaderHolder = (HeaderViewHolder) convertView.getTag();
            }
            mHeaderHolder.mTextView.setText(list.get(position).getDate());
            return convertView;
        } else {
            return null;
        }
    }

    /**
     * The item's section is the header id, so neighbouring items with the same section share one
     * header.
     */
    @Override
    public long getHeaderId(int position) {
        return list.get(position).getSection();
    }

    public static class ViewHolder {
        public MyImageView mImageView;
        public ImageView mydelImageView;
        public ImageView myboImageView;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    public void cancelTasks() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging runs only once scrolling has settled at the bottom; clearing isLastRow and
        // m_boolNotInLoad before sending message 35 keeps later scroll events from requesting
        // again until the flag is set back to true.
        if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
            if(GlobalBill.m_boolNotInLoad && GlobalBill.m_boolHasMoreMedia){
                isLastRow=false;
                GlobalBill.m_boolNotInLoad=false;
                FamilyActivity.proDialog.setTitle("正在加载");
                FamilyActivity.proDialog.setMessage("请稍等！");
                FamilyActivity.proDialog.show();
                RequestFollows.handle.sendEmptyMessage(35);//再次获取照片列表
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: with 20 items, first visible 12 and 8 visible, 12+8 equals 20, so the last item
        // is showing; the totalItemCount check keeps an empty grid from matching.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount > 0 ) {
            if(GlobalBill.m_boolNotInLoad && GlobalBill.m_boolHasMoreMedia){
                isLastRow = true;
            }
        }
    }
    /**
     * Walks every item but writes into the one thumbnail view held by mViewHolder, decoding each
     * file at full size, so that view ends showing the last item's thumbnail or the placeholder.
     */
    private void loadImage5(){
        for(int i=0;i<list.size();i++) {
            list.get(i).getSmallpath();
            ImageView imageView = mViewHolder.mImageView;
            String vpicname=sdpath+"/SmallPic/"+list.get(i).getFilename().replace(".mp4", ".jpg");
            vpicFile=new File(vpicname);
            if(vpicFile.exists()){
                Bitmap bitmap=BitmapFactory.decodeFile(vpicname);
                imageView.setImageBitmap(bitmap);
            }else{
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_photo));
            }
        }
    }
}
