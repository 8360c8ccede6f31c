/*
 * Wraps one Media as the output part of a Parameter and produces its JSON by delegating to the
 * media's own objectToJson.
 */
package com.selvinex.photoparameterin;

import com.selvinex.log.Log;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.photo.Media;

public class PhoneUploadFileOut extends ParameterOut
{
	private static final String TAG = "PhoneUploadFileOut";
	
	private Media m_media = null;
	
	// 构造函数
	public PhoneUploadFileOut( Media media )
	{
		m_media = media;
	}
	
	/** 
     * 对象转换为json字符串
     */ 
	@Override
	public String objectToJson()
	{
		// 参数为空
		if(  m_media == null )
		{
			// A null media logs and yields null instead of a JSON string.
			Log.e( "Web", TAG +" objectToJson " );
			return null;
		}
		
		return m_media.objectToJson();
	}
}
