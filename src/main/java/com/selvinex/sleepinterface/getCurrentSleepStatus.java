/*
 * Passes the user-id field, date and SleepData object, with the strings "getCurrentSleepStatus"
 * and "sleepInfo", straight to SleepInterface's shared constructor.
 */
package com.selvinex.sleepinterface;

import com.selvinex.data.SleepData;
import com.selvinex.field.Field;
import com.selvinex.webinterface.SleepInterface;

/**
 * 根据设备用户ID获取用户睡眠基本信息(如：最近一次睡眠的强度与表现)的接口
 *
 */
public class getCurrentSleepStatus extends SleepInterface {
    public getCurrentSleepStatus(Field fieldDeviceUserId, String date, SleepData sleepData) {
        super(fieldDeviceUserId, date, sleepData, "getCurrentSleepStatus", "sleepInfo");
    }
}
