/*
 * Builds and caches, in a static field, a one-line description of the app such as "APP_INFO :
 * {APP_NAME n;APP_VERSION v}". getAppInfo returns null until initAppInfo has run, and creating an
 * instance overwrites the shared field with an empty string.
 */
package com.selvinex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selvinex.ssq.R;

/**
 * 应用信息类，存储当前应用的信息。
 * 
 */
public class AppInfo
{
	/**
	 * 存储当前应用的信息，在<code>initAppInfo</code>中生成
	 *
	 */
	private static String m_stringAppInfo = null;
	
	public AppInfo()
	{
		m_stringAppInfo = new String();
	}
	
	/**
	 * 初始化应用信息（应用名称和版本）
	 * @param context 程序初始执行Activity
	 */
	public static void initAppInfo(Context context)
	{
		m_stringAppInfo = "APP_INFO : {";
		m_stringAppInfo += "APP_NAME ";
		m_stringAppInfo += context.getString(R.string.app_name) + ";";
		m_stringAppInfo += "APP_VERSION ";
		m_stringAppInfo += getVersion(context);
		m_stringAppInfo += "}";
	}
	
	/**
	 * 返回存储当前应用的信息
	 */
	public static String getAppInfo()
	{
		return m_stringAppInfo;
	}
	
	/**
	 * Asks the package manager for this app's own package info. Any exception is printed and "not
	 * found" is returned instead.
	 */
	public static String getVersion(Context context) {
		String versionName="not found";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
