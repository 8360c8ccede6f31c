/*
 * Record of one day's sleep ranges. jsonToObject reads the date and then rebuilds m_listSleepRange
 * from the sleepRangeList array, one string per element in the form "status;[start,end]". Every
 * read and write of the list during parsing goes through getSleepRangeList.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.SleepData;
import com.selvinex.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SleepRangeData extends SleepData
{
	public final static String TAG = "SleepRangeData";
	private final static String FIELD_SLEEP_RANGE_LIST = "sleepRangeList";
	private final static String FIELD_SLEEP_STATUS = "sleepStatus";
	private final static String FIELD_STRT_TIME = "startTime";
	private final static String FIELD_END_TIME = "endTime";
	public List<String> m_listSleepRange = null;
	public SleepRangeData()
	{
		m_listSleepRange = new ArrayList<String>();
	}
	/**
	 * m_listSleepRange is public and can be set to null from outside, so in that case a fresh
	 * empty list is created before returning.
	 */
	public List<String> getSleepRangeList()
	{
		if(m_listSleepRange == null)
		{
			m_listSleepRange = new ArrayList<String>();
		}
		return m_listSleepRange;
	}
	@Override
	public int jsonToObject(JSONObject jsonObject)
	{
		Log.d("Web", "SleepRangeData jsonToObject ");
		try
		{
			
			updateFieldValue("date", jsonObject.getString("date"));
			
			// The list value is taken as text, wrapped as {"sleepRangeList": ...} and tokenized
			// again so it can be read back with getJSONArray. If that text is not a JSON array,
			// the parse throws and the method returns -1.
			String str = jsonObject.getString(FIELD_SLEEP_RANGE_LIST);
			String s = "{\"sleepRangeList\":" + str + "}";
			JSONTokener jsonTokener = new JSONTokener(s);
			JSONObject jsonObj = (JSONObject) jsonTokener.nextValue();
			JSONArray tmpjsonArray = jsonObj.getJSONArray("sleepRangeList");			
			// The list is cleared only after the array has parsed. A failure before this point
			// leaves the previous ranges intact, while a failure inside the loop leaves only the
			// elements added before it.
			getSleepRangeList().clear();

			for (int i = 0; i < tmpjsonArray.length(); i++)
			{
				JSONObject jsonObjectElement = tmpjsonArray.getJSONObject(i);
				if (jsonObjectElement == null)
				{
					continue;
				}

				// Each entry is stored as "status;[start,end]"
				String stringTemp = "";
				stringTemp += jsonObjectElement.getString(FIELD_SLEEP_STATUS);
				stringTemp += ";";

				stringTemp += "[";
				stringTemp += jsonObjectElement.getString(FIELD_STRT_TIME);
				stringTemp += ",";
				stringTemp += jsonObjectElement.getString(FIELD_END_TIME);
				stringTemp += "]";

				getSleepRangeList().add(stringTemp);
			}
			
		}catch (Exception e)
		{
			Log.d("Web", "SleepRangeData jsonToObject 异常 " + e.toString());
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
}
