/*
 * Three phone-and-device operations each pass their own operation name to doBind. doBind gathers
 * the phone and device fields into a FieldArray, has JsonUtil.isSucess judge a reply string
 * together with errorMsg, and reduces that outcome to 1 or 0.
 */
package com.selvinex.bind;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.field.Value;
import com.selvinex.json.JsonUtil;

/**
 * Has no state, and every method is static.
 */
public class Bind {
	
	
	// 手机号码绑定设备
	public static int phoneBindDevice(
			Value errorMsg
			,Field fieldPhoneNumber
			,Field fieldDeviceID
		)
	{
		int ret = 0;
		ret  = doBind(errorMsg,"phoneBindDevice", fieldPhoneNumber, fieldDeviceID);
		return ret;
	}

	// 手机号码解除绑定设备
	public static int unbindPhoneAndDevice(
			Value errorMsg
			,Field fieldPhoneNumber
			,Field fieldDeviceID
			)
	{
		int ret = 0;
		ret  = doBind(errorMsg,"unbindPhoneAndDevice", fieldPhoneNumber, fieldDeviceID);
		return ret;
	}

	
	// 授权
	public static int authorizePhoneUserBind(
			Value errorMsg
			,Field fieldPhoneNumber
			,Field fieldDeviceID
			)
	{
		int ret = 0;
		ret = doBind(errorMsg,"authorizePhoneUserBind", fieldPhoneNumber, fieldDeviceID);

		return ret;
	}

	// 绑定请求
	public static int doBind(
			Value errorMsg
			,String methodName
			,Field fieldPhoneNumber
			,Field fieldDeviceID
			)
	{
		int ret = 0;
		FieldArray parameterList = new FieldArray();
		parameterList.addElem(fieldPhoneNumber);
		parameterList.addElem(fieldDeviceID);
		
		String returnString = "";
		ret = JsonUtil.isSucess(errorMsg, returnString);
		
		// Any positive code, such as 3, becomes 1. Zero or a negative code such as -1 becomes 0,
		// so callers only ever see 1 or 0.
		if(ret > 0 )
		{
			ret = 1;
		}
		else
		{
			ret = 0;
		}
		
		return ret;
	}

	

	

}
