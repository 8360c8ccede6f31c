/*
 * Holds one blood sugar reading as two fields on BaseData, launchDateTime and bSugarValue, both
 * seeded empty by the constructor. jsonToObject fills them through JsonUtil.parserObject, and
 * objectToJson returns a fixed description of the field names, not their values.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.commons.BaseData;
import com.selvinex.json.JsonToArray;
import com.selvinex.json.JsonUtil;
import com.selvinex.json.ObjectToJson;

import org.json.JSONArray;
import org.json.JSONObject;

/**血糖数据
 * 参数 bloodSugar  血糖 列表
   param   launchDateTime 日期时间  
 * 血糖信息    bSugarValue		血糖值 	      
 * */
public class BloodSugarData extends BaseData implements JsonToArray,
		ObjectToJson
{
	/**
	 * 日期时间
	 */
	public static final String FIELD_LAUNCH_DATE_TIME = "launchDateTime";

	/**
	 * 血糖值
	 */
	public static final String FIELD_BLOOD_SUGAR = "bSugarValue";
	
	/**
	 * 构造函数
	 */
	public BloodSugarData()
	{
		updateFieldValue( FIELD_LAUNCH_DATE_TIME, "" );
		updateFieldValue( FIELD_BLOOD_SUGAR, "" );
	}
	
	@Override
	public int jsonToArray( JSONArray jsonArray )
	{
		return 0;
	}

	@Override
	public String objectToJson()
	{
		// The result is always [{"fieldName":"launchDateTime"},{"fieldName":"bSugarValue"}],
		// whatever values are stored.
		return "[{" +"\"" + "fieldName" +"\""+ ":" +"\""+ FIELD_LAUNCH_DATE_TIME +"\""+ "}," 
				+"{" +"\"" + "fieldName" +"\""+ ":" +"\""+ FIELD_BLOOD_SUGAR +"\""+ "}]";
	}

	@Override
	public int jsonToObject(JSONObject jsonObject )
	{
		int ret = 0;

		// Any exception from parsing becomes -1; if the second key fails, launchDateTime has
		// already been updated.
		try
		{
			// 解析日期时间
			updateFieldValue( FIELD_LAUNCH_DATE_TIME,
					JsonUtil.parserObject( jsonObject, FIELD_LAUNCH_DATE_TIME ) );
			
			// 解析血糖值
			updateFieldValue( FIELD_BLOOD_SUGAR,
					JsonUtil.parserObject( jsonObject, FIELD_BLOOD_SUGAR ) );
			
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
