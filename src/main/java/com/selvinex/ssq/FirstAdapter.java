/*
 * Builds one list row per entry of the list passed in. Each row's text and pictures come from the
 * ';'-separated record at the same position in GlobalBill.m_listFamily. Field 1 is the display
 * name, 2 and 3 are plain text, 4 is a label and 6 is a user id that inTip checks against
 * GlobalBill.m_listSleepRemind to show a tip badge. Field 7 names a head picture file.
 * isChineseChar picks the truncation length for the name and label.
 */
package com.selvinex.ssq;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinex.util.AppPath;
import com.selvinex.util.GlobalBill;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row count comes from the list passed in, but each row's text and picture are read by position
 * from GlobalBill.m_listFamily as a ';'-separated record.
 */
public class FirstAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only its size is used; the row contents never come from this list.
	 */
	private List list;
	private LayoutInflater mInflater;
	/**
	 * These view fields are overwritten on each getView call, so they always point at the row
	 * built last.
	 */
	ImageView manimg;
	ImageView manimgtip;
	TextView fi_title,fi_txt2,fi_fen,fi_txt5;
	/**
	 * Stored and returned by its accessors; nothing in this class reads it while building rows.
	 */
	private int selecteditem;
	String msgcontent="";
	public FirstAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		
		return list.size();
	}

	public Object getItem(int position) {
		
		// No item object is exposed; callers always get null.
		return null;
	}

	public long getItemId(int position) {
		
		return position;
	}
	
	/**
	 * True only when userid exactly equals an entry of GlobalBill.m_listSleepRemind. userid must be
	 * non-null.
	 */
	public boolean inTip(String userid){
		boolean returnvalue=false;
		int length=GlobalBill.m_listSleepRemind.size();
		if(length>0){
			for(int i=0;i<length;i++){
				// Compared as userid.equals(entry), so a null entry in the remind list simply does
				// not match.
				if(userid.equals(GlobalBill.m_listSleepRemind.get(i))){
					returnvalue=true;
					break;
				}
			}
		}
		return returnvalue;
	}
	public static boolean isChineseChar(String str) {  
		boolean temp = false;  
		// find() returns true if any single character lies in U+4E00–U+9FA5, so mixed text such as
		// "Ab张" counts as Chinese.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
		Matcher m = p.matcher(str);  
		if (m.find()) {   
			temp = true;  
		}  
		return temp;  
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=mInflater.inflate(R.layout.first_listitem, null);
		manimg = (ImageView) view.findViewById(R.id.manimg);
		fi_title=(TextView) view.findViewById(R.id.fi_title);
		fi_txt2=(TextView) view.findViewById(R.id.fi_txt2);
		fi_fen=(TextView) view.findViewById(R.id.fi_fen);
		fi_txt5=(TextView) view.findViewById(R.id.fi_txt5);
		manimgtip = (ImageView) view.findViewById(R.id.manimgtip);
		
		if(GlobalBill.m_listFamily.size()>0){
			// A position past the end of the family list, or a record without ';', leaves the
			// freshly inflated row with its layout defaults.
			if(position<=GlobalBill.m_listFamily.size()-1){
				String mymsg=GlobalBill.m_listFamily.get(position);
				if(mymsg.contains(";")){
					String[] msgs=mymsg.split(";");
					// The record must have at least eight fields here, because index 7 holds the
					// head picture file name.
					String headname=msgs[7];
					if( headname == null || "".equals(headname.trim()) || "null".equals(headname.trim()) || "null.jpg".equals(headname.trim())  ){
						manimg.setImageResource(R.drawable.man1);
					}
					else{
						File file=new File(AppPath.getDeviceUserHeadPortraitPath(headname));
						// The file must both exist and be larger than 1024 bytes before it is
						// decoded; otherwise the default man1 drawable is shown.
						if(file.exists() && file.length()>1024)
						manimg.setImageBitmap(BitmapFactory.decodeFile(AppPath.getDeviceUserHeadPortraitPath(headname)));
						else
						manimg.setImageResource(R.drawable.man1);
					}
					if(inTip(msgs[6]))
						manimgtip.setVisibility(View.VISIBLE);
					else
						manimgtip.setVisibility(View.GONE);
					// Chinese names are cut to 3 characters and others to 6, e.g. a five-character
					// Chinese name shows its first 3 plus "..".
					if(isChineseChar(msgs[1])){
						if(msgs[1].length()<=3)
						fi_title.setText(msgs[1]);
						else
						fi_title.setText(msgs[1].substring(0,3)+"..");
					}
					else{
						if(msgs[1].length()<=6)
							fi_title.setText(msgs[1]);
							else
							fi_title.setText(msgs[1].substring(0,6)+"..");
					}
						
					// An empty field or the literal text "null" is shown as "--".
					if(msgs[2]==null || "".equals(msgs[2]) || "null".equals(msgs[2]))
						fi_txt2.setText("--");
					else
						fi_txt2.setText(msgs[2]);
					if(msgs[3]==null || "".equals(msgs[3]) || "null".equals(msgs[3]))
						fi_fen.setText("--");
					else
						fi_fen.setText(msgs[3]);
					if(msgs[4]==null || "".equals(msgs[4]) || "null".equals(msgs[4])){
						// Fixed fallback label used when field 4 is empty or "null"; otherwise it
						// is cut at 4 Chinese or 6 other characters.
						fi_txt5.setText("智能终端");
					}
					else{
						if(isChineseChar(msgs[4])){
							if(msgs[4].length()<=4)
								fi_txt5.setText(msgs[4]);
								else
								fi_txt5.setText(msgs[4].substring(0,4)+"..");
						}
						else{
							if(msgs[4].length()<=6)
								fi_txt5.setText(msgs[4]);
								else
								fi_txt5.setText(msgs[4].substring(0,6)+"..");
						}
					}
						
				}
			
			
			}
		}
		
		return view;
	}
	public int getSelecteditem() {
		return selecteditem;
	}
	public void setSelecteditem(int selecteditem) {
		this.selecteditem = selecteditem;
	}
	
	

}
