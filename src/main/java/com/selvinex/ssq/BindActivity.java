/*
 * Lets the user request binding of a terminal by serial number and lists the known devices through
 * BindAdapter over the shared GlobalBill.m_listDevice. The submit button checks the text, shows
 * FamilyActivity.proDialog and posts message 12 with the serial to RequestFollows.handle. Results
 * arrive later as broadcasts, which BindUpdateMain turns into either a toast or a fresh adapter.
 * The receiver is registered from onCreate to onDestroy, and onResume rebuilds the list and copies
 * any pending HomeActivity.codenum into the input.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;

import java.util.List;

/**
 * Screen for binding a terminal by serial number, listing the devices held in
 * GlobalBill.m_listDevice.
 */
public class BindActivity extends Activity {
	ImageView bindf;
	ImageView bindi5;
	EditText bindt2;
	RelativeLayout bindtitle2;
	ListView bindlist;
	BindAdapter bindadapter;
	List list;
	
	InputMethodManager imm;
	
    IntentFilter filter;
    BindUpdateMain bindUpdateMain;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind);
        
        bindlist=(ListView)findViewById(R.id.bindlist);
        bindf=(ImageView)findViewById(R.id.bindf);
        bindt2=(EditText)findViewById(R.id.bindt2);
        bindi5=(ImageView)findViewById(R.id.bindi5);
        bindtitle2=(RelativeLayout)findViewById(R.id.bindtitle2);
        
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
        System.out.println("GlobalBill.m_listDevice---"+GlobalBill.m_listDevice.size());
        
        bindUpdateMain = new BindUpdateMain();
        filter = new IntentFilter();
    	filter.addAction("jhbs.device.finish");
    	filter.addAction("jhbs.bind.request");
    	filter.addAction("jhbs.bind.requestfail");
    	filter.addAction("jhbs.deviceuserpic.getok");
    	filter.addAction("jhbs.unbanddevice.ok");
    	filter.addAction("jhbs.unbanddevice.fail1");
    	filter.addAction("jhbs.bind.existalready");
    	filter.addAction("jhbs.bind.existapply");
    	// Registered here and unregistered in onDestroy, so broadcasts arriving while the activity
    	// is paused are still handled; moving the pair to onResume/onPause would lose them.
    	registerReceiver(bindUpdateMain, filter);
        
        bindf.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0)
			{
				// Only broadcasts tab.index.update3; this activity does not finish or navigate by
				// itself.
				sendBroadcast(new Intent("tab.index.update3"));
			}
        });
        
        bindi5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) 
			{
				// Hiding the keyboard is best effort; any exception is swallowed so the serial
				// check below still runs.
				try
				{
					View view = getCurrentFocus();
					if (view != null)
						HideSoftInput(view.getWindowToken());
				}
				catch (Exception e)
				{
					
				}
				
				String mynum=bindt2.getText().toString().trim();
				if (!"".equals(mynum))
				{
					try
					{
						// Text that is not a long, such as "12a" or a number beyond the long
						// range, throws and reaches the catch below, which shows the same toast as
						// a too-small value.
						Long myvalue=Long.parseLong(mynum);
						// Only values above 10000 are sent, so "9999" and "-5" get the toast while
						// "012345" passes as 12345. The trimmed text, not the parsed number,
						// becomes msg2.obj, so that leading zero is kept.
						if(myvalue>10000)
						{
							FamilyActivity.proDialog.setTitle("正在发出绑定请求");
							FamilyActivity.proDialog.setMessage("请稍等！");
							// The dialog stays up until BindUpdateMain receives one of the four
							// bind result actions, each of which dismisses it.
							FamilyActivity.proDialog.show();
							Message msg2 = RequestFollows.handle.obtainMessage();
							msg2.what = 12;
							msg2.obj=mynum;
							RequestFollows.handle.sendMessage(msg2);
						}
						else
						{
							FamilyActivity.toast.setText("请输入合法的终端序号");
				     		FamilyActivity.toast.show();
						}
					}
					catch(Exception ex)
					{
						FamilyActivity.toast.setText("请输入合法的终端序号");
			     		FamilyActivity.toast.show();
					}
				}
				
			}
		});
        
        bindtitle2.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0)
			{
				sendBroadcast(new Intent("tab.index.update5"));
			}
		});
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Only ACTION_DOWN is checked, so a drag that starts inside the field keeps the keyboard;
		// the event always goes on to super so the tap still reaches its target.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) 
		{
			View v = getCurrentFocus();
			if(this.isHideInput(v, ev)){
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean isHideInput(View v, MotionEvent ev) 
	{
		boolean ret=false;
		// Returns false when nothing has focus or the focus is not an EditText. With strict
		// comparisons, a field at left 20, top 100, 200 wide and 50 high gives true for a tap at
		// (250, 120), and a tap exactly on x 20 also counts as outside.
		if (v != null && (v instanceof EditText))
		{
			int[] l = {0,0};
			v.getLocationInWindow(l);
			int left = l[0], 
			top = l[1], 
			bottom = top + v.getHeight(), 
			right = left + v.getWidth();
			if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom))
			{
				ret = true;
			}
		}
		return ret;
	}
	
	private void HideSoftInput(IBinder token) 
	{
		 // A null token is ignored; dispatchTouchEvent calls this only after isHideInput has
		 // confirmed the view is non-null.
		 if(token!=null)
		 {
			 InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		 }
	 }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	GlobalBill.m_intCurrentStep=1;
    	
    	// HomeActivity.codenum is consumed once and then cleared, so a later resume does not
    	// overwrite what the user has typed since.
    	if(HomeActivity.codenum!=null&&!"".equals(HomeActivity.codenum))
    	{
    		bindt2.setText(HomeActivity.codenum);
    		HomeActivity.codenum="";
    	}
    	
    	bindadapter=new BindAdapter(BindActivity.this,GlobalBill.m_listDevice);
    	bindlist.setAdapter(bindadapter);
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	unregisterReceiver(bindUpdateMain);
    }
    
    /**
     * Each action either rebuilds the list from GlobalBill.m_listDevice, or closes the progress
     * dialog and toasts the outcome. existalready and existapply show the same text.
     */
    class BindUpdateMain extends BroadcastReceiver
	{
		/**
		 * Runs on the main thread because the receiver was registered without a handler, so it can
		 * touch the list and the dialog directly.
		 */
		public void onReceive(Context arg0, Intent arg1) 
		{
			String action=arg1.getAction();
			
			if("jhbs.device.finish".equals(action))
			{
				bindadapter=new BindAdapter(BindActivity.this,GlobalBill.m_listDevice);
		    	bindlist.setAdapter(bindadapter);
			}
			else if("jhbs.bind.request".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				 	 {
				     FamilyActivity.proDialog.dismiss();
				     }
				 FamilyActivity.toast.setText("绑定请求已发出");
		     	 FamilyActivity.toast.show();
			}
			else if("jhbs.bind.requestfail".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				 	 {
				     FamilyActivity.proDialog.dismiss();
				     }
				 FamilyActivity.toast.setText("请求绑定失败");
		     	 FamilyActivity.toast.show();
			}
			else if("jhbs.deviceuserpic.getok".equals(action))
			{
				bindadapter=new BindAdapter(BindActivity.this,GlobalBill.m_listDevice);
		    	bindlist.setAdapter(bindadapter);
			}
			else if("jhbs.unbanddevice.ok".equals(action))
			{
				bindadapter=new BindAdapter(BindActivity.this,GlobalBill.m_listDevice);
		    	bindlist.setAdapter(bindadapter);
			}
			else if("jhbs.unbanddevice.fail1".equals(action))
			{
				bindadapter=new BindAdapter(BindActivity.this,GlobalBill.m_listDevice);
		    	bindlist.setAdapter(bindadapter);
			}
			else if("jhbs.bind.existalready".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("已经申请过绑定");
		     	FamilyActivity.toast.show();
			}
			else if("jhbs.bind.existapply".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("已经申请过绑定");
		     	FamilyActivity.toast.show();
			}
		}
	}
}
