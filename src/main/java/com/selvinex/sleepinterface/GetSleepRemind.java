/*
 * Builds the request parameter for fetching user ids that are due for a reminder. The user-id
 * field and a time string go into the output array, and the caller's data object is wrapped as the
 * input side.
 */
package com.selvinex.sleepinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.SleepInterface;
import com.selvinex.webservice.SleepWebservice;

/**
 * 获取待提醒用户ID
 *
 */

public class GetSleepRemind extends SleepInterface {
    private static final String TAG = "GetSleepRemind";

    public GetSleepRemind(Field fieldDeviceUserId, String time, BaseData sleepData) {
        // Unlike the date-based requests, sleepData is checked here too. Any failed check leaves
        // m_parameter null.
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty() || time == null || time.isEmpty() || sleepData == null) {
            Log.d("Web", "GetSleepRemind 参数为空");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);
        // No fieldNames list is sent, so the output array holds only the user id and "time".
        Field field = new Field("time", time);
        webOutArray.addElem(field);
        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepRemind", "sleepInfo", new FieldParameterIn(sleepData), new ParameterOut(webOutArray));

    }
}
