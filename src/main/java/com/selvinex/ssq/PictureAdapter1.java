/*
 * Builds one checkbox row per "id;title" string and keeps PictureActivity1.sendusers in step with
 * which rows are ticked. getView splits each string into two labels. It attaches a listener that
 * adds or removes the id through checkIsInUsers and removeInUser, and then sets the box from the
 * current list contents. sendusers is a static list on PictureActivity1, so ticks outlive a row
 * being rebuilt.
 */
package com.selvinex.ssq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class PictureAdapter1 extends BaseAdapter {
	
    private LayoutInflater mInflater;
    private Context context;
	private int selecteditem;
	TextView pic_title; 
	TextView pic_title2; 
	CheckBox pic_box;
	private List list;
	String msgcontent="";
	public PictureAdapter1(Context context,List list) {
		this.context = context; 
		this.list=list;
		mInflater = LayoutInflater.from(context);  
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}
	
	
	/**
	 * Linear scan that compares passuser with each entry's toString(); an empty list gives false.
	 */
	public boolean checkIsInUsers(String passuser){
		int sendlength=PictureActivity1.sendusers.size();
		if(sendlength>0){
			for(int i=0;i<sendlength;i++){
				if(passuser.equals(PictureActivity1.sendusers.get(i).toString())){
			
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Removes entries equal to passuser, located by index; any exception thrown during the scan is
	 * caught and dropped.
	 */
	public void removeInUser(String passuser){
		try{
		int sendlength=PictureActivity1.sendusers.size();
		if(sendlength>0){
			for(int i=0;i<sendlength;i++){
				if(passuser.equals(PictureActivity1.sendusers.get(i).toString())){
					if(i<PictureActivity1.sendusers.size()){
					PictureActivity1.sendusers.remove(i);
				 }
			 }
		 }
		}
		}catch(Exception ex){
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			
				// A new row is inflated on every call and convertView is not reused, so the view
				// fields below always point at the row just built.
				view = mInflater.inflate(R.layout.pic_listitem, null);
				pic_box=(CheckBox)view.findViewById(R.id.pic_box);
				pic_title=(TextView)view.findViewById(R.id.pic_title);
				pic_title2=(TextView)view.findViewById(R.id.pic_title2);
				String mymsg=(String) list.get(position);
				if(mymsg.contains(";")){
					// Limit -1 keeps trailing empty parts, so "1001;" gives ["1001",""] and
					// msgs[1] exists. Example: "1001;Kitchen" shows Kitchen as the title and 1001
					// beneath it, while "1001;null" shows the fixed label instead.
					String[] msgs=mymsg.split(";", -1);
					if ("null".equals(msgs[1])){
						pic_title.setText("智能终端");
					}else{
					pic_title.setText(msgs[1]);
					}
					pic_title2.setText(msgs[0]);
				} 
				// The id is the text before the first ';', or the whole string when there is none;
				// the listener ignores an empty id.
				final String myuser=mymsg.split(";")[0];
				// The listener is attached before setChecked below, so setting true on a fresh box
				// fires it and adds the id to sendusers.
				pic_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    			  if(isChecked){
		    			  if( (myuser!=null ) &&( !"".equals(myuser) ) ){
		    				 System.out.println( myuser+":"+(!checkIsInUsers(myuser)));  
		    				  if(!checkIsInUsers(myuser)){
		    					  PictureActivity1.sendusers.add(myuser);
		    				  }
		    			  }
		    			  }else{
		    				  if( (myuser!=null ) &&( !"".equals(myuser) ) ){
		    					 if(checkIsInUsers(myuser)){
		    						 removeInUser(myuser);
		    					 } 
		    				  }
		    			  }
		    		  }
		
				});
				// A lone row is always pre-ticked, which puts its id in sendusers through the
				// listener; otherwise the box mirrors current membership.
				if (list.size()==1){
					pic_box.setChecked(true);
				}else{
				if(checkIsInUsers(myuser)){
					pic_box.setChecked(true);
				}else{
					pic_box.setChecked(false);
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
