/*
 * Renders "id;title" strings as checkbox rows and tracks the ticked ids in the static
 * VideoActivity.sendusers list. getView fills the two labels from the split string, hooks a
 * listener that calls checkIsInUsers before adding and removeInUser when unticked, and then
 * restores the box state from that list. Because the list is static, a rebuilt row shows its
 * earlier tick.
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

public class PictureAdapter2 extends BaseAdapter {
	
    private LayoutInflater mInflater;
    private Context context;
	private int selecteditem;
	TextView pic_title; 
	TextView pic_title2; 
	CheckBox pic_box;
	private List list;
	String msgcontent="";
	public PictureAdapter2(Context context,List list) {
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
	 * Returns true as soon as an entry's toString() equals passuser; with no entries the loop is
	 * skipped and the result is false.
	 */
	public boolean checkIsInUsers(String passuser){
		int sendlength=VideoActivity.sendusers.size();
		if(sendlength>0){
			for(int i=0;i<sendlength;i++){
				if(passuser.equals(VideoActivity.sendusers.get(i).toString())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Deletes matching entries by index inside a try block whose exceptions are silently ignored.
	 */
	public void removeInUser(String passuser){
		try{
		int sendlength=VideoActivity.sendusers.size();
		if(sendlength>0){
			for(int i=0;i<sendlength;i++){
				if(passuser.equals(VideoActivity.sendusers.get(i).toString())){
					if(i<VideoActivity.sendusers.size()){
						VideoActivity.sendusers.remove(i);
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
			
				// Every call inflates a fresh row rather than reusing convertView, and it
				// overwrites the shared view fields with that row's widgets.
				view = mInflater.inflate(R.layout.pic_listitem, null);
				pic_box=(CheckBox)view.findViewById(R.id.pic_box);
				pic_title=(TextView)view.findViewById(R.id.pic_title);
				pic_title2=(TextView)view.findViewById(R.id.pic_title2);
				String mymsg=(String) list.get(position);
				if(mymsg.contains(";")){
					// The -1 limit keeps an empty title part. Example: "2002;Hall" sets the title
					// to Hall and the second line to 2002, and "2002;null" sets the fixed label.
					String[] msgs=mymsg.split(";", -1);
					if ("null".equals(msgs[1])){
						pic_title.setText("智能终端");
					}else{
					pic_title.setText(msgs[1]);
					}
					pic_title2.setText(msgs[0]);
				} 
				// Split without a limit, so the id is the first segment, or the whole text when it
				// has no ';'.
				final String myuser=mymsg.split(";")[0];
				
				// Registered before the setChecked calls below, so the initial true state of a
				// fresh box runs this listener and adds the id.
				pic_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
		    		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    			  if(isChecked){
		    			  if( (myuser!=null ) &&( !"".equals(myuser) ) ){
		    				 System.out.println( myuser+":"+(!checkIsInUsers(myuser)));  
		    				  if(!checkIsInUsers(myuser)){
		    					  VideoActivity.sendusers.add(myuser);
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
				// With exactly one row the box is forced on, which enrols its id; otherwise the
				// state follows sendusers.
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
