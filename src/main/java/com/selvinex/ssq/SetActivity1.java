/*
 * Edits the phone user's nickname. onResume prefills the field from GlobalBill.m_user. The save
 * button hides the keyboard and, for a non-empty value, shows the shared progress dialog and posts
 * message 7 with the text to RequestFollows.handle. The back arrow broadcasts set.index.update so
 * SetMain shows SetActivity again, and dispatchTouchEvent with isHideInput closes the keyboard
 * when a tap lands outside the focused EditText.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.RequestFollows;

public class SetActivity1 extends Activity
{
	ImageView snfanhui;
	EditText bindt2;
	Button updatenc12;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset1);
		snfanhui = (ImageView)findViewById(R.id.snfanhui);
		bindt2 = (EditText)findViewById(R.id.bindt2);
		updatenc12 = (Button)findViewById(R.id.updatenc12);
		
		snfanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				sendBroadcast(new Intent("set.index.update"));
			}
		});
		
		updatenc12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Trimmed, so input made only of spaces becomes empty and nothing is sent.
				String newnc = bindt2.getText().toString().trim();
				
				try 
				{
					// The keyboard is hidden before validation, so it closes even when the input
					// is rejected; any error here is ignored.
					View view = SetActivity1.this.getCurrentFocus();
					if (view != null) 
					{
						HideSoftInput(view.getWindowToken());
					}
				}
				catch (Exception e) 
				{
				}
				
				// The literal text "null" is rejected like an empty string, and no message is
				// shown either way.
				if(newnc != null && !"".equals(newnc) && !"null".equals(newnc))
				{
					FamilyActivity.proDialog.setTitle("正在修改手机用户昵称");
                    FamilyActivity.proDialog.setMessage("请稍等！");
                    FamilyActivity.proDialog.show();
					
					Message message = RequestFollows.handle.obtainMessage();
                    message.what = 7;
                    message.obj = newnc;
                    RequestFollows.handle.sendMessage(message);
				}
			}
		});
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
    {
        // Checked only on ACTION_DOWN, and the event is always passed on, so the tap still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) 
        {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) 
            {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    // 判断触点是否落在获得焦点的输入框之外
    private boolean isHideInput(View v, MotionEvent ev)
    {
        if (v != null && (v instanceof EditText)) 
        {
            int[] l =
            { 0, 0 };
            v.getLocationInWindow(l);
            // Example: an EditText at (20,100) sized 300x50 gives right 320 and bottom 150, so a
            // tap at (10,120) fails x > 20 and the keyboard is hidden. The comparisons are strict,
            // so a tap exactly on an edge counts as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) 
            {
            // 点击EditText的事件，忽略它。  
                return false;
            }
            else 
            {
                return true;
            }
        }
       // 如果焦点不是EditText则忽略  
       return false;
    }
        
    private void HideSoftInput(IBinder token)
    {
        if (token != null) 
        {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    @Override
	protected void onResume() 
	{
		super.onResume();
		GlobalBill.m_intCurrentStep = 7;
		// Runs on every resume and replaces any typed text when a valid name is stored; a null,
		// empty or "null" name leaves the field as it is.
		String myncname = GlobalBill.m_user.getFieldValue("phoneUserName");
		if(myncname != null && !"".equals(myncname) && !"null".equals(myncname))
		{
			bindt2.setText(myncname);
		}
	}
}
