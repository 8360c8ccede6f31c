/*
 * Builds the sleep-quality request on the "getSleepUserInfo" string, reusing GetSleepUserInfo's
 * empty constructor and filling in the parameter itself.
 */
package com.selvinex.sleepinterface;

import com.selvinex.field.ArrayField;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.sleepcheck.SleepQualityData;
import com.selvinex.sleepcheck.SleepQualityDataArray;
import com.selvinex.webservice.SleepWebservice;

/**
 * 根据设备用户ID获取用户睡眠质量(如：睡眠评分，睡眠总时长)的接口
 *
 */
public class GetSleepQuality extends GetSleepUserInfo {
    private static final String TAG = "GetSleepQuality";

    /**
     * Java runs GetSleepUserInfo's empty no-argument constructor first, so only this body sets
     * m_webService and m_parameter.
     */
    public GetSleepQuality(Field fieldDeviceUserId, String date, SleepQualityDataArray sleepData) {
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty() || date == null || date.isEmpty()) {
            Log.d("Web", "GetSleepQuality GetSleepQuality 参数为空");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);
        // The date argument is only validated. The value sent comes from
        // sleepData.getStringDate(), so sleepData must be non-null by this point.
        Field field = new Field("date", sleepData.getStringDate());
        webOutArray.addElem(field);
        // Field names come from a default SleepQualityData.
        field = new ArrayField("fieldNames", new SleepQualityData().objectToJson());
        webOutArray.addElem(field);

        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepUserInfo", "sleepInfo", new FieldParameterIn(sleepData), new ParameterOut(webOutArray));

    }
}
