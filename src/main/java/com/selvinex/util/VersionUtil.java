/*
 * Checks a server for a newer app version: hasNewVersion puts the package name into an AppVersion,
 * hands it to GetVersionInfo, and after call returns 0 reads version, url and size back from that
 * same AppVersion. The url and size are kept in the static fields for callers to read after a true
 * result.
 */
package com.selvinex.util;

import com.selvinex.mobilebindinterface.GetVersionInfo;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.version.AppVersion;

public class VersionUtil { 
	  
	public static String m_stringVersionURL = null;
	public static String m_stringVersionByte = null;
	
	public void VersionUtil() {
		
	}
	
	/**
	 * 通过比较当前版本号和服务端版号,判断是否有新版本
	 * @param floatCurrentVersion  当前版本号
	 * @param stringPackageName  包名
	 * @return 服务端版本高于当前版本时为 true
	 */
	public static boolean hasNewVersion(final float floatCurrentVersion, 
			String stringPackageName) {
		
		/******* 获取服务端版本及下载地址 **********/
		ReturnMessage msg = new ReturnMessage();
		AppVersion appVersion = new AppVersion();
		appVersion.updateFieldValue("packageName", stringPackageName);
		
		GetVersionInfo getVersionInfo = new GetVersionInfo(appVersion);
		
		//接收输出
		int intVersionResult = getVersionInfo.call(msg);
		// Any nonzero result returns false and leaves the static fields as an earlier call set
		// them.
		if(intVersionResult == 0) {
			//提取新版的属性值
			String stringVersionName = appVersion.getFieldValue("version");
			m_stringVersionURL = appVersion.getFieldValue("url"); // url
			m_stringVersionByte = appVersion.getFieldValue("size"); // 文件大小
			//判断下载的服务器版本是否比现在的版本高
			float floatServerVersion = Float.parseFloat(stringVersionName);
			if (floatServerVersion > floatCurrentVersion ) {
				return true;
			} 
		}
		
		return false;
	}
	
	
	
}
