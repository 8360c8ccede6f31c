/*
 * Sends one SOAP request through ksoap2 and returns the first property of the response body as a
 * string, which WebInterface parses as JSON. Subclasses fix the namespace and endpoint in the
 * constructor. call(Parameter) extracts the method name, info name and serialized output;
 * call(...) validates them; doCall builds the envelope, picks a timeout and posts it. Every
 * failure returns null with a reason written to the ReturnMessage, except a null ReturnMessage,
 * which is only logged.
 */
package com.selvinex.webservice;

import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ReturnMessage;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
	private final static String TAG = "WebService";
	
	// 定义 命名空间 
	protected String m_stringNameSpace = null;
	// 服务器地址 
	protected String m_stringEndPoint = null; 
	// 调用服务时传给服务器的标识
	private static final String UUID = "YOUR_SERVICE_UUID";
	

	public WebService( String stringNameSpace, String stringEndPoint ) {
		m_stringNameSpace = stringNameSpace; 
		m_stringEndPoint = stringEndPoint; 
		// 系统属性 selvinex.server (如 http://127.0.0.1:8123) 替换服务器地址
		String stringServer = System.getProperty( "selvinex.server" );
		if ( stringServer != null && stringEndPoint != null ) {
			m_stringEndPoint = stringEndPoint.replaceFirst( "^http://[^/]+", stringServer );
		}
	
	}
	    
   	/**
   	 * Uses the fixed UUID, serializes the outgoing fields with objectToJson, and reports errors to
   	 * the ReturnMessage held by the input side.
   	 */
   	public String call( Parameter parameter ) {
		if ( parameter == null ){
			return null;
		}	
    	return this.call(
    			parameter.getMethodName(),
    			UUID,
    			parameter.getInfoName(),
    			parameter.getParameterOut().objectToJson(),
    			parameter.getParameterIn().getReturnMessage()
    			);
    }
    
    public String call( String methodName, String uuid, String infoName,
   		    String infoValue, ReturnMessage returnMessage) {
    	// With no ReturnMessage there is nowhere to report errors, so the request is abandoned
    	// with only a log entry.
    	if ( returnMessage == null ) {
    		Log.d( TAG, "returnMessage is null." );
    		return null;
    	}
    	// Configuration is checked before the arguments, so a subclass with no endpoint gets a
    	// different message from one caused by bad call arguments.
    	if ( m_stringNameSpace == null || m_stringNameSpace.isEmpty() ||
    			m_stringEndPoint == null || m_stringEndPoint.isEmpty()   ) {
    		returnMessage.setDebug( "本地 "+methodName+" namespace or endPoint is null or \"\"!" );
    		return null;
    	}  	
    	Log.d( TAG, m_stringNameSpace );
    	Log.d( TAG, m_stringEndPoint );

    	// uuid is not checked; through call(Parameter) it is always the constant.
    	if ( methodName == null	|| methodName.isEmpty()
    			|| infoName == null	|| infoName.isEmpty()
    			|| infoValue == null || infoValue.isEmpty()  ) {
    		returnMessage.setDebug( "本地 "+methodName+" function parameter is null or \"\"!" );
    		return null;
    	}

    	Log.d( TAG, methodName + ", " + infoName + ", " + infoValue  );
    	return  doCall( methodName, uuid, infoName, infoValue, returnMessage );

        
    }    
    
	 /**
	  * Expects a non-null infoValue and returnMessage, as call(...) ensures before delegating
	  * here.
	  */
	 public String doCall( String methodName, String uuid, String infoName,
   		    			String infoValue, ReturnMessage returnMessage) {
		String stringReturnValue = null;
    	System.out.println( "infolen---" + infoValue.length() );

    	try {
    		// 创建SoapObject对象
    		SoapObject soapObject = new SoapObject(m_stringNameSpace, methodName);
    		// The request body holds two properties: the uuid, and one named infoName that carries
    		// the whole serialized payload.
    		soapObject.addProperty("uuid", uuid );
    		soapObject.addProperty(infoName, infoValue);
 
    		// 创建SoapSerializationEnvelope 对象，同时指定soap
    		// 版本号(SoapEnvelope.VER10是Soap1.0的版本)
    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
    				SoapEnvelope.VER10);
    		envelope.bodyOut = soapObject;

    		envelope.dotNet = false;

    		envelope.setOutputSoapObject(soapObject);
  
    		// 数据越长，超时时间越长
    		HttpTransportSE httpTransportSE ;
    		int timeOut;
    		// The timeout in milliseconds grows with payload length: over 116722 chars gets
    		// 100000, over 6722 gets 60000, anything else 35000. For example, a 10000-char payload
    		// falls in the middle tier and waits up to 60000 ms.
    		if ( infoValue.length() > 116722 ) {
        		timeOut = 100000;
            	httpTransportSE = new HttpTransportSE(
                		m_stringEndPoint, timeOut);
             }
    		else if ( infoValue.length() > 6722 ) {
        		timeOut = 60000;
            	httpTransportSE = new HttpTransportSE(
                		m_stringEndPoint, timeOut);
             }
    		else {
        		timeOut = 35000;
            	httpTransportSE = new HttpTransportSE(
                		m_stringEndPoint, timeOut);
            }

    		// 调用WebService
    		try {
    			// Sets the JVM-wide http.keepAlive system property before each request, so it
    			// applies to the whole process and not only this connection.
    			System.setProperty( "http.keepAlive", "false" );  
    			// Called with a null SOAP action. Any exception here is reported as a remote
    			// error, and null is returned.
    			httpTransportSE.call(null, envelope);
    		} catch (Exception e) {
    			Log.d( TAG, methodName+"远程 " + methodName + " WebService调用错误。" + e.toString() );
    			returnMessage.setDebug( "远程 " + methodName + " WebService调用错误。" + e.toString() );
    			return stringReturnValue;
    		}
  
    		// 接收WebService的返回结果，
    		// 信息转换成SoapObject,然后再转换成我们认识的码
    		System.out.println("healthSoapObject---" + envelope.bodyIn.toString());
  
    		// A missing or non-SoapObject body throws here or on the line above, and the outer
    		// catch turns that into a local error with null returned.
    		final SoapObject result = (SoapObject) envelope.bodyIn;
    		Log.d( TAG, result.getProperty( 0 ).toString() );
    		stringReturnValue = result.getProperty( 0 ).toString();

    	} catch (Exception e) {
    		Log.d( TAG, methodName + "本地 " + methodName +  " WebService错误。" + e.toString() );
    		returnMessage.setDebug( "本地 " + methodName + " WebService错误。" + e.toString() );
    	}
    	return stringReturnValue;
    }
   
}
