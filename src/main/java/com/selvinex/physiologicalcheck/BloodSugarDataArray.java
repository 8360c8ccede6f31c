/*
 * Parses the bloodSugar list of a JSON response into BloodSugarData elements held by the inherited
 * array. jsonToObject pulls the JSON array under bloodSugar and passes it to jsonToArray, which
 * parses each object in order and appends it with addElem. Errors come back as negative codes: -5
 * for a missing key or a JSON error, -7 if the field name is empty, and an element's own code (-1
 * from BloodSugarData) when its parse fails.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.PhysiologicalDataArray;
import com.selvinex.json.JsonToArray;
import com.selvinex.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 定义LMS血糖数据
 * 参数 bloodSugar  血糖 列表
 */
public class BloodSugarDataArray extends PhysiologicalDataArray implements
		JsonToArray
{
	private static final String TAG = "BloodSugarDataArray";
	
	/**
	 * 构造函数
	 */
	public BloodSugarDataArray()
	{
		super( "bloodSugar" );
	}
	
	/**
	 * 创建新的血糖数据对象
	 * 
	 * @return BloodSugarData对象
	 */
	public BloodSugarData newBloodSugarData()
	{
		return new BloodSugarData();
	}

	/**
	 * Key used by both getFieldName and jsonToObject; it repeats the name given to the super
	 * constructor.
	 */
	private String m_stringFieldName = "bloodSugar";
	@Override
	public String getFieldName()
	{
		return m_stringFieldName;
	}

	/**
	 * 根据索引获取BloodSugarData对象
	 * 
	 * @param index
	 *            索引位置，从0开始
	 * @return BloodSugarData 对象
	 */
	public BloodSugarData getBloodSugarDataAt( int index )
	{
		return (BloodSugarData) getObjectAt( index );
	}
	
	@Override
	public int jsonToObject( JSONObject jsonObject )
	{
		try
		{
			Log.d("Web", "解析字段1 ： " + m_stringFieldName );
			return jsonToArray( jsonObject.getJSONArray( m_stringFieldName ) );
		}
		catch ( Exception e )
		{
			Log.e( "Web", "解析字段2 ： jsonToObject " +  e.toString() );
			return -5;
		}
	}

	@Override
	public int jsonToArray( JSONArray jsonArray )
	{
		int ret = 0;

		if ( m_stringFieldName == null || m_stringFieldName.isEmpty() )
		{
			Log.e("Web", "BloodSugarDataArraym_stringFieldName null or empty." );
			return -7;
		}

		try
		{
			// Nothing is cleared before the loop, and elements parsed before a failing one have
			// already been added when the error code is returned.
			for ( int index = 0; index < jsonArray.length(); index++ )
			{
				BloodSugarData bloodSugarData = newBloodSugarData();
				ret = bloodSugarData.jsonToObject( jsonArray.getJSONObject( index ) );
				
				if ( ret < 0 )
				{
					Log.e("Web", TAG+" "+ m_stringFieldName + "  解析错误." );
					return ret;
				}
				
				addElem( bloodSugarData );
			}
		}
		catch ( JSONException e )
		{
			Log.e( "Web", "解析字段 ： jsonToArray " +  e.toString() );
			e.printStackTrace();
			return -5;
		}

		return 0;
	}
}
