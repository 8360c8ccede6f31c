/*
 * Groups media under date-string keys, each key mapping to a FileArray, and pages through a
 * server's list of uploaded files for a device or a phone. Each fetch builds a span string
 * "<dateKey>;0,0,<dayOffset>" from the stored keys and passes it, together with this object, to
 * DeviceGetUploadedFiles or PhoneGetUploadedFiles. The adapter methods then compare the element
 * count before and after that call to find the date groups that were added, and copy their
 * GridItems into the caller's list. A negative call result becomes -1 and a result of 1 is
 * returned unchanged.
 */
package com.selvinex.photo;

import com.selvinex.commons.BaseData;
import com.selvinex.commons.HashMapObject;
import com.selvinex.date.DateTool;
import com.selvinex.json.JsonToArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.photointerface.DeviceGetUploadedFiles;
import com.selvinex.photointerface.PhoneGetUploadedFiles;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDayHashMap extends BaseData implements JsonToArray {
	private static final String TAG = " getNextAdapterList ";
	private static final String FIELD_FILES = "files";
	/**
	 * Day offset for older pages. Its magnitude, 7, is also the threshold below which a page
	 * counts as short.
	 */
	private static final int DEFAULT_TIME_DIFF = -7;

	private String m_stringBasePath = null;
	private HashMapObject m_hashMapObject = null;
	private int m_intTimeArrayIndex = -1;
	private boolean m_booleanNoData = false;

	public FileDayHashMap(String basePath) {
		m_stringBasePath = basePath;
		m_hashMapObject = new HashMapObject();
	}
	/**
	 * Recreates the map if it is null, so the callers here never see null.
	 */
	private HashMapObject getHashMapObject() {
		if (null == m_hashMapObject) {
			m_hashMapObject = new HashMapObject();
		}
		return m_hashMapObject;
	}
	public FileArray getFileArrayByDate(String dataKey) {
		 return (FileArray) getHashMapObject().get(dataKey);
	}
	/**
	 * Looks up by position in HashMapObject's key-index order, not by date.
	 */
	public FileArray getFileArrayByDateDecrease(int index) {
			return (FileArray) getHashMapObject().getObjectByKeyIndex(index);
	}
	@Override
	public int jsonToObject(JSONObject object) {
	
		int errorCode = 0;
		try 
		{
			errorCode = jsonToArray(object.getJSONArray(FIELD_FILES));
			
		}catch(Exception e){
			e.printStackTrace(); 
			errorCode = -5;
		}
		return errorCode;
	}
	public int getElemCount() {
		return getHashMapObject().getElmCount();
	}
	/**
	 * With no groups, uses today's date string. Otherwise it takes the key at sorted position 0
	 * and passes its Date to DateTool.getUpDateString, which gives the start of the next older
	 * request.
	 */
	private String getOldDatekey() {
		int cnt = getElemCount();
		if (0 == cnt) {
			 return DateTool.getNowDateString();
		} else {
			 getFileArrayByDateDecrease(cnt - 1);
			 Date date = DateTool.dateStringToDate(getHashMapObject().getKeyBySort(0));
			 Log.d("Web", TAG + date.toLocaleString());
			 return DateTool.getUpDateString(date);
		}
	}
	/**
	 * Returns the key at the last sorted position, falling back to today's date when the map is
	 * empty or that key is null.
	 */
	private String getNewDatekey() {
		int cnt = getElemCount();
		if (0 == cnt) {
			 return DateTool.getNowDateString();
		} else {
			 String key = getHashMapObject().getKeyBySort(getElemCount() - 1);
			 if (key == null) {
				 key = DateTool.getNowDateString();
			 }
			return key;
		}
	}
	private String getOldTimeSpan() {
		// With the default offset this yields "<oldKey>;0,0,-7".
		String timeSpan = getOldDatekey() + ";0,0," + DEFAULT_TIME_DIFF;
		return timeSpan;
	}
	private String getOldTimeSpan(int timeDiff) {
		String timeSpan = getOldDatekey() + ";0,0," + timeDiff;
		return timeSpan;
	}
	private String getNewTimeSpan() {
		String srcKey = getNewDatekey();
		Date date = DateTool.dateStringToDate(srcKey);
		Date now = new Date();
		// Whole days from the newest key to now, truncated toward zero by long division. A key 3.5
		// days old gives -3, and a key less than a day old gives 0, which becomes -1 so the span
		// covers at least one day. The span is anchored at now.
		long diff = (date.getTime() - now.getTime()) / 86400000;
		Log.d("Web", TAG + " " + date.toLocaleString() + ", " + now.toLocaleString() + ", " + diff);
		if (0 == diff) {
			diff = -1;
		}
		String timeSpan = DateTool.dateDateToString(now) + ";0,0," + diff;
		return timeSpan;

	}
	@Override
	public int jsonToArray(JSONArray array) {
		int errorCode = 0;
		
		try {
			// Each element needs a "date" string and is parsed into a new FileArray stored under
			// that date. A failed parse returns -6 at once, leaving earlier dates in the map, and
			// any exception gives -5. An empty array returns 0.
			for (int i = 0; i < array.length(); i++) {
				FileArray fileArray = new FileArray(m_stringBasePath);
				String date = array.getJSONObject(i).getString("date");
				errorCode = fileArray.jsonToObject(array.getJSONObject(i));
				if (errorCode < 0) {
					return -6;
				}
				getHashMapObject().put(date, fileArray);
			}
		} catch(Exception e){
			e.printStackTrace(); 
			errorCode = -5;
		}
		return errorCode;
	}
	public int put(String key, FileArray fileArray) {
		return getHashMapObject().put(key, fileArray);
	}
	public String toString() {
		String stringToString = new String();
		
		for (int i = 0; i < getElemCount(); i++) {
			stringToString += i + " {" + getFileArrayByDateDecrease(i).toString() + "}" + "\n";
		}
		return stringToString;
	}
	/**
	 * Concatenates every group's items in key-index order.
	 */
	public List<GridItem> getAllAdapterList() {
		List<GridItem> dataList = new ArrayList<GridItem>();
		for (int i = 0; i < getElemCount(); i++) {
			dataList.addAll(getFileArrayByDateDecrease(i).getAdapterList());
		}
		return dataList;
	}
	//判断是否要进行网络访问
	public int deviceGetNextAdapterList(String deviceId,  List<GridItem> dataList) {
		int retValue = 0;
		
		int oldConut = getElemCount();
		int errorCode = deviceGetUploadFiles(deviceId);
		if (errorCode < 0) {
			Log.e("Web", TAG + " getNextAdapterList "
					+ errorCode);
			retValue = -1;
		} else if (1 ==  errorCode){
			retValue = 1;
		} else {
			int newCount = getElemCount();
					//增加了一页数据，则更新列表
			for (int i = ((oldConut > 0) ? oldConut : 0); i < newCount; i++) {
				dataList.addAll(getFileArrayByDateDecrease(i).getAdapterList());
			}
			//如果超出范围则不再搜索
			if (Math.abs(DEFAULT_TIME_DIFF) > (newCount - oldConut)) {
					retValue = 2;
			}
		}
		return retValue;
	}
	/**
	 * Requests from the newest key up to now, then copies the groups at the head of the index
	 * order, indices 0 to newCount-oldCount-1. Going from 5 to 7 groups copies indices 0 and 1.
	 */
	public int deviceGetUpAdapterList(String deviceId,  List<GridItem> dataList) {

		if (null == dataList) {
			return -1;
		}

		int oldConut = getElemCount();
		int errorCode = deviceGetUploadFiles(deviceId, getNewTimeSpan());
		if (errorCode < 0) {//服务器错误
			return -1;
		} else if (1 ==  errorCode){//无新的文件
			return 1;
		} else {
			int newCount = getElemCount();
			//保留新更新的数据
			for (int i = 0; i < (newCount - oldConut) ; i++) {
				dataList.addAll(getFileArrayByDateDecrease(i).getAdapterList());
			}
			return 0;
		}
	}
	public int deviceGetUploadFiles(String deviceId) {
		return deviceGetUploadFiles(deviceId, getOldTimeSpan());
	}
	public int deviceGetUploadFiles(String deviceId, String timeSpan) {
		ReturnMessage returnMessage = new ReturnMessage();
		DeviceGetUploadedFiles call = new DeviceGetUploadedFiles(deviceId, timeSpan, this);
		return call.call(returnMessage);
	}
	
	/**
	 * Matches on file name with equals, so item's file name must not be null. The scan is linear,
	 * which makes each check cost the size of listOld.
	 */
	public boolean isContain(List<GridItem>listOld,GridItem item)
	{
		if (listOld == null||listOld.size()==0)
			return false;
		for (int i=0,oldsize = listOld.size();i<oldsize;i++)
		{
			if (item.getFilename().equals(listOld.get(i).getFilename()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same paging and return codes as deviceGetNextAdapterList, but it skips empty groups and
	 * items whose file name is already in dataList.
	 */
	public int phoneGetNextAdapterList(String phoneid, List<GridItem> dataList) {
		int oldConut = getElemCount();
		int errorCode = phoneGetUploadFiles(phoneid);
		if (errorCode < 0) {
			return -1;
		} else if (1 ==  errorCode){
			return 1;
		} else {
			int newCount = getElemCount();
					//增加了一页数据，则更新列表
			for (int i = ((oldConut > 0) ? oldConut : 0); i < newCount; i++) {
				List<GridItem> temlist= getFileArrayByDateDecrease(i).getAdapterList();
				if (temlist==null||temlist.size()==0)
					continue;
				for (int k=0,tem =temlist.size();k<tem;k++)
				{
					GridItem item=temlist.get(k);
					if (!isContain(dataList, item))
						dataList.add(item);
				}
			}
			//如果超出范围则不再搜索
			if (Math.abs(DEFAULT_TIME_DIFF) > (newCount - oldConut)) {
					return 2;
			}
		}
		return 0;
	}
	/**
	 * Returns a fresh list instead of filling one. It returns null on a negative result, on 1, or
	 * when -7 is greater than the number of groups added.
	 */
	public List<GridItem> phoneGetNextAdapterList1(String phoneid) {
		List<GridItem> dataList = new ArrayList<GridItem>();

		int oldConut = getElemCount();
		int errorCode = phoneGetUploadFiles(phoneid);
		if (errorCode < 0) {
			Log.e("Web", TAG + " getNextAdapterList "
					+ errorCode);
			dataList =null;
		} else if (1 ==  errorCode){
			dataList =null;
		} else {
			int newCount = getElemCount();
					//增加了一页数据，则更新列表
			for (int i = ((oldConut > 0) ? oldConut : 0); i < newCount; i++) {
				dataList.addAll(getFileArrayByDateDecrease(i).getAdapterList());
			}
			//如果超出范围则不再搜索
			if (DEFAULT_TIME_DIFF > (newCount - oldConut)) {
					dataList =null;
			}
		}
		return dataList;
	}
	/**
	 * Unlike deviceGetUpAdapterList, this clears dataList and rebuilds it from every group, not
	 * only the new ones.
	 */
	public int phoneGetUpAdapterList(String phoneid, List<GridItem> dataList) {

		if (null == dataList) {
			return -1;
		}

		getElemCount();
		int errorCode = phoneGetUploadFiles(phoneid, getNewTimeSpan());
		if (errorCode < 0) {//服务器错误
			return -1;
		} else if (1 ==  errorCode){//无新的文件
			return 1;
		} else {
			int newCount = getElemCount();
			dataList.clear();
			//更新整个列表
			for (int i = 0; i < newCount ; i++) {
				dataList.addAll(getFileArrayByDateDecrease(i).getAdapterList());
			}
			return 0;
		}
	}
	public int phoneGetUploadFiles(String phoneid) {
		return phoneGetUploadFiles(phoneid, getOldTimeSpan());
	}
	public int phoneGetUploadFiles(String phoneid, String timeSpan) {
		ReturnMessage returnMessage = new ReturnMessage();
		PhoneGetUploadedFiles call = new PhoneGetUploadedFiles(phoneid, timeSpan, this);
		return call.call(returnMessage);
	}
}
