/*
 * Passes the user-id field, date and data object, with the strings "getSleepInBedList" and
 * "sleepInfo", straight to SleepInterface's shared constructor.
 */
package com.selvinex.sleepinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.webinterface.SleepInterface;

/**
 * 根据设备用户ID获取用户离床列表基本信息的接口
 *
 */
public class GetSleepInBedList extends SleepInterface {
    public GetSleepInBedList(Field fieldDeviceUserId, String date, BaseData sleepData) {
        super(fieldDeviceUserId, date, sleepData, "getSleepInBedList", "sleepInfo");
    }
}
