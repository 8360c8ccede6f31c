/*
 * Passes the user-id field, date and data object, with the strings "getSleepBreathStatus" and
 * "sleepInfo", straight to SleepInterface's shared constructor.
 */
package com.selvinex.sleepinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.webinterface.SleepInterface;

/**
 * 根据设备用户ID获取用户呼吸基本信息(如：最近一次睡眠呼吸强度与表现)的接口
 *
 */

public class GetSleepBreathStatus extends SleepInterface {
    public GetSleepBreathStatus(Field fieldDeviceUserId, String date, BaseData sleepData) {
        super(fieldDeviceUserId, date, sleepData, "getSleepBreathStatus", "sleepInfo");
    }
}
