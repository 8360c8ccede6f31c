/*
 * Shows the settings page with the stored nickname and avatar, rows that broadcast navigation or
 * action intents, and a version-check row. MyUpdateTu is registered in onCreate and unregistered
 * in onDestroy, and it turns result broadcasts into UI changes. Each result branch closes the
 * shared FamilyActivity.proDialog if it is showing and reports through the shared
 * FamilyActivity.toast. The avatar is loaded from a file keyed by phone number, both in onResume
 * and when a picture-fetched broadcast arrives. Requests go out as numbered messages on
 * RequestFollows.handle, and this page learns their outcomes only through the broadcasts it
 * registers for.
 */
package com.selvinex.ssq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinex.util.AppPath;
import com.selvinex.util.GlobalBill;
import com.selvinex.util.OnChangedListener;
import com.selvinex.util.RequestFollows;
import com.selvinex.util.SlipButton;

import java.io.File;

public class SetActivity extends Activity implements OnChangedListener
{
	MyUpdateTu MyUpdatetu;
	IntentFilter filter;
	RelativeLayout updatenichen,mjiancha;
	RelativeLayout update10,update11;
	RelativeLayout myquestion;
	TextView mnichen1;
	String imageid = "";
    /**
     * Local version compared with RequestFollows.versionname when jhbs.version.ok arrives; only a
     * strictly greater remote number counts as an update.
     */
    double version = 4.0;	// 版本号
    private SlipButton mSlipButton;
    ImageView mtuxiang1;
    /**
     * file and filepath are reassigned by both onResume and the picture-fetched branch of the
     * receiver, so they hold only the last lookup.
     */
    File file = null;
	String filepath = null;
	
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset);
		updatenichen = (RelativeLayout)findViewById(R.id.updatenichen);
		myquestion = (RelativeLayout)findViewById(R.id.myquestion);
		update10 = (RelativeLayout)findViewById(R.id.update10);
		update11 = (RelativeLayout)findViewById(R.id.update11);
		mSlipButton = (SlipButton) findViewById(R.id.on);
		mtuxiang1 = (ImageView) findViewById(R.id.mtuxiang1);
		mnichen1 = (TextView)findViewById(R.id.mnichen2);
		mjiancha = (RelativeLayout) findViewById(R.id.mjiancha);
		
       
        // OnChanged below is empty, so the switch state is never acted on in this class.
        mSlipButton.SetOnChangedListener(this);
        mSlipButton.setChecked(true);
		
		MyUpdatetu = new MyUpdateTu();
		filter = new IntentFilter();
		filter.addAction("set.index.tu");
		filter.addAction("set.index.nc");
		filter.addAction("update.mobilephoto.fail");
		filter.addAction("update.mobilenc.fail");
		filter.addAction("jhbs.version.ok");
        filter.addAction("jhbs.version.fail");
        filter.addAction("jhbs.phoneuser.picget");
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(MyUpdatetu,filter);
		
		// A null, empty or literal "null" nickname leaves the layout's default text in place.
		String myncname = GlobalBill.m_user.getFieldValue("phoneUserName");
		if(myncname != null && !"".equals(myncname) && !"null".equals(myncname))
		{
			mnichen1.setText(myncname);
		}
		
		updatenichen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// SetMain swaps its container to SetActivity1 on this action; set.index.update2
				// below makes it show SetActivity2.
				sendBroadcast(new Intent("set.index.update1"));
			}
		});
		
		myquestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				sendBroadcast(new Intent("set.index.update2"));
			}
		});
		
		update10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// 调提醒
				
				sendBroadcast(new Intent("jhbs.shq.tx"));
			}
		});
		
		update11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// 退出
				sendBroadcast(new Intent("jhbs.shq.tui"));
			}
		});
		
		mjiancha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The dialog is shared across pages and is dismissed by the jhbs.version.ok or
				// jhbs.version.fail branch of the receiver; message 18 carries no data.
				FamilyActivity.proDialog.setTitle("正在 检查版本更新");
                FamilyActivity.proDialog.setMessage("请稍等！");
                FamilyActivity.proDialog.show();
                RequestFollows.handle.sendEmptyMessage(18);
			}
		});
	}
	
	/**
	 * Actions are matched by exact string; an action outside the filter's list falls through every
	 * branch with no effect.
	 */
	class MyUpdateTu extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			if("set.index.tu".equals(action))
			{
				// Flags 2 through 7 select man11, man2, man3, man4, man5 and man6 in turn; any
				// other value, including a missing extra, leaves the image unchanged but still
				// closes the dialog and reports success.
				String tuflag = intent.getStringExtra("tuflag");
				if("2".equals(tuflag))
				{
					System.out.println("set.index.tu---2");
					mtuxiang1.setImageResource(R.drawable.man11);
				}
				else if("3".equals(tuflag))
				{
					System.out.println("set.index.tu---3");
					mtuxiang1.setImageResource(R.drawable.man2);
				}
				else if("4".equals(tuflag))
				{
					System.out.println("set.index.tu---3");
					mtuxiang1.setImageResource(R.drawable.man3);
				}
				else if("5".equals(tuflag))
				{
					System.out.println("set.index.tu---3");
					mtuxiang1.setImageResource(R.drawable.man4);
				}
				else if("6".equals(tuflag))
				{
					System.out.println("set.index.tu---3");
					mtuxiang1.setImageResource(R.drawable.man5);
				}
				else if("7".equals(tuflag))
				{
					System.out.println("set.index.tu---3");
					mtuxiang1.setImageResource(R.drawable.man6);
				}
				
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("修改手机用户头像成功");
				FamilyActivity.toast.show();
			}
			else if("set.index.nc".equals(action))
			{
				// The nickname comes only from the broadcast extra. SetMain also reacts to
				// set.index.nc by bringing this page back into view.
				String ncmsg = intent.getStringExtra("ncname");
				mnichen1.setText(ncmsg);
				
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("修改手机用户昵称成功");
				FamilyActivity.toast.show();
			}
			else if("update.mobilephoto.fail".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("修改手机用户头像失败");
				FamilyActivity.toast.show();
			}
			else if("update.mobilenc.fail".equals(action))
			{
				if(FamilyActivity.proDialog.isShowing())
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("修改手机用户昵称失败");
				FamilyActivity.toast.show();
				GlobalBill.displayPromptMessage("修改手机用户昵称失败");
			}
			else if ("jhbs.version.ok".equals(action)) 
			{
				if (FamilyActivity.proDialog.isShowing()) 
				{
					FamilyActivity.proDialog.dismiss();
				}
				// Example: versionname "4.1" gives 4.1 > 4.0 and the new-version toast, while
				// "4.0" gives the up-to-date toast. A null or non-numeric versionname makes
				// parseDouble throw out of onReceive after the dialog has been dismissed.
				double nowversion = Double.parseDouble(RequestFollows.versionname);
				if (nowversion > version) 
				{
					FamilyActivity.toast.setText("有新版本");
					FamilyActivity.toast.show();
				} 
				else 
				{
					FamilyActivity.toast.setText("已是最新版本");
					FamilyActivity.toast.show();
				}
			}
			else if ("jhbs.version.fail".equals(action)) 
			{
				if (FamilyActivity.proDialog.isShowing()) 
				{
					FamilyActivity.proDialog.dismiss();
				}
				FamilyActivity.toast.setText("检查更新失败");
				FamilyActivity.toast.show();
			}
			else if ("jhbs.phoneuser.picget".equals(action)) 
			{
				filepath = AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber);
				file = new File(filepath);
				if(file.exists())
				{
					// Files of 1024 bytes or less are deleted instead of decoded, so the avatar
					// keeps its previous image. The logic mirrors onResume but runs without its
					// try/catch.
					if(file.length() > 1024)
					{
						mtuxiang1.setImageBitmap(BitmapFactory.decodeFile(filepath));
					}
					else
					{
						file.delete();
					}
					
				}
			}
		}
	}
    
	@Override
	public void OnChanged(boolean CheckState) {
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Records step 0 in the shared GlobalBill field on each resume; SetActivity1 and
		// SetActivity2 record 7 instead.
		GlobalBill.m_intCurrentStep = 0;
		// Any exception here, including one from the path lookup, is swallowed and the current
		// image stays.
		try 
		{
			filepath = AppPath.getPhoneUserHeadPortraitPath(GlobalBill.m_stringPhoneNumber);
			file = new File(filepath);
			if (file.exists()) 
			{
				if (file.length() > 1024) 
				{
					mtuxiang1.setImageBitmap(BitmapFactory.decodeFile(filepath));
				} 
				else 
				{
					file.delete();
				}
			}
		} catch (Exception e)
		{
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(MyUpdatetu);
	}
}
