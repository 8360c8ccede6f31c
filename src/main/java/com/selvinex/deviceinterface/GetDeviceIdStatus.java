/*
 * Builds the request for a device ID status query. The ID goes into a one-field array sent as the
 * output side, and GetDeviceIdStatusIn turns the reply into a status code.
 */
package com.selvinex.deviceinterface;

import com.selvinex.deviceparameter.GetDeviceIdStatusIn;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.DeviceInterface;

public class GetDeviceIdStatus extends DeviceInterface
{
	private static final String TAG="GetDeviceIdStatus";
	
	public GetDeviceIdStatus(String deviceId)
	{
		super();
		
		// A null or empty ID is logged and leaves m_parameter null, so no request parameter
		// exists.
		if(deviceId==null || deviceId.isEmpty())
		{
			Log.e("Web","GetDeviceIdStatus GetDeviceIdStatus param is null or empty.");
			m_parameter=null;
			
			return;
		}
		
		Field fieldDeviceId=new Field("deviceID",deviceId);
		FieldArray field=new FieldArray();
		field.addElem(fieldDeviceId);
		
		m_parameter=new Parameter("getDeviceIdStatus","deviceId",new GetDeviceIdStatusIn(),new ParameterOut(field));
	}	
	
}
