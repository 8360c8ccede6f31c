/*
 * Holds the media entries for one date, parsed from JSON. jsonToObject pulls the "dateFiles"
 * array, and jsonToArray turns each entry into a Photo or Video that shares the base path given at
 * construction, then appends it with addElem. Stored elements are read back as Media through
 * getMedia, which objectToJson, toString and getAdapterList use to serialize file names, describe
 * the array or build GridItem lists for display.
 */
package com.selvinex.photo;

import com.selvinex.commons.ArrayObject;
import com.selvinex.json.JsonToArray;
import com.selvinex.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileArray extends ArrayObject implements JsonToArray {
	private static final String TAG = "FileArray";
	private static final String FIELD_DATE_FILES = "dateFiles";

	/**
	 * Base path passed to every Photo or Video created in jsonToArray.
	 */
	private String m_stringBasePath = null;

	public FileArray(String basePath) {
		m_stringBasePath = basePath;
	}
	public Media getMedia(int index) {
		// The cast holds for elements added by jsonToArray, which only adds Photo or Video.
		return (Media) getObjectAt(index);
	}
	@Override
	public int jsonToObject(JSONObject object) {
		int errorCode = 0;
		
		try 
		{
			Log.d("Web", TAG + " jsonToObject ");
			// A missing "dateFiles" key or a value that is not an array throws, and that is
			// reported as -5.
			errorCode = jsonToArray(object.getJSONArray(FIELD_DATE_FILES));
			
		}catch(Exception e){
			e.printStackTrace(); 
			Log.e("Web", TAG + " jsonToObject " + e.toString());
			errorCode = -5;
		}
		return errorCode;
	}
	@Override
	public int jsonToArray(JSONArray array) {
	
		int errorCode = 0;
		
		try 
		{
			// Stops at the first entry with a fileType other than 0 or 1 (-6) or with a failing
			// Media parse (its own negative code). Entries added before the failure stay in the
			// array, so a partial list can remain. An empty array returns 0.
			for (int i = 0; i < array.length(); i++) {
				Media media = null;
				JSONObject object = array.getJSONObject(i);
				int fileType = object.getInt("fileType");
				// 0: photo, 1: video
				if (0 == fileType) {
					media = new Photo(m_stringBasePath);
				} else if (1 == fileType) {
					media = new Video(m_stringBasePath);
				} else {
					return -6;
				}
					
				errorCode = media.jsonToObject(object);
				if (errorCode < 0) {
					return errorCode;
				}
				addElem(media);
				Log.d("Web", TAG + " jsonToArray ");
			}
			return 0;
		}catch(Exception e){
			e.printStackTrace(); 
			Log.e("Web", TAG + " jsonToArray " + e.toString());
			errorCode = -5;
		}
		return errorCode;
	}
	@Override
	public String objectToJson() {
		// Each element becomes an object holding only the fileName field; for two media this gives
		// "[{…},{…}]", with a comma between elements but none after the last.
		String json = new String("[");
		
		int cnt = getElemCount();
		for (int i = 0; i < cnt; i++) {
			json += "{";
			Media media = getMedia(i);
			json += media.getField("fileName").objectToJson();
			json +="}";
			if (i < cnt - 1) {
				json += ",";
			}
		}
		
		json += "]";
		Log.d("Web", TAG + " objectToJson " + json);
		return json;
	}
	@Override
	public String toString() {
		String stringToString = new String();
		
		for (int i = 0; i < getElemCount(); i++) {
			stringToString += "[" + getMedia(i).toString() + "]";
		}
		return stringToString;
	}
	public List<GridItem> getAdapterList() {
		List<GridItem> dataList = new ArrayList<GridItem>();
		for (int i = 0; i < getElemCount(); i++)
		{
			// Each Media's adapter object is cast to GridItem, one item per media in index order.
			dataList.add((GridItem) getMedia(i).getAdapterListObject());
		}
		return dataList;
	}

};
