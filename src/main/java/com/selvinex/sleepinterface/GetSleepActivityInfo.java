/*
 * Passes the user-id field, date and data object, with the strings "getSleepActivityInfo" and
 * "sleepInfo", straight to SleepInterface's shared constructor.
 */
package com.selvinex.sleepinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.webinterface.SleepInterface;

/**
 * 根据设备用户ID获取用户活动基本信息(如：翻身总次数，下床总次数，正侧俯卧是否留黄线)的接口
 *
 */
public class GetSleepActivityInfo extends SleepInterface {
    public GetSleepActivityInfo(Field fieldDeviceUserId, String date, BaseData sleepData) {
        super(fieldDeviceUserId, date, sleepData, "getSleepActivityInfo", "sleepInfo");
    }
}
