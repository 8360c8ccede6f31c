/*
 * Builds the sleep-period request parameter, with or without a date. Each constructor validates
 * its inputs and packs the user-id field, an optional date and the SleepPeriodData field-name list
 * into an output array. It then pairs that array with the caller's result array under the
 * "getSleepUserInfo" and "sleepInfo" strings.
 */
package com.selvinex.sleepinterface;

import com.selvinex.field.ArrayField;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.sleepcheck.SleepPeriodData;
import com.selvinex.sleepcheck.SleepPeriodDataArray;
import com.selvinex.webinterface.SleepInterface;
import com.selvinex.webservice.SleepWebservice;

/**
 * 根据设备用户ID获取用户睡眠时段信息的接口
 *
 */
public class GetSleepPeriod extends SleepInterface {
    private static final String TAG = "GetSignStatus";

    public GetSleepPeriod(Field fieldDeviceUserId, String date, SleepPeriodDataArray sleepData) {
        // A null or empty user id or date returns early with m_parameter null, and this body sets
        // no m_webService.
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty() || date == null || date.isEmpty()) {
            Log.d("Web", "GetSignStatus GetSleepQuality 参数为空");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);
        Field field = new Field("date", date);
        webOutArray.addElem(field);
        // Field names come from a default SleepPeriodData, so they follow the element type rather
        // than anything already in sleepData.
        field = new ArrayField("fieldNames", new SleepPeriodData().objectToJson());
        webOutArray.addElem(field);

        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepUserInfo", "sleepInfo", new FieldParameterIn(sleepData), new ParameterOut(webOutArray));
    }

    /**
     * Same request without a date, so the output array holds two fields: the user id, then
     * fieldNames. Only the user id is checked here.
     */
    public GetSleepPeriod(Field fieldDeviceUserId, SleepPeriodDataArray sleepData) {
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty()) {
            Log.d("Web", "GetSignStatus GetSleepQuality 参数为空");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);
        Field field = new ArrayField("fieldNames", new SleepPeriodData().objectToJson());
        webOutArray.addElem(field);

        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepUserInfo", "sleepInfo", new FieldParameterIn(sleepData), new ParameterOut(webOutArray));
    }
}
