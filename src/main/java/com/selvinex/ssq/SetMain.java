/*
 * Hosts the settings pages inside one container. SetActivity is shown first, and MyUpdateSet swaps
 * the container's content when a page broadcasts an action. set.index.update and set.index.nc show
 * SetActivity, set.index.update1 shows SetActivity1, and set.index.update2 shows SetActivity2. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.selvinex.ssq;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

public class SetMain extends ActivityGroup
{
	private String curActivity;
	LinearLayout container;
	MyUpdateSet myUpdateSet;
	IntentFilter filter;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Intent intent4;
	private Intent intent5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewgroup5);
		container = (LinearLayout) findViewById(R.id.myviewgroup5);
		
		myUpdateSet = new MyUpdateSet();
		intent1 = new Intent(this, SetActivity.class);
		intent2 = new Intent(this, SetActivity1.class);
		intent3 = new Intent(this, SetActivity2.class);
		
		filter = new IntentFilter();
		filter.addAction("set.index.update");
		filter.addAction("set.index.update1");
		filter.addAction("set.index.update2");
		filter.addAction("set.index.nc");
		registerReceiver(myUpdateSet,filter);
		
		// Each page is started under a fixed id through the LocalActivityManager, and its decor
		// view becomes the container's child.
		Window window = getLocalActivityManager().startActivity("SetActivity", intent1);
        container.addView(window.getDecorView());
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(myUpdateSet);
	}
	
	class MyUpdateSet extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if("set.index.update".equals(action))
			{
				// removeAllViews runs first in every branch, so only one page's view sits in the
				// container at a time.
				container.removeAllViews();
				 Window window = getLocalActivityManager().startActivity("SetActivity", intent1);
				 container.addView(window.getDecorView());
			}
			else if("set.index.update1".equals(action))
			{
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("SetActivity1", intent2);
				container.addView(window.getDecorView());
			}
			else if("set.index.update2".equals(action))
			{		
				container.removeAllViews();
				Window window = getLocalActivityManager().startActivity("SetActivity2", intent3);
				container.addView(window.getDecorView());
			}
			else if("set.index.nc".equals(action))
			{
					 // SetActivity's own receiver also handles set.index.nc and updates the
					 // nickname text; this branch only brings SetActivity back into view.
					 container.removeAllViews();
					 Window window = getLocalActivityManager().startActivity("SetActivity", intent1);
					 container.addView(window.getDecorView());
			}
		}
		
	}
}
