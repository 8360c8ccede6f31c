/*
 * Picks a writable root directory for the app's files and derives fixed subdirectories from it,
 * all held in static fields shared by every caller. setBasePath must return 0 before any getter
 * gives a usable path, since until then the fields are null or empty. Each per-file getter joins a
 * subdirectory to the root, creates that directory on demand through createPath, and appends the
 * file name.
 */
package com.selvinex.util;

import android.content.Context;

import com.selvinex.log.Log;
import com.selvinex.ssq.R;

import java.io.File;

/**
 * 本地路径管理类，可以创建新路径，获取已有路径。
 * 
 */
public class AppPath
{
	private static final String TAG = "AppPath";
	/**
	 * 初始化成功后的本地根路径，尾字符为'/'
	 */
	private static String m_stringBasePath = null;
	
	/**
	 * 程序名称
	 */
	private static String m_stringAppName = null;
	
	/**
	 * 包名
	 */
	private static String m_stringPacketPath = null;
	
	/**
	 * 日志路径，位于当前根路径下
	 */
	private static String m_stringLogPath = null;

	/**
	 * 设备用户的头像存储路径，位于根路径下，尾字符为'/'
	 */
	private static String m_stringDeviceUserHeadPortraitPath = null;
	/**
	 * 手机用户的头像存储路径，位于根路径下，尾字符为'/'
	 */
	private static String m_stringPhoneUserHeadPortraitPath = null;
	
	/**
	 * Resets four of the shared static fields to empty strings, leaving the two head portrait
	 * paths as they were.
	 */
	public AppPath()
	{
		m_stringBasePath = new String();
		m_stringAppName = new String();
		m_stringLogPath = new String();
		m_stringPacketPath = new String();
	}
	
	/**
	 * 设置根路径变量参数，返回是否成功
	 * 依次尝试外置存储、内置存储和应用自身的存储路径；
	 * 应用自身的存储路径下不添加应用的包名
	 * 
	 * 如果都没有提供有效根路径则返回-1
	 * 
	 * @param context 程序初始执行Activity
	 */
	public static int setBasePath(Context context)
	{
		int returnresult = 0;
		String result = null;
		
		m_stringPacketPath = context.getPackageName();
		m_stringAppName = context.getString(R.string.app_name);
		
		// Roots are tried in order: external, internal, then app-private storage, and the first
		// whose directory can be created wins. Only the app-private root is used without the
		// package name appended.
		StoragePathsManager storagePathsManager = new StoragePathsManager(context);
		result = createBasePath(storagePathsManager.getExternalStoragePath(), 
								m_stringPacketPath, 
								1); 
		if (null != result)
		{
			m_stringBasePath = result;
		}
		else
		{
			result = createBasePath(storagePathsManager.getInternalStoragePath(), 
									m_stringPacketPath, 
									1);
			if (null != result)
			{
				m_stringBasePath = result;
			}
			else
			{
				result = createBasePath(storagePathsManager.getAppStoragePath(), m_stringPacketPath, 0);
				if (null != result)
				{
					m_stringBasePath = result;
				}
				else
				{
					Log.e("Web", "AppPath setBasePath faled.");
					return -1;
				}
			}
		}
		
		File file = new File(m_stringBasePath);  
		if (!file.exists())
		{    
			file.mkdirs();
		}
		
		// Derived paths all hang off the chosen root, which ends in '/'. The log path has no
		// trailing slash, while the two head portrait directories do.
		m_stringLogPath = m_stringBasePath + "ssqzd_log";
		m_stringDeviceUserHeadPortraitPath = m_stringBasePath + "deviceUserHeadPortrait/";
		m_stringPhoneUserHeadPortraitPath = m_stringBasePath + "phoneUserHeadPortrait/";
		
		return returnresult;
	}
	/**
	 * 创建当前路径下的根路径
	 * @param prefixPath 根的前缀路径
	 * @param packgePath 当前应用的包名
	 * @param type 1为在前缀路径下添加包名，0为直接使用前缀路径
	 * @return 成功则返回完整根路径，失败返回null
	 */
	public static String createBasePath(String prefixPath, String packgePath, int type)
	{
		// Returns null for a null or empty prefix, for any type other than 0 or 1, or when the
		// directory cannot be made. For example, prefix "/a" with package "p" gives "/a/p/" for
		// type 1 and "/a/" for type 0.
		String result = null;
		if (null != prefixPath && !prefixPath.isEmpty())
		{
			if (1 == type && (null == prefixPath || prefixPath.isEmpty()))
			{
				return result;
			}
			
			if (1 == type)
			{
				result = prefixPath + "/" + packgePath + "/";
			}
			else if (0 == type)
			{
				result = prefixPath + "/";
			}
			else
			{
				return result;
			}
			
			if (!createPath(result))
			{
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * 获取日志所在的路径
	 * @return 返回日志所在的绝对路径
	 */
	public static String getAppLogPath()
	{
		return m_stringLogPath;
	}
	
	/**
	 * 获取存储设备ID（绑定码）的路径
	 * @return 返回设备ID（绑定码）所在的绝对路径
	 */
	public static String getAppDeviceIdPath()
	{
		// The bind code file sits directly in the root, and unlike the other file getters this one
		// creates no directory.
		return m_stringBasePath + "bindCode.txt";
	}
	
	/**
	 * 获取当前应用的根路径
	 * @return 返回当前应用的根路径
	 */
	public static String getAppBasePath()
	{
		return m_stringBasePath;
	}
	
	/**
	 * 获取当前应用的名称
	 * @return 返回当前应用的名称
	 */
	public static String getAppName()
	{
		return m_stringAppName;
	}
	
	/**
	 * 获取当前应用的包名
	 * @return 返回当前应用的包名
	 */
	public static String getPacketName()
	{
		return m_stringPacketPath;
	}
	
	/**
	 * 获取视频所在的路径
	 * @param filename 文件名
	 * @return 返回视频的绝对路径
	 */
	public static String getVideoPath(String filename)
	{
		String pathString = null;

		pathString = m_stringBasePath + "video/";
		
		return doGetPath(pathString, filename);
	}
	
	/**
	 * 获取图片所在的路径
	 * @param filename 文件名
	 * @return 返回图片的绝对路径
	 */
	public static String getPhotoPath(String filename)
	{
		String pathString = null;

		pathString = m_stringBasePath + "photo/";
		
		return doGetPath(pathString, filename);
	}
	
	/**
	 * 获取视频截图所在的路径
	 * @param filename 文件名
	 * @return 返回视频截图的绝对路径
	 */
	public static String getVideoScreeeshotPath(String filename)
	{
		String pathString = null;
		
		pathString = m_stringBasePath + "videoScreeshot/";
		
		return doGetPath(pathString, filename);
	}
	/**
	 * 获取简介文件所在的路径
	 * @param filename 文件名
	 * @return 返回简介文件的绝对路径
	 */
	public static String getBriefPath(String filename)
	{
		String pathString = null;
		
		pathString = m_stringBasePath + "brief/";
		
		return doGetPath(pathString, filename);
	}
	
	/**
	 * 获取设备用户的头像所在的路径
	 * @param filename 文件名
	 * @return 返回设备用户的头像的绝对路径
	 */
	public static String getDeviceUserHeadPortraitPath(String filename)
	{
		return doGetPath(m_stringDeviceUserHeadPortraitPath, filename);
	}
	
	public static String getPhoneUserHeadPortraitPath(String filename){
		// The caller passes the name without an extension and ".jpg" is always appended, so "u1"
		// becomes "u1.jpg" inside the phone user head portrait directory.
		return doGetPath(m_stringPhoneUserHeadPortraitPath, filename+".jpg");
	}
	/**
	 * 根据路径创建，获取文件的绝对路径
	 * @param path 不包含文件名的绝对路径
	 * @param filename 文件名
	 * @return 返回文件的绝对路径，创建路径失败返回空字符串
	 */
	private static String doGetPath(String path,String filename)
	{
		// Returns an empty string rather than null when the directory cannot be created, so
		// callers must check for "" before using the path.
		if (!createPath(path))
		{
			return "";
		}
		return path + filename;
	}
	
	/**
	 * 创建所在的路径
	 * @param path 路径
	 * @return 路径已存在或创建成功返回true
	 */
	public static boolean createPath(String path)
	{
		File file = new File(path);
		// 如果文件夹不存在，则创建一个新的文件夹  
		if (file.exists())
		{
			return true;
		}
		else
		{
			// mkdirs also creates missing parents and returns false on failure. An existing path
			// counts as success even if it is a plain file rather than a directory.
			return file.mkdirs();
		}
	}
}
