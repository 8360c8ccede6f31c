/*
 * Passes the user-id field, date and data object, with the strings "getSleepRange" and
 * "sleepInfo", straight to SleepInterface's shared constructor.
 */
package com.selvinex.sleepinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.webinterface.SleepInterface;

/**
 * 根据设备用户ID获取用户睡眠区间基本信息(如：用户下床到上床的时间信息)的接口
 *
 */
public class GetSleepRange extends SleepInterface {
    public GetSleepRange(Field fieldDeviceUserId, String date, BaseData sleepData) {
        super(fieldDeviceUserId, date, sleepData, "getSleepRange", "sleepInfo");
    }
}
