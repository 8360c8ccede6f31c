/*
 * Builds the request that fetches a device user's portrait. The user's deviceUserID field is sent,
 * and GetDeviceUserHeadPortraitIn, given the same user, writes the decoded image to a file.
 */
package com.selvinex.deviceinterface;

import com.selvinex.device.DeviceUser;
import com.selvinex.deviceparameter.GetDeviceUserHeadPortraitIn;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.DeviceInterface;

public class GetDeviceUserHeadPortrait extends DeviceInterface
{
	private static final String TAG="GetDeviceUserHeadPortrait";
	
	public GetDeviceUserHeadPortrait(DeviceUser deviceUser) 
	{
		 super();
		
		if(deviceUser==null)
		{
			Log.e("Web","GetDeviceUserHeadPortrait param is null.");
			m_parameter=null;
			
			return;
		}
		
		Field fieldDeviceUserId=deviceUser.getField("deviceUserID");
		// A user with no usable deviceUserID gets the same result as a null user: m_parameter
		// stays null.
		if(fieldDeviceUserId==null || fieldDeviceUserId.isEmpty())
		{
			m_parameter=null;
			Log.e("Web","GetDeviceUserHeadPortrait fieldDeviceUserId is null.");
			
			return;
		}
		
		FieldArray field=new FieldArray();
		field.addElem(fieldDeviceUserId);
		
		// The same DeviceUser goes to the reply parser, which reads its fileName field to choose
		// the output path.
		m_parameter=new Parameter("getDeviceUserHeadPortrait","deviceUserId",new GetDeviceUserHeadPortraitIn(deviceUser),new ParameterOut(field));
	}
}
