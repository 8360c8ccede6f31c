package com.selvinex.util;

/**
 * 全局错误码和服务错误码
 * 
 */
public class ErrorCode
{
	
	/**
	 * 服务端执行成功
	 */
	public static final int SUCCESS_SERVER = 0x00;
	/**
	 * 服务端执行成功，返回为空
	 */
	public static final int SUCCESS_SERVER_RETURN_EMPTY = 0x01;
	
	/**
	 * 服务端执行失败
	 */
	public static final int ERROR_SERVER_EXCUTE = -0x01;
	
	/**
	 * 服务端逻辑错误，message应有详细错误信息
	 */
	public static final int ERROR_SERVER_SERVICE_LOGIC = -0x02;
	
	/**
	 * 返回值为空
	 */
	public static final int ERROR_SERVER_RETURN_NULL = -0x03;
	
	/**
	 * 解析服务端错误码（errorCode）出错
	 */
	public static final int ERROR_LOCAL_PASER_ERRORCODE = -0x04;
	
	/**
	 * 解析字段出错
	 */
	public static final int ERROR_LOCAL_PASER_FIELD = -0x05;

	/**
	 * 解析字段成功
	 */
	public static final int SUCCESS_LOCAL_PASER_FIELD = 0x00;
	
	/**
	 * 解析部分字段成功
	 */
	public static final int ERROR_LOCAL_PASER_FIELD_PART = -0x06;
	
	/**
	 * 传入参数为空
	 */
	public static final int ERROR_LOCAL_PARAM_NULL = -0x07;
}
