/*
 * Builds the "updatePhoneUserInfo" Parameter. The phone number field is always included, and each
 * of four optional values is added only when it is non-empty. The four update methods below take
 * no part in building it.
 */
package com.selvinex.mobilebindinterface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.field.Value;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.MobileBindInterface;

public class UpdatePhoneUserInfo extends MobileBindInterface {
	
	private static final String TAG = "UpdatePhoneUserInfo";
	
	public UpdatePhoneUserInfo() {
		super();
	}
	
	//手机用户信息更新
	public UpdatePhoneUserInfo(Field phoneNumber, String weixinNum, String pushId,
			String phoneUserName, String phoneUserHeadPortraitFielPath) {
		// The build is refused when the phone number is null or empty, or when all four optional
		// strings are null or empty, so at least one optional value must be present.
		if (phoneNumber == null || phoneNumber.isEmpty() ||
				phoneNumber == null || phoneNumber.isEmpty() ||
				((weixinNum==null||weixinNum.isEmpty()) &&
						(pushId==null||pushId.isEmpty()) &&
						(phoneUserName==null||phoneUserName.isEmpty()) &&
						(phoneUserHeadPortraitFielPath==null||phoneUserHeadPortraitFielPath.isEmpty()))) {
			m_parameter = null;
		} else {
			FieldArray inoutFieldArray = new FieldArray();
			inoutFieldArray.addElem(phoneNumber);

			// The optional fields follow a fixed order: weixinNum, pushId, phoneUserName,
			// phoneUserHeadPortrait. For example, weixinNum "" and pushId "p1" with the rest null
			// give an array of phoneNumber then pushId.
			if (weixinNum != null && !"".equals(weixinNum)) {
				Field fieldWeixinNum = new Field("weixinNum", weixinNum);
				inoutFieldArray.addElem(fieldWeixinNum);
			}
			
			if (pushId != null && !"".equals(pushId)) {
				Field fieldPushId = new Field("pushId", pushId);
				inoutFieldArray.addElem(fieldPushId);
			}
			
			if (phoneUserName != null && !"".equals(phoneUserName)) {
				Field fieldPhoneUserName = new Field("phoneUserName", phoneUserName);
				inoutFieldArray.addElem(fieldPhoneUserName);
			}
			
			if (phoneUserHeadPortraitFielPath != null && !"".equals(phoneUserHeadPortraitFielPath)) {
				// The argument's string is stored unchanged as the "phoneUserHeadPortrait" value;
				// no file is read at this point.
				String base64 = phoneUserHeadPortraitFielPath;
				if (base64 != null) {
					Field fieldPhoneUserHeadPortrait = new Field("phoneUserHeadPortrait", base64);
					inoutFieldArray.addElem(fieldPhoneUserHeadPortrait);
				}
			}
			
			Parameter parameter = new Parameter(
					"updatePhoneUserInfo",
					"phoneUserInfo",
					new ParameterIn(),
					new ParameterOut(inoutFieldArray));

			m_parameter = parameter;
		}
	}
	
	//未实现，始终返回0
	public int updateWeixinNum(Value errorMsg, Field phoneNumber, String weixinNum) {
		return 0;
	}
	
	//未实现，始终返回0
	public int updatePushId(Value errorMsg, Field phoneNumber, String pushId) {
		return 0;
	}
	
	//未实现，始终返回0
	public int updatePhoneUserName(Value errorMsg, Field phoneNumber, String phoneUserName) {
		return 0;
	}
	
	//未实现，始终返回0
	public int updatePhoneUserHeadPortrait(Value errorMsg, Field phoneNumber, String phoneUserHeadPortraitFielPath) {
		return 0;
	}
}
