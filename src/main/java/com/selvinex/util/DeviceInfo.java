/*
 * Assembles a fresh one-line summary of the device's Build fields each time it is called, with
 * nothing cached.
 */
package com.selvinex.util;

import android.os.Build;

/**
 * 设备信息类，存储当前设备的信息。
 * 
 */
public class DeviceInfo
{
	/**
	 * Holds no state, and every use goes through the static method.
	 */
	public DeviceInfo()
	{}
	
	/**
	 * 返回当前设备的信息
	 */
	public static String getDeviceInfo()
	{
		// Each field is written as "NAME value;" inside "DEVICE_INFO : {...}". USER comes last and
		// is closed by the brace instead of a semicolon, and PRODUCT appears twice, first and
		// again after MODEL.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("DEVICE_INFO : {");
		stringBuilder.append("PRODUCT ").append(Build.PRODUCT).append(";");
		stringBuilder.append("BOARD ").append(Build.BOARD).append(";");
		stringBuilder.append("BOOTLOADER ").append(Build.BOOTLOADER).append(";");
		stringBuilder.append("BRAND ").append(Build.BRAND).append(";");
		stringBuilder.append("CPU_ABI ").append(Build.CPU_ABI).append(";");
		stringBuilder.append("CPU_ABI2 ").append(Build.CPU_ABI2).append(";");
		stringBuilder.append("DEVICE ").append(Build.DEVICE).append(";");
		stringBuilder.append("DISPLAY ").append(Build.DISPLAY).append(";");
		stringBuilder.append("FINGERPRINT ").append(Build.FINGERPRINT).append(";");
		stringBuilder.append("HARDWARE ").append(Build.HARDWARE).append(";");
		stringBuilder.append("HOST ").append(Build.HOST).append(";");
		stringBuilder.append("ID ").append(Build.ID).append(";");
		stringBuilder.append("MANUFACTURER ").append(Build.MANUFACTURER).append(";");
		stringBuilder.append("MODEL ").append(Build.MODEL).append(";");
		stringBuilder.append("PRODUCT ").append(Build.PRODUCT).append(";");
		stringBuilder.append("RADIO ").append(Build.RADIO).append(";");
		stringBuilder.append("SERIAL ").append(Build.SERIAL).append(";");
		stringBuilder.append("TAGS ").append(Build.TAGS).append(";");
		// TIME is the build time as a raw millisecond count, appended as a number rather than a
		// formatted date.
		stringBuilder.append("TIME ").append(Build.TIME).append(";");
		stringBuilder.append("TYPE ").append(Build.TYPE).append(";");
		stringBuilder.append("USER ").append(Build.USER).append("}");
		
		return stringBuilder.toString();
	}
}
