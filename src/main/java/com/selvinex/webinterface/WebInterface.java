/*
 * Base for the service interfaces: subclasses fill m_webService and m_parameter, and call sends
 * the request and hands the JSON reply to the parameter's input side.
 */
package com.selvinex.webinterface;

import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.webservice.WebService;

public class WebInterface {
	private final static String TAG = "WebInterface";
	 
	protected WebService m_webService = null; 
	protected Parameter m_parameter = null;
	
	// 返回 -1 : 参数为空; 否则为 doCall 的结果
	public int call( ReturnMessage returnMessage ) {		
		if ( m_parameter == null || m_webService == null ){
			returnMessage.setDebug( "Get参数为空。" );
			return -1; 
		}
		m_parameter.setReturnMessage( returnMessage );
		return doCall( m_webService, m_parameter );

	}
	
	// 返回 -1 : 参数为空; -2 : 远程返回为空; 否则为 JSON 解析结果
	protected int doCall( WebService webService, Parameter parameter ) {
		if (webService == null || parameter == null) { 
			parameter.getReturnMessage()
				.setDebug("WebInterfacecall " + "本地 webservice方法名或参数名为空");
			Log.d(TAG, "参数为空.");
			return -1; 
		}
		
		// A null or empty reply maps to -2. Transport and local failures produce such a reply, and
		// WebService records their reason in a ReturnMessage. Otherwise the parse result is
		// returned unchanged.
		String stringJson = webService.call( parameter );
		if( stringJson == null ||stringJson.isEmpty() ) {
			return -2;
		}

		return parameter.getParameterIn().jsonStringToObject( stringJson );
	}	
	
}
