/*
 * Builds the request parameter for a user's sign status. It checks the user-id field and date,
 * puts them into an output array with a list of field names, and pairs that array with the
 * caller's result array in a Parameter under the "getSleepUserInfo" and "sleepInfo" strings.
 */
package com.selvinex.sleepinterface;

import com.selvinex.field.ArrayField;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.sleepcheck.SignStatusData;
import com.selvinex.sleepcheck.SignStatusDataArray;
import com.selvinex.webinterface.SleepInterface;
import com.selvinex.webservice.SleepWebservice;

/**
 * 根据设备用户ID获取用户睡眠基本信息(如：最近一次睡眠的强度与表现)的接口
 *
 */

public class GetSignStatus extends SleepInterface {
    private static final String TAG = "GetSignStatus";

    public GetSignStatus(Field fieldDeviceUserId, String date, SignStatusDataArray sleepData) {
        // Any null or empty user id or date, e.g. date "", returns early with m_parameter null and
        // no SleepWebservice created.
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty() || date == null || date.isEmpty()) {
            Log.d("Web", "GetSignStatus GetSleepQuality 参数为空");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);
        Field field = new Field("date", date);
        webOutArray.addElem(field);
        // The field-name list comes from a fresh SignStatusData, not from the contents of
        // sleepData.
        field = new ArrayField("fieldNames", new SignStatusData().objectToJson());
        webOutArray.addElem(field);

        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepUserInfo", "sleepInfo", new FieldParameterIn(sleepData), new ParameterOut(webOutArray));
    }

}
