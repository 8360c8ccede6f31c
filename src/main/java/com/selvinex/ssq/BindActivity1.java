/*
 * Renames the device whose ID is held in GlobalBill.m_stringRenameDeviceID. On each resume it
 * picks the GlobalBill.m_listFamily entries tied to that ID and shows them in a
 * BindedUsersHeadPortraitAdapter grid. The submit button shows FamilyActivity.proDialog and posts
 * message 23 with the trimmed name to RequestFollows.handle. Touches outside the focused field
 * hide the soft keyboard, the same way as in BindActivity.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.GridViewForListView;
import com.selvinex.view.adapter.BindedUsersHeadPortraitAdapter;
import com.selvinex.util.RequestFollows;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for renaming the device in GlobalBill.m_stringRenameDeviceID, showing the family entries
 * linked to that device.
 */
public class BindActivity1 extends Activity {

	TextView bdo_txt3;
	ImageView bdof;
	EditText bdot62;
	ImageView bdoi5;
	GridViewForListView renamebindlist;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind1);
        
        bdo_txt3=(TextView)findViewById(R.id.bdo_txt3);
        bdof=(ImageView)findViewById(R.id.bdof);
        bdot62=(EditText)findViewById(R.id.bdot62);
        bdoi5=(ImageView)findViewById(R.id.bdoi5);
        renamebindlist=(GridViewForListView)findViewById(R.id.renamebindlist);
        
        // GlobalBill.m_stringRenameDeviceID must be set before this activity starts; both this line
        // and onResume read it.
        bdo_txt3.setText(GlobalBill.m_stringRenameDeviceID);
        
        bdof.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0) {
				// Only broadcasts tab.index.update1; the activity does not close itself.
				sendBroadcast(new Intent("tab.index.update1"));
			}
        });
        
        bdoi5.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View arg0) 
			{
				// Hiding the keyboard is best effort; a failure is swallowed so the name check
				// still runs.
				try
				{
					View view = getCurrentFocus();
					if (view != null)
						HideSoftInput(view.getWindowToken());
				}
				catch (Exception e)
				{
					
				}
				
				String stringDeviceNickName=bdot62.getText().toString().trim();
				// An empty name and the literal text null are both refused with the toast below.
				// No length limit applies here, though BindAdapter cuts long names when it
				// displays them.
				if(stringDeviceNickName!=null&&!"".equals(stringDeviceNickName)&&!"null".equals(stringDeviceNickName))
				{
					FamilyActivity.proDialog.setTitle("正在给终端起名");
			 		FamilyActivity.proDialog.setMessage("请稍等！");
			 		FamilyActivity.proDialog.show();
			 		Message msg1 = RequestFollows.handle.obtainMessage();
					msg1.what = 23;
					msg1.obj=stringDeviceNickName;
					RequestFollows.handle.sendMessage(msg1);
				}
				else
				{
				 	FamilyActivity.toast.setText("请输入合法的终端名称");
		     		FamilyActivity.toast.show();
				}
			}
        });
	}
	
	/**
	 * Same rule as BindActivity: on ACTION_DOWN outside the focused EditText the keyboard is
	 * hidden, and the event always continues to super.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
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
    	// Same step value that BindActivity sets on resume.
    	GlobalBill.m_intCurrentStep=1;
    	
    	// The list is rebuilt on every resume, so it reflects the current GlobalBill.m_listFamily.
    	List<String> mytuList=new ArrayList<String>();
    	int length=0;
    	length=GlobalBill.m_listFamily.size();
    	for(int i=0;i<length;i++)
		{
			// Matches on the sixth ;-separated field, so "a;b;c;d;e;D7" is kept when the ID is
			// "D7". Split without a limit drops trailing empty fields, so each entry needs a
			// non-empty field at index 5. The ID must also be non-null, since equals is called on
			// it.
			if(GlobalBill.m_stringRenameDeviceID.equals(GlobalBill.m_listFamily.get(i).split(";")[5]))
			{
				mytuList.add(GlobalBill.m_listFamily.get(i));
    		}
    	}
		
    	// A new adapter is set each time instead of updating the old one.
    	BindedUsersHeadPortraitAdapter adapter = new BindedUsersHeadPortraitAdapter(BindActivity1.this, renamebindlist, mytuList);
        renamebindlist.setAdapter(adapter);
    }
}
