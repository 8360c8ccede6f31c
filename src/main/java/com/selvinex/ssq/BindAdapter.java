/*
 * Builds the rows of the device list. Each row parses one GlobalBill.m_listDevice entry of
 * ;-separated fields, with the ID first and the nickname second, and shows a shortened name and
 * the ID. It fills an embedded grid with the GlobalBill.m_listFamily entries for that ID and wires
 * a delete button that broadcasts tab.index.update7 with the phone number and device ID. The
 * widget fields are reassigned on every getView call, so they only ever hold the latest row's
 * views.
 */
package com.selvinex.ssq;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.util.GlobalBill;
import com.selvinex.util.GridViewForListView;
import com.selvinex.view.adapter.BindedUsersHeadPortraitAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private int selecteditem;
	private List list;
	private Context context;
	String msgcontent="";
	
	TextView bind_txt3;//名称
	TextView bind_txt4;//显示序号
	TextView bindrentxt1;//重命名
	TextView bindrentxt2;//读取图文
	ImageView bindren1;//重命名
	ImageView bindren2;//读取图文

	ImageView bind_delete;
	GridViewForListView bindtulist;
	
	/**
	 * list only drives getCount, while rows read GlobalBill.m_listDevice directly, so the two should
	 * be the same list.
	 */
	public BindAdapter(Context context, List list) 
	{
		this.context=context;
		this.list = list;
		
        mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
     * 判断字符串中是否包含中文
     * @param str
     *            待校验字符串
     * @return 是否包含中文
     */
    public static boolean isChineseChar(String str)
    {
       boolean temp = false;
       // find matches one character anywhere in the string, so a mostly Latin name with a single
       // ideograph counts as Chinese.
       Pattern p=Pattern.compile("[\u4e00-\u9fa5]"); 
       Matcher m=p.matcher(str);
       if(m.find())
       { 
           temp =  true;
       }
       return temp;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view=null;
		// A fresh row is inflated on every call and convertView is not used, so no state from an
		// earlier row carries over.
		view=mInflater.inflate(R.layout.bind_listitem,null);
		
		bind_txt3=(TextView)view.findViewById(R.id.bind_txt3);
		bind_txt4=(TextView)view.findViewById(R.id.bind_txt4);
		bind_delete=(ImageView)view.findViewById(R.id.bind_delete);
		bindtulist=(GridViewForListView)view.findViewById(R.id.bindtulist);
		
		List<String> mytuList=new ArrayList<String>();
		
		// An empty device list, or a position past its end (possible when the constructor's list
		// is longer), yields a blank inflated row.
		if(GlobalBill.m_listDevice.size()>0&&position<=(GlobalBill.m_listDevice.size()-1))
    	{
			String mymsg=GlobalBill.m_listDevice.get(position);
    		
			if(mymsg.contains(";"))
    		{
				// The -1 limit keeps trailing empty fields: "D1;" splits into "D1" and "", so
				// msgs[1] exists and the blank name falls back to the default label.
				String[] msgs=mymsg.split(";", -1);
				String deviceNickName=msgs[1];
				
				final String deviceID=msgs[0];//终端序号
				if(deviceNickName!=null&&!"".equals(deviceNickName)&&!"null".equals(deviceNickName))
				{
					// Names containing a Chinese character are cut to 4 characters and other names
					// to 8, each followed by "..", so "LivingRoomCam" becomes "LivingRo..".
					if(isChineseChar(deviceNickName))
					{
						if(deviceNickName.length()<=4)
						{
							bind_txt3.setText(msgs[1]);//终端名称
						}
						else
						{
							bind_txt3.setText(msgs[1].substring(0,4)+"..");//终端名称
						}
					}
					else
					{
						if(deviceNickName.length()<=8)
						{
							bind_txt3.setText(msgs[1]);//终端名称
						}
						else
						{
							bind_txt3.setText(msgs[1].substring(0,8)+"..");//终端名称
						}
					}
				}
				else
				{
					bind_txt3.setText("智能终端");
				}
				bind_txt4.setText(deviceID);//终端序号
				
				int length=0;
				length=GlobalBill.m_listFamily.size();
				for(int i=0;i<length;i++)
				{
					// Unlike the split above, this one has no limit, so trailing empty fields are
					// dropped and each family entry needs a non-empty field at index 5.
					if(deviceID.equals(GlobalBill.m_listFamily.get(i).split(";")[5]))
					{
						mytuList.add(GlobalBill.m_listFamily.get(i));
		    			
		    		}
		    	}
				
				BindedUsersHeadPortraitAdapter adapter = new BindedUsersHeadPortraitAdapter(context,bindtulist, mytuList);
		        bindtulist.setAdapter(adapter);
		        
		        // deviceID is captured per row, so each button reports its own row's ID.
		        bind_delete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
					 	Intent delIntent = new Intent("tab.index.update7");
					 	// setPackage keeps the delete broadcast inside this app's package.
					 	delIntent.setPackage(context.getPackageName());
						delIntent.putExtra("phoneNumber", GlobalBill.m_stringPhoneNumber);
						delIntent.putExtra("deviceID", deviceID);
					 	context.sendBroadcast(delIntent);
					}
				});
		        
		        return view;
    		}
    		else
    		{
    			return view;
    		}
    	}
    	else
    	{
    		return view;
    	}
	}
	
	public int getSelecteditem() 
	{
		return selecteditem;
	}

	public void setSelecteditem(int selecteditem) 
	{
		this.selecteditem = selecteditem;
	}
}
