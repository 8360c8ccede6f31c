/*
 * Hosts a set of child activities inside one layout container and swaps which one is shown in
 * response to EventBus messages, button taps, a chooser dialog and camera or gallery results. Each
 * switch usually destroys the other known child activities by tag, then starts the new one through
 * the local activity manager and embeds its window's decor view in the container. Saving a
 * selected item and loading more items run on a new thread through RxJava, read static state in
 * MediaListActivity, and pass an integer flag back on the main thread to a handler that shows
 * prompts or launches a viewer. EventBus registration in onCreate is paired with unregistering in
 * onDestroy, which also cancels any pending subscription.
 */
package com.selvinex.view;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvinex.photo.FileDayHashMap;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.ImageUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaActivity extends ActivityGroup {
    /**
     * Message strings compared against FirstEvent.getMsg() in onEventMainThread to pick the next
     * screen or action.
     */
    public static final String m_stringSavePictureOrVideo = "savePictureOrVideo";
    public static final String m_stringLoadMorePictureOrVideo = "loadMorePictureOrVideo";
    /**
     * Holds the latest save or load-more subscription; each new start overwrites it, and onDestroy
     * unsubscribes whichever one is stored.
     */
    private Subscription m_subscription;
    public static final String m_stringGotoMorePictureUpload = "morePictureUpload";
    public static final String m_stringGotoPictureMain = "gotoPictureMain";
    public static final String m_stringPictureRefresh = "pictureRefresh";

    public static final String m_stringVideoRecordFinish = "videoRecordFinish";
    public static final String m_stringVideoRecordFail = "videoRecordFail";
    Tip mytip;
    /**
     * Request code for camera captures, used both by the chooser dialog and by the retake path in
     * onActivityResult.
     */
    private final int PhotoCode = 12;
    public static int videotype = 0;
    public static int degree = 0;
    public static String filePath;
    /**
     * Path of the JPEG the camera was told to write, set by getCameraIntent and read back in
     * onActivityResult, so it always refers to the most recently built capture intent.
     */
    private String m_filePath;
    Bitmap mybittemp = null;

    /**
     * Created in onCreate and used by loadMorePictureOrVideo to fetch the next batch of items.
     */
    FileDayHashMap fileDayHashMap;

    /**
     * Shows or hides the camera button (Signal) and back button (Return), clears the container
     * with the given id and paints it white, then starts the child activity under tag and adds its
     * decor view as the container's content. Callers normally run destroyUndisplayedActivity first
     * so that the other children are torn down before the new one is shown.
     */
    public void addIntentToLayoutView(int id, String tag, Intent intent,
                                      boolean Return, boolean Signal) {
        if (Signal) {
            findViewById(R.id.pcam).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pcam).setVisibility(View.GONE);
        }
        if (Return) {
            findViewById(R.id.pfanhui).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pfanhui).setVisibility(View.GONE);
        }
        ((LinearLayout) findViewById(id)).removeAllViews();
        findViewById(id).setBackgroundColor(Color.WHITE);
        Window window = getLocalActivityManager().startActivity(tag, intent);
        ((LinearLayout) findViewById(id)).addView(window.getDecorView());
    }

    /**
     * Variant with a background choice: when isWhiteBg is true the container only gets a white
     * background and is not cleared before the new view is appended; when false it is cleared and
     * myviewgroup1 is painted black. onCreate uses true for the first list, and the video recorder
     * screens use false.
     */
    public void addIntentToLayoutView(int id, String tag, Intent intent,
                                      boolean Return, boolean Signal, boolean isWhiteBg) {
        if (Signal) {
            findViewById(R.id.pcam).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pcam).setVisibility(View.GONE);
        }
        if (Return) {
            findViewById(R.id.pfanhui).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.pfanhui).setVisibility(View.GONE);
        }
        if (isWhiteBg) {
            findViewById(id).setBackgroundColor(Color.WHITE);
        } else {
            ((LinearLayout) findViewById(id)).removeAllViews();
            findViewById(R.id.myviewgroup1).setBackgroundColor(Color.BLACK);
        }
        Window window = getLocalActivityManager().startActivity(tag, intent);
        ((LinearLayout) findViewById(id)).addView(window.getDecorView());
    }

    @Override
    protected void onDestroy() {
        // Cancels a still running save or load so that its main-thread callback is not delivered
        // after the activity is gone.
        if (null != m_subscription && !m_subscription.isUnsubscribed()) {
            m_subscription.unsubscribe();
        }
        super.onDestroy();
        // Pairs with the register call in onCreate; after this no further FirstEvent messages
        // reach this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Destroys every known child tag except the one passed in. "PictureList" is not in this list,
     * so the list screen survives and is reused; callers pass "PictureAll", which matches no
     * entry, so all listed children are destroyed.
     */
    public void destroyUndisplayedActivity(String tag) {
        String[] allActivityName = {"PictureUpload", "PicturesSelect",
                "RecordVideo", "PicturesUpload", "VideoUpload"};
        for (int i = 0, length = allActivityName.length; i < length; ++i) {
            if (!tag.equals(allActivityName[i])) {
                getLocalActivityManager().destroyActivity(allActivityName[i],
                        true);
            }
        }
    }

    /**
     * Same as destroyUndisplayedActivity but also destroys "PictureList", so the next
     * addIntentToLayoutView with that tag builds a fresh list instead of reusing the old one.
     */
    public void destroyUndisplayedActivityAndList(String tag) {
        String[] allActivityName = {"PictureUpload", "PictureList",
                "PicturesSelect", "RecordVideo", "PicturesUpload",
                "VideoUpload"};
        for (int i = 0, length = allActivityName.length; i < length; ++i) {
            if (!tag.equals(allActivityName[i])) {
                getLocalActivityManager().destroyActivity(allActivityName[i],
                        true);
            }
        }
    }

    /**
     * Called by EventBus on the main thread for each posted FirstEvent. Goto-main and refresh both
     * end on the list screen, with refresh also flagging thumbnails and rebuilding the list; a
     * finished recording opens video upload; a failed recording prompts and reopens the recorder
     * on black; save starts the background save; more-picture-upload opens multi-picture upload.
     * Any other message does nothing.
     */
    public void onEventMainThread(FirstEvent event) {
        String strMsg = event.getMsg();

        if (m_stringGotoPictureMain.equals(strMsg)
                || m_stringPictureRefresh.equals(strMsg)) {
            if (m_stringPictureRefresh.equals(strMsg)) {
                // Set before the list is rebuilt below; onCreate resets it to false after showing
                // its initial list.
                GlobalBill.m_boolCanRefreshMediaThumbnail = true;
                destroyUndisplayedActivityAndList("PictureAll");
            } else {
                destroyUndisplayedActivity("PictureAll");
            }
            addIntentToLayoutView(R.id.myviewgroup1, "PictureList",
                    new Intent(this, MediaListActivity.class), false, true);
        }
        else if (m_stringVideoRecordFinish.equals(strMsg)) {
            destroyUndisplayedActivity("PictureAll");
            addIntentToLayoutView(R.id.myviewgroup1, "VideoUpload", new Intent(
                    this, VideoUploadActivity.class), true, false);
        } else if (m_stringVideoRecordFail.equals(strMsg)) {
            GlobalBill.displayPromptMessage("视频录制失败，请重新录制");

            destroyUndisplayedActivity("PictureAll");
            addIntentToLayoutView(R.id.myviewgroup1, "RecordVideo", new Intent(
                    this, RecordVideoActivity.class), true, false, false);
        } else if (m_stringSavePictureOrVideo.equals(strMsg)) {
            observableAsSavePictureOrVideo();
        } else if (m_stringGotoMorePictureUpload.equals(strMsg)) {
            destroyUndisplayedActivity("PictureAll");
            addIntentToLayoutView(R.id.myviewgroup1, "PicturesUpload", new Intent(
                    this, PicturesUploadActivity.class), true, false);
        }
    }

    /**
     * Runs savePictureOrVideo once on a new thread, emits its flag and completes. onError is
     * empty, so an exception thrown during the save produces no prompt and no call to
     * handleSavePictureOrVideo.
     */
    private void observableAsSavePictureOrVideo() {
        // Without the condition reported by isNetworkConnected, nothing starts and the user is asked
        // to connect.
        if (GlobalBill.isNetworkConnected(getApplicationContext())) {
            m_subscription = Observable
                    .create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            // Skips the work when the subscriber was already unsubscribed before
                            // the worker thread ran.
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    int i = savePictureOrVideo();
                                    subscriber.onNext(i);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(Integer value) {
                            handleSavePictureOrVideo(value);
                        }
                    });
        } else {
            GlobalBill.displayPromptMessage("请打开网络连接");
        }
    }

    /**
     * Returns 1 when saving MediaListActivity.gridItem succeeds, otherwise 0. Names ending in
     * ".mp4" go to saveVideoSource and all others to saveImgSource, so "clip.mp4" is saved as
     * video and "a.jpg" as an image. A null gridItem throws here, which the Rx wrapper routes to
     * onError.
     */
    public int savePictureOrVideo() {
        int iRetFlag = 0;

        if (MediaListActivity.gridItem.getFilename().endsWith(".mp4")) {
            boolean isSucc = ImageUtil.saveVideoSource(MediaListActivity.gridItem);
            if (isSucc) {
                iRetFlag = 1;
            }
        } else {
            boolean isSucc = ImageUtil.saveImgSource(MediaListActivity.gridItem);
            if (isSucc) {
                iRetFlag = 1;
            }
        }

        return iRetFlag;
    }

    public void handleSavePictureOrVideo(int iRetFlag) {
        if (1 == iRetFlag) {
            try {
                if (MediaListActivity.gridItem.getFilename().endsWith("mp4")) {

                    GlobalBill.displayPromptMessage("下载成功");

                    try {
                        Intent videointent = new Intent(Intent.ACTION_VIEW);
                        Uri data = Uri.parse("file://"
                                + Environment.getExternalStorageDirectory().getPath()
                                + "/VideoSave/" + MediaListActivity.gridItem.getFilename());
                        videointent.setDataAndType(data, "video/mp4");
                        // Throws when no installed app handles ACTION_VIEW for video/mp4; the
                        // catch turns that into a prompt to install a player.
                        startActivity(videointent);
                    } catch (Exception e) {
                        GlobalBill.displayPromptMessage("请安装视频播放器");
                    }

                } else {

                    GlobalBill.displayPromptMessage("下载成功");

                    Intent picIntent = new Intent(this,
                            PictureContentActivity.class);
                    picIntent.putExtra("name", MediaListActivity.gridItem
                            .getFilename());
                    startActivity(picIntent);
                }
                // Cleared only after a viewer was launched, so the next save needs a fresh
                // selection in the list.
                MediaListActivity.gridItem = null;
            } catch (Exception e) {

            }
        } else {
            GlobalBill.displayPromptMessage("下载失败");
        }
    }

    /**
     * Same shape as the save path, but runs loadMorePictureOrVideo and hands its flag to
     * handleLoadMorePictureOrVideo; without a network connection it does nothing and shows no
     * prompt.
     */
    private void observableAsLoadMorePictureOrVideo() {
        if (GlobalBill.isNetworkConnected(getApplicationContext())) {
            m_subscription = Observable
                    .create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            if (!subscriber.isUnsubscribed()) {
                                try {
                                    int i = loadMorePictureOrVideo();
                                    subscriber.onNext(i);
                                    subscriber.onCompleted();
                                } catch (Exception e) {
                                    subscriber.onError(e);
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(Integer value) {
                            handleLoadMorePictureOrVideo(value);
                        }
                    });
        }
    }

    /**
     * Maps the result of phoneGetNextAdapterList to a flag: 0 or 2 saves a small image for each
     * item in nonHeaderIdList and returns 2, or 0 if that list is null; 1 returns 1; any other
     * value returns 0. For example, a result of 2 with five items saves five small images and
     * returns 2.
     */
    public int loadMorePictureOrVideo() {
        int iRetFlag = 0;

        // Passes the logged-in user's phoneNumber field and the shared list from
        // MediaListActivity.
        int picresult = fileDayHashMap.phoneGetNextAdapterList(
                GlobalBill.m_user.getFieldValue("phoneNumber"),
                MediaListActivity.nonHeaderIdList);
        if (0 == picresult || 2 == picresult) {
            if (MediaListActivity.nonHeaderIdList != null) {
                int iCount = MediaListActivity.nonHeaderIdList.size();
                if (iCount > 0) {
                    for (int i = 0; i < iCount; ++i) {
                        ImageUtil.saveSmallImge(MediaListActivity.nonHeaderIdList
                                .get(i));
                    }
                }
                iRetFlag = 2;
            }
        } else if (1 == picresult) {
            iRetFlag = 1;
        }

        return iRetFlag;
    }

    /**
     * Flag 1 means nothing new: the loading flag is reset and the user is told. Flag 2 sends the
     * "jhbs.morepic.add" broadcast for a receiver to add the items, without dismissing progress
     * here. Any other flag dismisses progress and resets the loading flag.
     */
    public void handleLoadMorePictureOrVideo(int iRetFlag) {
        if (1 == iRetFlag) {
            GlobalBill.m_boolNotInLoad = true;
            GlobalBill.displayPromptMessage("已经没有新照片或视频了");
        } else if (2 == iRetFlag) {

            sendBroadcast(new Intent("jhbs.morepic.add"));
        } else {
            GlobalBill.dismissProgress();
            GlobalBill.m_boolNotInLoad = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks portrait, inflates the container layout, then registers with EventBus before the
        // first child is shown so that messages from children are received.
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.viewgroup3);

        EventBus.getDefault().register(this);

        // Builds the chooser dialog once; the camera button only shows this same instance.
        mytip = new Tip(this, 600, 400);

        // FileDayHashMap is given a fixed directory on external storage.
        fileDayHashMap = new FileDayHashMap("/sdcard/photoTest/");
        ((ImageView) findViewById(R.id.pfanhui))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while GlobalBill.m_boolClickable is false. Both
                        // branches destroy the other children and show the list screen.
                        if (GlobalBill.m_boolClickable) {
                            if (GlobalBill.m_intCurrentStep == 30
                                    && RecordVideoActivity.recordState == 0) {
                                destroyUndisplayedActivity("PictureAll");
                                addIntentToLayoutView(R.id.myviewgroup1,
                                        "PictureList", new Intent(
                                                MediaActivity.this,
                                                MediaListActivity.class), false,
                                        true);
                            } else {
                                destroyUndisplayedActivity("PictureAll");
                                addIntentToLayoutView(R.id.myviewgroup1,
                                        "PictureList", new Intent(
                                                MediaActivity.this,
                                                MediaListActivity.class), false,
                                        true);
                            }
                        }
                    }
                });

        ((ImageView) findViewById(R.id.pcam))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the three-option chooser for picking pictures, taking a photo or
                        // recording video.
                        mytip.show();
                    }
                });


        // The first list uses the white-background variant, so the container is not cleared before
        // it is added.
        addIntentToLayoutView(R.id.myviewgroup1, "PictureList", new Intent(
                MediaActivity.this, MediaListActivity.class), false, true, true);
        GlobalBill.m_boolCanRefreshMediaThumbnail = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Exceptions from the configuration handling are caught and ignored.
        try {
            super.onConfigurationChanged(newConfig);

            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int iOrientation = getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds an image capture intent whose EXTRA_OUTPUT points at
     * DCIM/Camera/<yyyy_MM_dd_HH_mm_ss>.jpg on external storage, creating the directory when it is
     * missing.
     */
    public Intent getCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        String definedName = Environment.getExternalStorageDirectory()
                .toString()
                + "/DCIM/Camera";
        File cameraDir = new File(definedName);
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        File file = new File(cameraDir, str + ".jpg");
        // Stored because the camera writes the photo to the EXTRA_OUTPUT file, and
        // onActivityResult reads the picture from this path rather than from the returned intent.
        m_filePath = cameraDir + "/" + str + ".jpg";

        Uri mOutPutFileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);


        return intent;
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and outHeight
     * without allocating pixels, and the second decodes with the computed sample size. Returns
     * null when the file cannot be decoded.
     */
    public Bitmap getSmallBitmap1(String filePath, int SupportWidth,
                                  int SupportHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, SupportWidth,
                SupportHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Uses the smaller of the rounded height and width ratios, and 1 when the image already fits
     * both bounds. For a 4000x3000 photo with bounds 1024x600, heightRatio is round(5.0) = 5 and
     * widthRatio is round(3.91) = 4, so 4 is returned and the decode gives about 1000x750.
     * BitmapFactory rounds non-power-of-two sample sizes down to a power of two.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: cancel returns to the list without destroying other children; otherwise
        // the new photo is decoded within 1024x600 into PictureUploadActivity.m_SelectedBitmap and
        // the upload screen is shown.
        if (requestCode == PhotoCode) {
            if (resultCode == RESULT_CANCELED) {
                addIntentToLayoutView(R.id.myviewgroup1, "PictureList",
                        new Intent(this, MediaListActivity.class), false, true);
            } else {

                String path = m_filePath;
                try {


                    if (null != PictureUploadActivity.m_SelectedBitmap) {
                        // Recycles the previous shared bitmap before replacing it to release its
                        // pixel memory; any error doing so is ignored.
                        PictureUploadActivity.m_SelectedBitmap.recycle();
                    }
                } catch (Exception e) {
                }
                PictureUploadActivity.m_SelectedBitmap = getSmallBitmap1(path, 1024,
                        600);
                destroyUndisplayedActivity("PictureAll");

                if (null != PictureUploadActivity.m_SelectedBitmap) {
                    addIntentToLayoutView(R.id.myviewgroup1, "PictureUpload",
                            new Intent(this, PictureUploadActivity.class), true,
                            false);
                }
                else {
                    // The photo could not be decoded, so take it again
                    startActivityForResult(getCameraIntent(), PhotoCode);
                }
            }
        } else if (requestCode == 15) {
            // Request code 15 is handled as a picked video. Cancel shows the list; otherwise the
            // content Uri is resolved to a file path through the MediaStore DATA column, stored in
            // VideoUploadActivity.filePath, and the video upload screen is shown. A null intent,
            // null Uri, null cursor or empty cursor leaves the screen unchanged, and the early
            // returns skip the super call below.
            if (resultCode == RESULT_CANCELED) {
                destroyUndisplayedActivity("PictureAll");
                addIntentToLayoutView(R.id.myviewgroup1, "PictureList",
                        new Intent(this, MediaListActivity.class), false, true);
            } else {
                ContentResolver cr = this.getContentResolver();
                if (null == data) {
                    return;
                }
                Uri originalUri = data.getData();
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                if (null == originalUri) {
                    return;
                }
                Cursor cursor = cr.query(originalUri, filePathColumn, null,
                        null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        VideoUploadActivity.filePath = cursor.getString(0);
                        destroyUndisplayedActivity("PictureAll");
                        addIntentToLayoutView(R.id.myviewgroup1, "VideoUpload",
                                new Intent(this, VideoUploadActivity.class), true,
                                false);
                    }
                }
            }
        }
        // Reached for other request codes and for every path above that does not return early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fullscreen chooser dialog with three image buttons: myphoto1 opens multi-picture selection,
     * myphoto2 starts the camera, and myphoto3 opens the video recorder. Each button dismisses the
     * dialog before switching.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public class Tip {

        private Dialog mDialog;
        ImageView myphoto1;
        ImageView myphoto2;
        ImageView myphoto3;

        public Tip(Context context, int width, int heigth) {

            // Uses the dialog style from resources and requests fullscreen on the dialog window;
            // the layout is inflated without a parent and set as the content at the end.
            mDialog = new Dialog(context, R.style.dialog);

            Window window = mDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = 0;

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.photo_item2, null);
            myphoto1 = (ImageView) layout.findViewById(R.id.myphoto1);
            myphoto2 = (ImageView) layout.findViewById(R.id.myphoto2);
            myphoto3 = (ImageView) layout.findViewById(R.id.myphoto3);

            myphoto1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    destroyUndisplayedActivity("PictureAll");
                    addIntentToLayoutView(R.id.myviewgroup1, "PicturesSelect",
                            new Intent(MediaActivity.this,
                                    PicturesSelectActivity.class), true, false);
                }
            });

            myphoto2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }


                    // No children are destroyed here; that happens in onActivityResult once the
                    // camera returns.
                    startActivityForResult(getCameraIntent(), PhotoCode);
                }
            });

            myphoto3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    destroyUndisplayedActivity("PictureAll");

                    addIntentToLayoutView(R.id.myviewgroup1, "RecordVideo",
                            new Intent(MediaActivity.this,
                                    RecordVideoActivity.class), true, false, false);
                }
            });

            mDialog.setContentView(layout);
        }

        @SuppressLint("NewApi")
        public void show() {
            // Shows the dialog built in the constructor; the same instance and its listeners are
            // reused on every tap.
            mDialog.show();

        }

    }

}
