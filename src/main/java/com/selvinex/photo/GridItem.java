/*
 * Carries the strings a grid view shows for one media item; FileArray casts each Media's adapter
 * object to this type, and FileDayHashMap collects the items into the lists it fills. The two
 * constructors differ only in the phone number and nickname, which the shorter one leaves null.
 * Being Serializable lets instances be passed or stored as a whole.
 */
package com.selvinex.photo;

import com.selvinex.log.Log;

import java.io.Serializable;

public class GridItem implements Serializable{

	/**
	 * Saved instances deserialize only while this value matches, so changing it breaks reading
	 * them back.
	 */
	private static final long serialVersionUID = 4474855248362721841L;
	private String m_stringFilename = null;
	private String m_stringBigpath = null;
	private String m_stringSmallpath = null;
	private String m_stringVideopath = null;
	private String m_stringTime = null;
	private String m_stringPoint = null;
	private String m_stringPhoneNumber = null;
	private String m_stringPhoneUerNickname = null;
	private String m_stringFileDescription = null;
	/**
	 * Neither constructor sets it, so it stays 0 until setSection is called.
	 */
	private int section;
	public GridItem(String filename, String bigpath, String smallpath, String videopath, 
			String time,String point,String fileDescription) {
		m_stringFilename = filename;
		m_stringBigpath = bigpath;
		m_stringSmallpath = smallpath;
		m_stringVideopath = videopath;
		m_stringTime = time;
		m_stringPoint = point;
		m_stringFileDescription = fileDescription;
	}
	public GridItem(String filename, String bigpath, String smallpath, String videopath, 
			String time,String point,String phoneNumber,String phoneUserNickName,String fileDescription) {
		m_stringFilename = filename;
		m_stringBigpath = bigpath;
		m_stringSmallpath = smallpath;
		m_stringVideopath = videopath;
		m_stringTime = time;
		m_stringPoint = point;
		m_stringPhoneNumber = phoneNumber;
		m_stringPhoneUerNickname = phoneUserNickName;
		m_stringFileDescription = fileDescription;
	}
	@Override
	public String toString() {
		String text = "";
		
		text += m_stringFilename;
		text += m_stringBigpath;
		text += m_stringSmallpath;
		text+= m_stringVideopath;
		text+=m_stringTime;
		text+=m_stringPoint;
		text+=m_stringPhoneNumber;
		text+=m_stringPhoneUerNickname;
		text+=m_stringFileDescription;
		return  text;
	}
	/**
	 * FileDayHashMap.isContain compares items by this value to drop duplicates.
	 */
	public String getFilename() {
		return m_stringFilename;
	}
	public void setFilename(String filename) {
		m_stringFilename = filename;
	}
	public String getBigpath() {
		return m_stringBigpath;
	}
	public void setBigpath(String bigpath) {
		m_stringBigpath = bigpath;
	}
	public String getSmallpath() {
		return m_stringSmallpath;
	}
	public void setSmallpath(String smallpath) {
		m_stringSmallpath = smallpath;
	}
	
	
	public String getVideopath() {
		return m_stringVideopath;
	}
	public void setVideopath(String videopath) {
		m_stringVideopath = videopath;
	}
	public String getPoint() {
		return m_stringPoint;
	}
	public void setPoint(String point) {
		m_stringPoint = point;
	}
	public String getTime() {
		return m_stringTime;
	}
	public void setTime(String time) {
		m_stringTime = time;
	}
	
	public int getSection() {
		return section;
	}
	public void setSection(int section) {
		this.section = section;
	}
	public String getPhoneNumber() {
		return m_stringPhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		m_stringPhoneNumber = phoneNumber;
	}
	public String getPhoneUerNickname() {
		return m_stringPhoneUerNickname;
	}
	public void setPhoneUerNickname(String phoneUerNickname) {
		m_stringPhoneUerNickname = phoneUerNickname;
	}
	public String getFileDescription() {
		return m_stringFileDescription;
	}
	public void setFileDescription(String fileDescription) {
		m_stringFileDescription = fileDescription;
	}
	/**
	 * Returns the text before the first space of the time, so "x y" gives "x" and a time without a
	 * space comes back whole. A null time throws NullPointerException. The split runs twice, once
	 * for logging and once for the result.
	 */
	public String getDate() {
		Log.d("Web", "GridItem " + m_stringTime.split(" ")[0]);
		return m_stringTime.split(" ")[0];
	}

}
