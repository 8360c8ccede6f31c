/*
 * Holds one person's physiological summary as named string fields and owns one device object per
 * sensor type. The constructor fills the device map with five devices keyed by the HEALTH_DEVICE_
 * constants, and callers fetch them by name through getHealthDevice. Summary values arrive either
 * from jsonToObject or from getHealthData, which both read the same nine keys under "healthData"
 * and store each one through updateField. toString then renders those stored fields.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.commons.HashMapObject;
import com.selvinex.data.HealthCheck;
import com.selvinex.data.HealthDevice;
import com.selvinex.data.HealthDeviceHashMap;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.field.FieldHashMap;
import com.selvinex.log.Log;
import com.selvinex.parameter.ReturnMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PhysiologicalCheck  extends HealthCheck{

	private static final String TAG = "PhysiologicalCheck";
	public static final String HEALTH_DEVICE_BLOOD_PRESSURE = "BloodPressureDevice" ;
	public static final String HEALTH_DEVICE_OXYGEN = "OxygenDevice" ;
	public static final String HEALTH_DEVICE_TEMPERATURE = "TemperatureDevice" ;
	public static final String HEALTH_DEVICE_ELECTROCAR_DIOGRAM = "ElectrocarDiogramDevice" ;
	public static final String HEALTH_DEVICE_URAN = "URANDevice" ;
	
	public static final String FIELD_GOAL = "goal";
	public static final String FIELD_STATUS = "status";
	public static final String FIELD_HEALTH_DATA = "healthData";
	public static final String FIELD_SHRINK_VAL = "shrinkVal";
	public static final String FIELD_DIASTOLIC_VAL = "diastolicVal";
	public static final String FIELD_HEART_RATE = "heartRate";
	public static final String FIELD_SATURATION = "saturation";
	public static final String FIELD_TEMPERATURE = "temperature";
	public static final String FIELD_ECG_STATUS = "ecgStatus";
	public static final String FIELD_URAN_STATUS = "URANStatus";

	//声明健康数据集合
	FieldHashMap  m_fieldHashMap = null;
	/**
	 * Typed as HashMapObject, but it is only ever assigned a HealthDeviceHashMap, inside
	 * getHealthDeviceHahsMap. The cast in that getter depends on this, so assign it only there.
	 */
	HashMapObject m_healthDeviceHashMap = null;
	/**
	 * 生理信号检测设备类
	 */
	public PhysiologicalCheck()
	{
		// Created eagerly here; getFieldHashMap recreates it only if the field has been set back
		// to null.
		m_fieldHashMap = new FieldHashMap();
		//初始化健康设备
		getHealthDeviceHahsMap().put(HEALTH_DEVICE_BLOOD_PRESSURE, new BloodPressureDevice());
		getHealthDeviceHahsMap().put(HEALTH_DEVICE_OXYGEN, new OxygenDevice());
		getHealthDeviceHahsMap().put(HEALTH_DEVICE_TEMPERATURE, new TemperatureDevice());
		getHealthDeviceHahsMap().put(HEALTH_DEVICE_ELECTROCAR_DIOGRAM, new ElectrocarDiogramDevice());
		getHealthDeviceHahsMap().put(HEALTH_DEVICE_URAN, new URANDevice());
	}
	
	public FieldHashMap getFieldHashMap()
	{
		if ( m_fieldHashMap == null )
		{
			m_fieldHashMap = new FieldHashMap();
		}
		return m_fieldHashMap;
	}
	
	/**
	 * The map is created lazily on first use, so the constructor's first put is what creates it.
	 */
	public HealthDeviceHashMap getHealthDeviceHahsMap()
	{
		if ( m_healthDeviceHashMap == null )
		{
			m_healthDeviceHashMap = new HealthDeviceHashMap();
		}
		return (HealthDeviceHashMap) m_healthDeviceHashMap;
	}
	
	/**
	 * Returns whatever the map holds under that name; the constructor registers entries only under
	 * the five HEALTH_DEVICE_ constants.
	 */
	public HealthDevice getHealthDevice(String healthDeviceName)
	{
		return getHealthDeviceHahsMap().get(healthDeviceName);
	}
	
	/**
	 * Passes the FieldHashMap.update return code straight through, but both parsers in this class
	 * ignore it.
	 */
	public int updateField(String fieldName, String fieldValue)
	{
		return getFieldHashMap().update(fieldName, fieldValue);
	}

	public Field getField(String fieldName)
	{
		return getFieldHashMap().get(fieldName);
	}
	
	/*
	 * 从固定的健康数据样例中解析字段值
	 */
	public int getHealthData()
	{
		// Returns 0 on success, -2 when the payload reports a positive errorCode, and -1 when
		// parsing fails or a key is missing.
		int ret = 0;
		
		String result = "{\"errorCode\":\"0\",\"healthData\":{\"goal\":\"88\",\"status\":\"正常\",\"heartRate\":\"70\",\"shrinkVal\":\"70\",\"diastolicVal\":\"120\",\"saturation\":\"80\",\"temperature\":\"36\",\"ecgStatus\":\"正常\",\"URANStatus\":\"正常\"}}";
		Log.d(TAG, result);
		
		JSONTokener jsonHealthTokener = new JSONTokener(result);
		Log.d(TAG, "tokener success.");
		
		try {
			// nextValue yields a JSONObject because the text starts with '{'; the cast would fail
			// for any other top-level value.
			JSONObject jsonObject = (JSONObject) jsonHealthTokener.nextValue();
			// org.json converts the string "0" to the int 0, so the sample takes the else branch.
			// Only codes above zero count as failure, so a negative code is still parsed.
			int errorNo = jsonObject.getInt("errorCode");
			if ( errorNo > 0 )
			{
				Log.d(TAG, "get health data failed, errorNo = " + errorNo);
				ret = -2;
			}
			else
			{
				// The nine keys are copied in a fixed order. If one is missing, getString throws:
				// the keys before it have already been stored, the rest keep their old values, and
				// the method returns -1.
				JSONObject healthDataObject = jsonObject.getJSONObject(FIELD_HEALTH_DATA);
				
				updateField(FIELD_GOAL, healthDataObject.getString(FIELD_GOAL));
				updateField(FIELD_STATUS, healthDataObject.getString(FIELD_STATUS));
				updateField(FIELD_HEART_RATE, healthDataObject.getString(FIELD_HEART_RATE));
				updateField( FIELD_SHRINK_VAL, healthDataObject.getString(FIELD_SHRINK_VAL));
				updateField( FIELD_DIASTOLIC_VAL, healthDataObject.getString(FIELD_DIASTOLIC_VAL) );
				updateField( FIELD_SATURATION, healthDataObject.getString(FIELD_SATURATION) );
				updateField( FIELD_TEMPERATURE, healthDataObject.getString(FIELD_TEMPERATURE));
				updateField( FIELD_ECG_STATUS, healthDataObject.getString(FIELD_ECG_STATUS));
				updateField( FIELD_URAN_STATUS, healthDataObject.getString(FIELD_URAN_STATUS));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}
	
	public int getHealthData(ReturnMessage message, FieldArray healthDateScope )
	{
		int ret = 0;
		
		
		return ret;
	}
	
	public String toString()
	{
		// Appends the nine fields' own toString output in a fixed order, opened by "{\n" and
		// closed by "}", with no separator added between fields.
		StringBuilder builder = new StringBuilder();
		
		//返回所有字段值内容
		builder.append("{\n"+getField(FIELD_GOAL).toString());
		builder.append(getField(FIELD_STATUS).toString());
		builder.append(getField(FIELD_HEART_RATE).toString());
		builder.append(getField(FIELD_SHRINK_VAL).toString());
		builder.append(getField(FIELD_DIASTOLIC_VAL).toString());
		builder.append(getField(FIELD_SATURATION).toString());
		builder.append(getField(FIELD_TEMPERATURE).toString());
		builder.append(getField(FIELD_ECG_STATUS).toString());
		builder.append(getField(FIELD_URAN_STATUS).toString()+"}");
		
		return builder.toString();
	}
	

	
    @Override
	public int jsonToObject(JSONObject jsonObject) {

		// Returns 0 on success, -1 if "healthData" or any of the nine keys is missing.
		int ret = 0;
		try {
			JSONObject jsonHealthDataObject;
			
			// Unlike getHealthData, no errorCode is checked. A missing "healthData" throws before
			// any field changes, while a later missing key can return -1 after a partial update.
			jsonHealthDataObject = jsonObject.getJSONObject(FIELD_HEALTH_DATA );
			
			updateField(FIELD_GOAL, jsonHealthDataObject.getString(FIELD_GOAL));
			updateField(FIELD_STATUS, jsonHealthDataObject.getString(FIELD_STATUS));
			updateField(FIELD_HEART_RATE, jsonHealthDataObject.getString(FIELD_HEART_RATE));
			updateField( FIELD_SHRINK_VAL, jsonHealthDataObject.getString(FIELD_SHRINK_VAL));
			updateField( FIELD_DIASTOLIC_VAL, jsonHealthDataObject.getString(FIELD_DIASTOLIC_VAL) );
			updateField( FIELD_SATURATION, jsonHealthDataObject.getString(FIELD_SATURATION) );
			updateField( FIELD_TEMPERATURE, jsonHealthDataObject.getString(FIELD_TEMPERATURE));
			updateField( FIELD_ECG_STATUS, jsonHealthDataObject.getString(FIELD_ECG_STATUS));
			updateField( FIELD_URAN_STATUS, jsonHealthDataObject.getString(FIELD_URAN_STATUS));
		} catch (JSONException e) {
			Log.d("Web", TAG+" jsonToObject "+ e.toString());
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}		

}
