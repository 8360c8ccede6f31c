package com.selvinex.webservice;

public class DeviceWebservice extends WebService {
	
	/* 定义 远程命名空间 
	 * 必须 <br>
	 * 格式 : http://命名空间/
	 * */ 
	private static final String NAME_SPACE = "http://webservice.ssq/";
	// 服务器地址
	private static final String END_POINT = "http://203.0.113.10:8080/ssq/services/deviceService";

	public DeviceWebservice() {
		super( NAME_SPACE, END_POINT );
	}

}
