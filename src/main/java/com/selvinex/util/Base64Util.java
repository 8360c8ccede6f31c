package com.selvinex.util;

import com.selvinex.commons.codec.binary.Base64;
import com.selvinex.log.Log;

/**
 * 负责提供base64与文件之间的转换
 * 
 */
public class Base64Util
{
	private static final String TAG = "Base64Util";
	
	/**
	 * 将base64的文本转换成文件
	 * @param filePath 绝对路径
	 * @param fileContent base64格式文本
	 * @return 返回结果
	 * 		-1		base64转换byte[]出错
	 * 		-2		参数有空
	 * 		其他		写文件的结果
	 */
	public static int base64ToFile(String filePath, String fileContent)
	{
		// -2 is checked before decoding, -1 means decoding returned null, and any other value is
		// passed through unchanged from FileUtil.writeFile.
		int result = 0;
		if(null == filePath || filePath.isEmpty() || null == fileContent || fileContent.isEmpty())
		{
			Log.d("Web", "Base64Util filePath or fileContent is null or empty.");
			return -2;
		}
		else
		{
			// getBytes() uses the platform charset; valid base64 text is ASCII, so the bytes are
			// the same under common charsets.
			byte[] content = base64ToByte(fileContent.getBytes());
			if(null == content)
			{
				Log.d(TAG, filePath + " base64 to byte[] error.");
				result = -1;
			}
			else
			{
				result = FileUtil.writeFile(filePath, content);
			}
		}
		return result;
	}
	
	/**
	 * 将byte[]转换成base64文本
	 * @param data byte[]值，表示文本
	 * @return base64文本
	 */
	public static String byteToBase64(byte[] data)
	{
		if(null == data)
		{
			Log.d(TAG, "byteToBase64 data null.");
			return null;
		}
		else
		{
			return Base64.encodeBase64String(data);
		}
	}
	
	/**
	 * 图片文件转换成base64
	 * @param photoPath 图片文件路径
	 * @param lengthLimit 文件大小限制
	 * @return 成功返回base64文本，失败返回null
	 */
	public static String pictureToBase64(String photoPath, int lengthLimit)
	{
		// Checks run in order: file type, then size limit, then read. Any failure logs and returns
		// null.
		int result = FileUtil.isPicture(photoPath);
		if (result < 0)
		{
			Log.d(TAG, photoPath + " is not a picture.");
			return null;
		}
		return fileToBase64(photoPath, lengthLimit);
	}
	
	/**
	 * 视频文件转换成base64
	 * @param videoPath 文件路径
	 * @param lengthLimit 文件大小限制
	 * @return 成功返回base64文本，失败返回null
	 */
	public static String videoToBase64(String videoPath, int lengthLimit)
	{
		int result = FileUtil.isVideo(videoPath);
		if (result < 0)
		{
			Log.d(TAG, videoPath + " is not a video.");
			return null;
		}
		return fileToBase64(videoPath, lengthLimit);
	}
	
	/**
	 * 文件转换成base64
	 * @param filePath 文件路径
	 * @param lengthLimit 文件大小限制
	 * @return 成功返回base64文本，失败返回null
	 */
	private static String fileToBase64(String filePath, int lengthLimit)
	{
		// The size is checked before the file is read, so oversized files are never loaded into
		// memory.
		int result = FileUtil.isFileInLimit(filePath, lengthLimit);
		if (result < 0)
		{
			Log.d(TAG, filePath + " is not in limit of " + lengthLimit);
			return null;
		}
		return doFileToBase64(filePath);
	}
	
	/**
	 * 实现文件转换成base64
	 * @param filePath 文件路径
	 * @return 成功返回base64文本，失败返回null
	 */
	private static String doFileToBase64(String filePath)
	{
		byte[] content = FileUtil.readFile(filePath);
		if(null == content)
		{
			Log.d(TAG, filePath + " read error.");
			return null;
		}
		return byteToBase64(content);
	}
	
	/**
	 * 将base64编码的byte[]解码成原始byte[]
	 * @param byteBase64 base64编码的byte[]
	 * @return 解码后的byte[]
	 */
	public static byte[] base64ToByte(byte[] byteBase64)
	{
		if(null == byteBase64)
		{
			Log.d(TAG, "base64ToByte failed.");
			return null;
		}
		return Base64.decodeBase64(byteBase64);
	}
	
}
