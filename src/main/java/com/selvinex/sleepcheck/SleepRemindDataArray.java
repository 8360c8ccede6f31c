/*
 * Collection of SleepRemindData records under the "remainList" key. Unlike the other sleep arrays,
 * its constructor assigns no m_dateArrayList.
 */
package com.selvinex.sleepcheck;

import com.selvinex.data.HealthData;
import com.selvinex.data.SleepDataArray;

public class SleepRemindDataArray extends SleepDataArray
{
	public final static String FIELD_REMAIN_LIST = "remainList";
	public SleepRemindDataArray()
	{
		super(FIELD_REMAIN_LIST);
	}
	public SleepRemindData getSleepRemindDataAt(int index)
	{
		return (SleepRemindData)super.getObjectAt(index);
	}
	@Override
	public HealthData newHealthData() 
	{
		return new SleepRemindData();
	}

}
