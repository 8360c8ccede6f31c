/*
 * Builds the "getSleepUserInfo" request parameter for a user's basic profile data, and is the base
 * class that GetSleepQuality extends. Each argument constructor validates its inputs and puts the
 * user-id field first in an output array. It then adds a fieldNames list and, if a date is given,
 * the date. Finally it pairs that array with the caller's data object under the "getSleepUserInfo"
 * and "sleepInfo" strings.
 */
package com.selvinex.sleepinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.ArrayField;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.sleepcheck.SleepUserInfoData;
import com.selvinex.sleepcheck.SleepUserInfoDataArray;
import com.selvinex.webinterface.SleepInterface;
import com.selvinex.webservice.SleepWebservice;

/**
 * 根据设备用户ID获取用户睡眠基本信息（如：年龄，性别，身高等）的接口
 *
 */
public class GetSleepUserInfo extends SleepInterface {
    private static final String TAG = "GetSleepUserInfo";

    /**
     * Sets nothing, leaving m_parameter and m_webService as SleepInterface's no-argument
     * constructor leaves them, so subclasses can fill them in.
     */
    public GetSleepUserInfo() {

    }

    public GetSleepUserInfo(Field fieldDeviceUserId, String date, BaseData sleepUserInfoData) {
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty() || date == null || date.isEmpty() || sleepUserInfoData == null) {
            Log.d("Web", "GetSleepUserInfo 参数为空.");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);

        // Here the field names come from the caller's own object, and fieldNames comes before date
        // in the array.
        Field field = new ArrayField("fieldNames", sleepUserInfoData.objectToJson());
        webOutArray.addElem(field);

        field = new Field("date", date);
        webOutArray.addElem(field);

        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepUserInfo", "sleepInfo", new FieldParameterIn(sleepUserInfoData), new ParameterOut(webOutArray));
    }

    public GetSleepUserInfo(Field fieldDeviceUserId, SleepUserInfoData sleepUserInfoData) {
        if (fieldDeviceUserId == null || fieldDeviceUserId.isEmpty() || sleepUserInfoData == null) {
            Log.d("Web", "GetSleepUserInfo 参数为空.");
            m_parameter = null;
            return;
        }

        FieldArray webOutArray = new FieldArray();
        webOutArray.addElem(fieldDeviceUserId);

        // Without a date, the field names come from a fresh SleepUserInfoDataArray, not from the
        // SleepUserInfoData that was passed in.
        Field field = new ArrayField("fieldNames", new SleepUserInfoDataArray().objectToJson());
        webOutArray.addElem(field);

        m_webService = new SleepWebservice();
        m_parameter = new Parameter("getSleepUserInfo", "sleepInfo", new FieldParameterIn(sleepUserInfoData), new ParameterOut(webOutArray));
    }
}
