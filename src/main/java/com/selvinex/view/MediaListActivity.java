/*
 * Shows the user's pictures and videos in a grid grouped by date, and lets the user select items
 * and delete them. A load runs getSmallPicture on a new thread, which fills the static
 * nonHeaderIdList and writes a thumbnail for each item. displayPictures then runs on the main
 * thread, gives each item a date section, sorts the list and builds the adapter. Later pages are
 * requested through the loadMorePictureOrVideo bus tag, and broadcasts registered in onCreate
 * drive the refresh, delete and append steps. The GlobalBill flags m_boolNotInLoad and
 * m_boolMediaListCanSlip are static state that gates further loads and scrolling.
 */
package com.selvinex.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.selvinex.photo.FileDayHashMap;
import com.selvinex.photo.GridItem;
import com.selvinex.ssq.R;
import com.selvinex.util.FirstEvent;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.ImageUtil;
import com.selvinex.util.YMComparator1;
import com.selvinex.view.adapter.MediaListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaListActivity extends Activity 
{
	/**
	 * Stays null until displayPictures has run, so the receiver wraps some notifyDataSetChanged
	 * calls in try.
	 */
	private MediaListAdapter adapter = null;
	List<String> images;
	/**
	 * Static, so it outlives this instance; displayPictures sets it to 1 after the first
	 * successful display.
	 */
	public static int myflag = 0;
	public static GridItem gridItem=null;
	/**
	 * Static and replaced by a new empty list in each onCreate; the background load fills it and
	 * the adapter shows it.
	 */
	public static List<GridItem> nonHeaderIdList = null;
	/**
	 * After generateHeaderId has run this is the same object as nonHeaderIdList, because that
	 * method returns its argument.
	 */
	List <GridItem> hasHeaderIdList;
	/**
	 * Kept with timer so the next display can cancel a delay that is still pending.
	 */
	TimerTask task ;
	Timer timer;
	MyUpdatePic myUpdatePic;
	private Subscription m_subscription;
	// Kept for the life of the screen, so each load asks for the page before the oldest one held.
	FileDayHashMap fileDayHashMap = new FileDayHashMap("/sdcard/photoTest/");
	int count = 0;
	/**
	 * Only asks for a connection when isNetworkConnected is false. getSmallPicture runs on a new
	 * thread, and its result reaches handleGetSmallPicture on the main thread. An error frees the
	 * lock and ends the load as an empty result does. onCompleted does nothing.
	 */
	private void observableAsGetSmallPicture()
	{
		if(GlobalBill.isNetworkConnected(getApplicationContext()))
		{
			// Stored so onDestroy can unsubscribe while a load is still running.
			m_subscription = Observable.create(new Observable.OnSubscribe<Integer>(){
	
				@Override
				public void call(Subscriber<? super Integer> subscriber) 
				{
					if(!subscriber.isUnsubscribed())
					{
						try
						{
							int result = getSmallPicture();
							subscriber.onNext(result);
							subscriber.onCompleted();
						}
						catch(Exception e)
						{
							subscriber.onError(e);
						}
					}
				}

			})
			.subscribeOn(Schedulers.newThread())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Integer>()
			{
				@Override
				public void onCompleted() 
				{
				}
				@Override
				public void onError(Throwable e) 
				{
					// getSmallPicture may have thrown after clearing m_boolNotInLoad, so the flag
					// is set back here or no later load could start.
					freeLock();
					handleGetSmallPicture(0);
				}
				@Override
				public void onNext(Integer result) 
				{
					handleGetSmallPicture(result);
				}

			});
		} else
		{
			GlobalBill.displayPromptMessage("请打开网络连接");
		}
	}
	/**
	 * Every call sets m_boolNotInLoad, so the next pull-up can load again.
	 */
	public void freeLock()
	{
		if(count == 0)
		{
			GlobalBill.m_boolNotInLoad = true;
			count = 1;
		}else
		{
			GlobalBill.m_boolNotInLoad = true;
		}
	}
	public int getSmallPicture()
	{
		int i=0;
		// Marks a load as running; each path that returns normally calls freeLock to set it back.
		GlobalBill.m_boolNotInLoad = false;
		// Fills nonHeaderIdList for this phone number. A return of 1 sets m_boolHasMoreMedia to
		// false, and any other value, 0 included, sets it to true.
		GlobalBill.m_boolHasMoreMedia = fileDayHashMap.phoneGetNextAdapterList(GlobalBill.m_user.getFieldValue("phoneNumber"), nonHeaderIdList) != 1;
		if(null!=nonHeaderIdList&&nonHeaderIdList.size()>0)
		{
			int size = nonHeaderIdList.size();
			// Writes a thumbnail for every item now in the list, including items from earlier
			// loads.
			for(int j=0;j<size;++j)
			{
				ImageUtil.saveSmallImge(nonHeaderIdList.get(j));
			}
			freeLock();
			System.out.println("picturelistsize---"+nonHeaderIdList.size());
			// 1 means the list is non-empty; handleGetSmallPicture does not read this value.
			i=1;
		} else
		{
			freeLock();
		}
		return i;
	}
	/**
	 * The result is ignored, so success, empty and error all dismiss the progress dialog and
	 * rebuild the grid.
	 */
	public void handleGetSmallPicture(int result)
	{
		GlobalBill.dismissProgress();
		displayPictures();
	}
	public void displayPictures()
	{
		GridView gridView = (GridView)findViewById(R.id.photo_wall);
		try
		{
			// Labels and sorts the list in place, so nonHeaderIdList ends up in the same sorted
			// order.
			hasHeaderIdList = generateHeaderId(nonHeaderIdList);
	        Collections.sort(hasHeaderIdList, new YMComparator1());
			// A new adapter is built on each load and given the handler that reports selection
			// changes.
			adapter = new MediaListAdapter(this,hasHeaderIdList, gridView,deleteSelectionHandler);
			System.out.println("picturelistsize1---"+hasHeaderIdList.size());
			gridView.setAdapter(adapter);
			// Cancelling the previous task and timer leaves only the latest 3-second delay
			// pending.
			if(task!=null)
				task.cancel();
			if(timer!=null)
				timer.cancel();
			// allow the media list to slide again after 3 seconds
			task = new TimerTask()
			{
				@Override
				public void run() 
				{
					
					GlobalBill.m_boolMediaListCanSlip = true;
					
				}
				
			};
			timer = new Timer();
			timer.schedule(task, 3000);
			myflag = 1;
		} catch (Exception e)
		{
		}
	}
	/**
	 * Joins the selected names into one string and tests each grid item against it. For the names
	 * a.jpg and b.mp4 the string is ";a.jpg;b.mp4;", and any item whose filename occurs in it is
	 * removed.
	 */
	public void removePicFromList()
	{
		int length = GlobalBill.m_listDeleteMedia.size();
		String removepicmsg = ";";
		if(length > 0)
		{
			for(int m=0;m<length;++m)
			{
				
				removepicmsg = removepicmsg + GlobalBill.m_listDeleteMedia.get(m)+";";
			}
		}
		try
		{
			int headerSize = hasHeaderIdList.size();
			if(headerSize > 0)
			{
				// Walks backwards so a removal does not shift the items still to be checked.
				for(int k = headerSize-1;k>=0;--k)
				{
					if(removepicmsg.contains(hasHeaderIdList.get(k).getFilename()))
					{
						hasHeaderIdList.remove(k);
					}
				}
			}
		}catch(Exception e)
		{
		}
		try
		{
			// When this list is the same object as hasHeaderIdList, the first pass has already
			// removed the matches and nothing more is found.
			int nonHeaderSize = nonHeaderIdList.size();
			if(nonHeaderSize > 0)
			{
				for(int k = nonHeaderSize-1;k>=0;--k)
				{
					if(removepicmsg.contains(nonHeaderIdList.get(k).getFilename()))
					{
						nonHeaderIdList.remove(k);
					}
				}
			}
		}catch(Exception e)
		{
		}
		
	}
	/**
	 * Deletes the files for each selected name under three folders. For clip.mp4 that is
	 * SmallPic/clip.jpg, PicSave/clip.mp4 and VideoSave/clip.mp4, and a file that does not exist
	 * is skipped.
	 */
	public void removeFileFromList()
	{
		int length = GlobalBill.m_listDeleteMedia.size();
		if(length > 0)
		{
			for(int m=0;m<length;++m)
			{
				String myfilename = GlobalBill.m_listDeleteMedia.get(m).toString();
				File smallPicFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/SmallPic/"+myfilename.replace(".mp4", ".jpg"));
				File picFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/PicSave/"+myfilename);
				File videoFile = new File(GlobalBill.EXTERNAL_STORAGE_PATH+"/VideoSave/"+myfilename);
				if(smallPicFile.exists())
				{
					smallPicFile.delete();
				}
				if(picFile.exists())
				{
					picFile.delete();
				}
				if(videoFile.exists())
				{
					videoFile.delete();
				}
				
			}
		}
	}
	Handler deleteSelectionHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// What 1000 reports a selection change: with 3 items selected the button is enabled,
			// shown and labelled with the count in parentheses. With none selected it is disabled,
			// greyed and hidden.
			switch (msg.what)
			{
				case 1000:
					 int dellength = GlobalBill.m_listDeleteMedia.size();
					 if(dellength > 0)
					 {
						 updateButtonView(true,"删除("+dellength+")",R.drawable.uplan,true,true);
					 }else
					 {
						 updateButtonView(false,"删除",R.drawable.uphui,false,false);
					 }
					 break;
	
	            default:
	                 break;
			}
		}
	};
	@Override
	public void  onConfigurationChanged(Configuration newConfig)
	{
		try 
		{
			super.onConfigurationChanged(newConfig);
			if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			{
			}
			else
			{
			}
			
		}catch(Exception e)
		{
		}
	}
	/**
	 * When isUpdateVisible is false, isVisible is ignored and the button keeps its current
	 * visibility.
	 */
	public void updateButtonView(boolean isEnabled,String message,int drawableId,boolean isVisible,boolean isUpdateVisible)
	{
		((Button)findViewById(R.id.selectpic_delete)).setText(message);
		findViewById(R.id.selectpic_delete).setEnabled(isEnabled);
		findViewById(R.id.selectpic_delete).setBackgroundResource(drawableId);
		if(isUpdateVisible)
		{
			if(isVisible)
			{
				findViewById(R.id.selectpic_delete).setVisibility(View.VISIBLE);
			}else
			{
				findViewById(R.id.selectpic_delete).setVisibility(View.GONE);
			}
		}
	}
	@Override
    protected void onDestroy()
	{
		// Unsubscribing stops a pending load result from reaching this destroyed activity on the
		// main thread.
		if(m_subscription!=null&&!m_subscription.isUnsubscribed())
			m_subscription.unsubscribe();
		super.onDestroy();
		// Undoes the bus and receiver registrations made in onCreate; unregisterReceiver throws if
		// the receiver was never registered.
		EventBus.getDefault().unregister(this);
		unregisterReceiver(myUpdatePic);
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.picture);
		// This is the org.simple bus, which delivers the loadMorePictureOrVideo tag. The delete
		// button below posts on the greenrobot bus instead.
		EventBus.getDefault().register(this);
		nonHeaderIdList = new ArrayList<GridItem>();
		findViewById(R.id.selectpic_delete).setEnabled(false);
		myUpdatePic = new MyUpdatePic();
		IntentFilter filter =new IntentFilter();
		filter.addAction("jhbs.delpic.load");
		filter.addAction("jhbs.deluppic.ok");
		filter.addAction("jhbs.selectdelpic.update");
		filter.addAction("jhbs.morepic.add");
		MediaListActivity.this.registerReceiver(myUpdatePic,filter);
		findViewById(R.id.selectpic_delete).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(GlobalBill.m_listDeleteMedia.size()==0)
				{
					GlobalBill.displayPromptMessage("请选择图片或视频");
				}else
				{
					de.greenrobot.event.EventBus.getDefault().post(new FirstEvent("displayDeletePictureOrVideo"));
				}
			}
		});
		// The flag is cleared before loading, so a later creation of this screen skips the load
		// until the flag is set true again.
		if(GlobalBill.m_boolCanRefreshMediaThumbnail)
		{
			GlobalBill.m_boolCanRefreshMediaThumbnail = false;
			GlobalBill.displayProgressMessage("正在加载图片和视频列表", "请稍等！");
			observableAsGetSmallPicture();
		}
    }
	@Override
    protected void onResume()
	{
		super.onResume();
		// PictureUploadActivity sets this step to 5 in its own onResume.
		GlobalBill.m_intCurrentStep = 0;
	}
	/*
	 * 对每一个数据项加标签
	 */
	private List<GridItem> generateHeaderId(List<GridItem> nonHeaderIdList) 
	{
		// Section ids follow the order in which each getDate value is first seen: dates D1, D2, D1
		// get 1, 2, 1. The list is changed in place and then returned.
		Map<String, Integer> mHeaderIdMap = new HashMap<String, Integer>();
		int mHeaderId = 1;
		int length = nonHeaderIdList.size();
		if(length > 0)
		{
			GridItem mGridItem;
			String ymd;
			ListIterator <GridItem>it = nonHeaderIdList.listIterator();
			while(it.hasNext())
			{
				mGridItem = it.next();
				ymd = mGridItem.getDate();
				if(!mHeaderIdMap.containsKey(ymd))
				{
					mGridItem.setSection(mHeaderId);
					mHeaderIdMap.put(ymd, mHeaderId);
					mHeaderId++;
				}else
				{
					mGridItem.setSection(mHeaderIdMap.get(ymd));
				}
			}
		}
		return nonHeaderIdList;
	}
	/**
	 * Handles the four actions registered in onCreate, and each one updates the grid and the
	 * delete button.
	 */
	class MyUpdatePic extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if ("jhbs.delpic.load".equals(action)) 
			{
				try
				{
					adapter.notifyDataSetChanged();
				} catch (Exception e)
				{
				}
				// When deletion is not allowed, the selection is dropped and the button is hidden.
				if(GlobalBill.m_boolCanDeleteMedia)
				{
					findViewById(R.id.selectpic_delete).setVisibility(View.VISIBLE);
				}else
				{
					GlobalBill.m_listDeleteMedia.clear();
					updateButtonView(false,"删除",R.drawable.uphui,false,true);
				}
			}else if("jhbs.deluppic.ok".equals(action))
			{
				// Both removal steps read m_listDeleteMedia, so they must run before the list is
				// cleared below.
				removePicFromList();
				removeFileFromList();
				GlobalBill.m_listDeleteMedia.clear();
				GlobalBill.displayPromptMessage("删除成功");
				updateButtonView(false,"删除",R.drawable.uphui,false,false);
				try
				{
					if(hasHeaderIdList!=null&&hasHeaderIdList.size()==0)
					{
						findViewById(R.id.selectpic_delete).setVisibility(View.GONE);
					}
				} catch (Exception e)
				{
				}
				adapter.notifyDataSetChanged();
			}else if("jhbs.selectdelpic.update".equals(action))
			{
				adapter.notifyDataSetChanged();
				findViewById(R.id.selectpic_delete).setVisibility(View.GONE);
			}else if("jhbs.morepic.add".equals(action))
			{
				GlobalBill.dismissProgress();
				try
				{
					// Relabels and re-sorts the whole list after a load adds items, then allows
					// the next load.
					hasHeaderIdList = generateHeaderId(nonHeaderIdList);
			        Collections.sort(hasHeaderIdList, new YMComparator1());
					adapter.notifyDataSetChanged();
					GlobalBill.m_boolNotInLoad = true;
				} catch (Exception e)
				{
				}
				
			}
		}
	}
	/**
	 * Called through the org.simple bus by tag. A load starts only when isNetworkConnected is true.
	 */
	@org.simple.eventbus.Subscriber(tag = "loadMorePictureOrVideo")
	private void loadMorePictureOrVideo(Object object) 
	{
		if(!GlobalBill.isNetworkConnected(getApplicationContext()))
		{
			GlobalBill.displayPromptMessage("请打开网络连接");
		} else
		{
			GlobalBill.displayProgressMessage("正在加载", "请稍等！");
			observableAsGetSmallPicture();
		}
	}
}
