/*
 * Models a phone user as six string fields plus a FamilyCircle tree of homes, devices and device
 * users. Counting and index methods flatten that tree in home, device, user order. The refresh
 * methods fetch devices through GetDeviceUserInfo into the tree. They then rebuild the shared
 * GlobalBill.m_listDevice and m_listFamily string lists, whose ';'-separated entries the lookup
 * methods search by field position. login chains a WeChat login with a phone-number login and
 * copies name, WeChat number and push ID from the reply.
 */
package com.selvinex.user;

import com.selvinex.commons.BaseData;
import com.selvinex.device.Device;
import com.selvinex.device.DeviceUser;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.field.FieldHashMap;
import com.selvinex.field.FieldInterface;
import com.selvinex.field.Value;
import com.selvinex.json.JsonToObject;
import com.selvinex.json.JsonUtil;
import com.selvinex.login.BaseLogin;
import com.selvinex.login.LoginWithWX;
import com.selvinex.login.SuishiqinLogin;
import com.selvinex.mobilebindinterface.GetDeviceUserInfo;
import com.selvinex.parameter.ReturnMessage;
import com.selvinex.util.GlobalBill;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class User  extends BaseData implements JsonToObject, FieldInterface{
	private static final String TAG = "User";
	private FamilyCircle	m_familyCircle	= null;
    private FieldHashMap m_fieldHashMap = null;
    /**
     * Field keys; the name, WeChat number, push ID and file-name keys double as the JSON property
     * names read from server replies.
     */
    public static final String FIELD_PHONE_USER_NAME = "phoneUserName";
    public static final String FIELD_WEIXIN_NUM = "weixinNum";
    public static final String FIELD_PUSH_ID = "pushId";
    public static final String FIELD_PHONE_USER_HEAD_PORTRAIT = "phoneUserHeadPortrait";
    public static final String FIELD_PHONE_NUMBER = "phoneNumber";
    public static final String FIELD_PHONE_USER_HEAD_PORTRAIT_FILE_NAME = "fileName";

	/**
	 * Seeds all six field keys with empty strings so each has a value before login or jsonToObject
	 * fills some of them; neither of those sets the phone number or head portrait.
	 */
	public User() {
		m_familyCircle = new FamilyCircle();
        updateFieldValue(FIELD_PHONE_USER_NAME, "");
        updateFieldValue(FIELD_WEIXIN_NUM, "");
        updateFieldValue(FIELD_PUSH_ID, "");
        updateFieldValue(FIELD_PHONE_USER_HEAD_PORTRAIT, "");
        updateFieldValue(FIELD_PHONE_NUMBER, "");
        updateFieldValue(FIELD_PHONE_USER_HEAD_PORTRAIT_FILE_NAME, "");
	}
	
	/**
	 * Recreates an empty circle if the field is null, so callers never receive null.
	 */
	public FamilyCircle getFamilyCircle(){
		if(m_familyCircle == null ) m_familyCircle = new FamilyCircle();
		return m_familyCircle;
	}
	/*
	 * 返回用户家庭圈成员  设备使用者个数
	 */
	public int getDeviceUserCount(){
		int count = 0;
		// Sums device-user counts over every device of every non-null home, in the same order
		// getDeviceUserAt walks them.
		for(int iHomeCnt = 0; iHomeCnt < getFamilyCircle().getHomeArray().getElemCount(); iHomeCnt++)
		{
			Home home = getFamilyCircle().getHomeArray().getHomeAt(iHomeCnt);

			if(home == null ) continue;
			for(int iDevCnt =0; iDevCnt < home.getDeviceArray().getElemCount(); iDevCnt++ ){
				Device device = home.getDeviceArray().getDeviceAt(iDevCnt);
				count += device.getDeviceUserArray().getElemCount();
			}
		}
		return count;
	}
	
	/**
	 * Maps a flat index onto the tree by counting users home by home, device by device; pos is
	 * compared before it is incremented. Example: device A with 2 users, then device B with 1;
	 * position 2 passes A0 (0) and A1 (1) and returns B0. A negative or too-large position returns
	 * null.
	 */
	public DeviceUser getDeviceUserAt(int position){
		int pos = 0;
		for(int iHomeCnt = 0; iHomeCnt < getFamilyCircle().getHomeArray().getElemCount(); iHomeCnt++)
		{
			Home home = getFamilyCircle().getHomeArray().getHomeAt(iHomeCnt);
			if(home == null ) continue;
			for(int iDevCnt =0; iDevCnt < home.getDeviceArray().getElemCount(); iDevCnt++ ){
				Device device = home.getDeviceArray().getDeviceAt(iDevCnt);
				for(int iDevUserCnt = 0; iDevUserCnt < device.getDeviceUserArray().getElemCount(); iDevUserCnt++ ){
					if(pos++ == position)
						return device.getDeviceUserArray().getDeviceUserAt(iDevUserCnt);
				}
			}
			
		}
		return null;
	}
	
	/**
	 * Delegates to HomeArray, which returns the first user matching both IDs across homes, or
	 * null.
	 */
	public DeviceUser getDeviceUser(String deviceID, String deviceUserID){
		return getFamilyCircle().getHomeArray().getDeviceUser(deviceID, deviceUserID);
	}
	
	/*
	 * 下载到用户的设备个数
	 */
        public int getDeviceCount(){
		int count = 0;
		// Counts devices per non-null home; getDeviceAt uses the same order, so indexes 0 to
		// count-1 each resolve to a device.
		for(int iHomeCnt = 0; iHomeCnt < getFamilyCircle().getHomeArray().getElemCount(); iHomeCnt++)
		{
			Home home = getFamilyCircle().getHomeArray().getHomeAt(iHomeCnt);
			if(home == null ) continue;
			count += home.getDeviceArray().getElemCount();
		}
		
		return count;
	}

	/**
	 * Same flattening as getDeviceUserAt, one level shallower. With homes holding 2 and 3 devices,
	 * position 3 skips the first home's two (0, 1) and returns the second home's device at index
	 * 1. Out-of-range positions return null.
	 */
	public Device getDeviceAt(int position){
		int pos = 0;
		for(int iHomeCnt = 0; iHomeCnt < getFamilyCircle().getHomeArray().getElemCount(); iHomeCnt ++)
		{
			Home home = getFamilyCircle().getHomeArray().getHomeAt(iHomeCnt);
			if(home == null ) continue;
			for(int iDevCnt =0; iDevCnt < home.getDeviceArray().getElemCount(); iDevCnt++ ){

				if(pos++ == position)
                    return home.getDeviceArray().getDeviceAt(iDevCnt);
			}
		}
		return null;
	}
	public Device getDeviceByDeviceId(String deviceID){
		return getFamilyCircle().getHomeArray().getDeviceByDeviceId(deviceID);
	}
    /**
     * Removes every home before calling GetDeviceUserInfo, which is built with this user. Because
     * the removal comes first, a failed call does not bring the earlier homes back. Returns the
     * call's code, which the refresh methods treat as failed when negative.
     */
    public int getDeviceUserInfo(ReturnMessage turnMessage) {

        GetDeviceUserInfo gdui = new GetDeviceUserInfo(this);
        getFamilyCircle().getHomeArray().removeAll();

            return gdui.call(turnMessage);
    }

    //只刷新 设备
    public int getDeviceUserInfo1(ReturnMessage turnMessage){
        GetDeviceUserInfo gdui = new GetDeviceUserInfo(this);

         // Any nonzero code from this fetch, or a negative one from getDeviceFresh, yields 1;
         // otherwise 0. getDeviceFresh runs getDeviceUserInfo itself, so the homes are cleared and
         // fetched a second time before the global lists are rebuilt. This first call does not
         // clear them beforehand.
         if(gdui.call(turnMessage) == 0){
             if(getDeviceFresh() < 0) return 1;
         }
        else{
             return 1;
         }
        return 0;
    }
    public String toString(){
        return getFamilyCircle().toString();
    }

    /**
     * Returns -1 when the WeChat login yields null or the reply is not valid JSON. Returns -2 when
     * the phone-number login returns nothing, -3 when JsonUtil.isSucess rejects the reply, and 0
     * once the three fields are copied in. Both logins report through the same errorMsg.
     */
    public int login(Value errorMsg){
	    int ret = -1;
	    BaseLogin baseLogin = new LoginWithWX();
	    String wx = baseLogin.login(errorMsg);
        if(wx != null){

            SuishiqinLogin sl = new SuishiqinLogin();
            sl.setPhoneNumber(getField(FIELD_PHONE_NUMBER));
            String ret_login = sl.login(errorMsg);
            if(ret_login == null || ret_login.isEmpty()){
                ret = -2;
            }else if (JsonUtil.isSucess(errorMsg, ret_login) < 0){
                ret = -3;
            }else{
                JSONTokener jt = new JSONTokener(ret_login);

                try {
                    JSONObject   jo = (JSONObject) jt.nextValue();
                    // Keys are read and stored one at a time, so if a later key is missing the
                    // earlier fields stay updated while ret remains -1.
                    updateFieldValue(FIELD_PHONE_USER_NAME, jo.getString(FIELD_PHONE_USER_NAME));
                    updateFieldValue(FIELD_WEIXIN_NUM, jo.getString(FIELD_WEIXIN_NUM));
                    updateFieldValue(FIELD_PUSH_ID, jo.getString(FIELD_PUSH_ID));
                    ret = 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return ret;
    }

    public int updatePhoneUserInfo(Value errorMsg, FieldArray fieldArray){
        String result = "";

        if(JsonUtil.isSucess(errorMsg, result) < 0) return -1;

        return 0;
    }

    /*
    * 判断设备使用者是否在家庭列表中
    * 参数 :设备使用者ID
    * 返回  布尔类型
    *
    */
    public boolean isInFamily(String deviceuserid){
        int l = GlobalBill. m_listFamily.size();
        if(l >0){
            for(int i = 0; i < l; i++){
                String mlistfamily = GlobalBill. m_listFamily.get( i);
                String[] family = mlistfamily.split(";");
                // Index 6 is the device-user ID in entries built by the refresh methods: null
                // marker, name, health time, health goal, device nickname, device ID, user ID,
                // file name.
                if(deviceuserid.equals(family[6])){   //用deviceuserid比较
                    return true;
                }
            }
        }
        return false;
    }

    /*
    * 返回设备使用者在家庭列表中的位置
    * 参数 :设备使用者ID
    * 返回  int类型，不存在时为-1
    *
    */
    public int inFamilyPosition(String deviceuserid){
        int l = GlobalBill.m_listFamily.size();
        if(l >0){
            for(int i = 0; i < l; i++){
                String mlistfamily = GlobalBill.m_listFamily.get(i);
                String[] family = mlistfamily.split(";");
                // Returns the first matching list index, which getDeviceUserFresh uses to
                // overwrite that entry in place.
                if(deviceuserid.equals(family[6])){   //用deviceuserid比较
                    return i;
                }
            }
        }
        return -1;
    }

    /*
    * 判断设备是否在设备列表中
    * 参数 :设备ID
    * 返回  布尔类型
    *
    */
    public boolean isInDevice(String deviceid){
        int l = GlobalBill. m_listDevice.size();
        if(l >0){
            for(int i = 0; i < l; i++){
                String mlistfamily = GlobalBill. m_listDevice.get(i);
                String[] device = mlistfamily.split(";");
                // Device entries are 'deviceID;nickname', so index 0 holds the ID.
                if(deviceid.equals(device[0])){   //用deviceid比较
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds both global lists from the tree already loaded, with no fetch. A device is listed
     * once per ID and a device user once per user ID, so a user under two devices keeps the first
     * device's name and ID. The count comes from GlobalBill.m_user while devices come from this
     * object, so the two agree when this is that user.
     */
    public  List getDeviceAdapter(){
        GlobalBill.m_listFamily.clear();   //清空集合
        GlobalBill.m_listDevice.clear();
        List<String> list = new ArrayList<String>();

        int devicecont = GlobalBill.m_user.getDeviceCount();   //查询用户绑定的设备数量

        System.out.println("msginfo3---"+devicecont);
        for(int index = 0; index < devicecont; index ++){
            Device device = getDeviceAt(index);
            if(device != null) {
                String deviceNickName1 = device.getFieldValue("deviceNickName");
                String deviceID = device.getFieldValue("deviceID");
                if(!isInDevice(deviceID))   //设备不存在列表中
                    GlobalBill.m_listDevice.add(deviceID+";"+deviceNickName1);
                int devuserCount = device.getDeviceUserArray().getElemCount();
                for (int i = 0; i < devuserCount; i++) {
                    DeviceUser devuser = device.getDeviceUserArray().getDeviceUserAt(i);
                    if (devuser != null) {
                        String deviceUserName = devuser.getFieldValue("deviceUserName");
                        String deviceUserNickName = devuser.getFieldValue("deviceUserNickName");
                        // A nickname replaces the user name unless it is null, empty or the
                        // literal text 'null'.
                        if(deviceUserNickName != null && !deviceUserNickName.isEmpty() && !"null".equals(deviceUserNickName)){
                            deviceUserName = deviceUserNickName;
                        }

                        String deviceUserId = devuser.getFieldValue("deviceUserID");
                        String health_Goal = devuser.getFieldValue("healthGoal");
                        String health_time = devuser.getFieldValue("healthTime");
                        String filename = devuser.getFieldValue("fileName");


                        // Only this method shows missing or 'null' health values as '--'; the two
                        // refresh methods keep them as they are.
                        if(health_Goal == null || "null".equals(health_Goal)) health_Goal = "--";
                        if(health_time == null || "null".equals(health_time)) health_time = "--";
                        // A blank file name becomes the text 'null', so a blank or null file name
                        // both read as 'null' in the entry.
                        if(filename != null && filename.trim().isEmpty()) filename = "null";

                        // Concatenating the null literal makes the first field the text 'null';
                        // field 6 is the user ID that isInFamily checks.
                        if(!isInFamily(deviceUserId))
                            GlobalBill.m_listFamily.add(null+";"+deviceUserName+";"+health_time+";"+health_Goal+";"+deviceNickName1+";"+deviceID+";"+deviceUserId+";"+filename);
                    }
                }
            }
        }
        return list;
    }
    /*
      * 重新获取设备信息，更新设备列表并更新或追加家庭成员
      * A failed fetch returns its negative code and leaves both lists as they were.
      */
    public int getDeviceUserFresh(){
        ReturnMessage mResult = new ReturnMessage();
        int ret = getDeviceUserInfo(mResult);
        if(ret < 0) return ret;
        // Only the device list is cleared. Family entries are matched by user ID and then
        // overwritten in place or appended, so members no longer returned by the fetch stay in
        // m_listFamily and existing positions stay stable.
        GlobalBill.m_listDevice.clear();
        int devicecont = GlobalBill.m_user.getDeviceCount();   //查询用户绑定的设备数量
        for(int index = 0; index < devicecont; index ++){
            Device device = getDeviceAt(index);
            if(device != null) {
                String deviceNickName1 = device.getFieldValue("deviceNickName");
                String deviceID = device.getFieldValue("deviceID");
                if(!isInDevice(deviceID))   //设备不存在列表中
                    GlobalBill.m_listDevice.add(deviceID+";"+deviceNickName1);
                int devuserCount = device.getDeviceUserArray().getElemCount();

                for (int i = 0; i < devuserCount; i++) {
                    DeviceUser devuser = device.getDeviceUserArray().getDeviceUserAt(i);
                    if (devuser != null) {
                        String deviceUserName = devuser.getFieldValue("deviceUserName");
                        String deviceUserNickName = devuser.getFieldValue("deviceUserNickName");
                        if(deviceUserNickName != null && !deviceUserNickName.isEmpty() && !"null".equals(deviceUserNickName)){
                            deviceUserName = deviceUserNickName;
                        }

                        String deviceUserId = devuser.getFieldValue("deviceUserID");
                        String health_Goal = devuser.getFieldValue("healthGoal");
                        String health_time = devuser.getFieldValue("healthTime");
                        String filename = devuser.getFieldValue("fileName");


                        if(filename != null && filename.trim().isEmpty()) filename = "null";

                        // Example: if user U sits at index 3, the entry at 3 is replaced with the
                        // new values; an unknown user goes to the end. A user under two devices is
                        // written twice, so the later device's values win here, unlike
                        // getDeviceFresh.
                        int n = inFamilyPosition(deviceUserId);
                        if(n >= 0){
                            GlobalBill.m_listFamily.set(n,null+";"+deviceUserName+";"+health_time+";"+health_Goal+";"+deviceNickName1+";"+deviceID+";"+deviceUserId+";"+filename);
                        }else {
                            GlobalBill.m_listFamily.add(null+";"+deviceUserName+";"+health_time+";"+health_Goal+";"+deviceNickName1+";"+deviceID+";"+deviceUserId+";"+filename);
                        }
                    }
                }
            }
        }
        // Returns the fetch code, which is non-negative at this point.
        return ret;
    }

    /*
   * 重新获取设备信息，重建设备列表和家庭成员列表
   * A failed fetch returns its negative code and leaves both lists as they were.
   */
    public int getDeviceFresh(){
        ReturnMessage mResult = new ReturnMessage();
        int ret = getDeviceUserInfo(mResult);
        if(ret < 0) return ret;
        // Unlike getDeviceUserFresh, both lists are emptied and rebuilt, so members missing from
        // the fetch disappear and positions may change; duplicate user IDs keep their first
        // device's values.
        GlobalBill.m_listFamily.clear();   //清空集合
        GlobalBill.m_listDevice.clear();
        int devicecont = GlobalBill.m_user.getDeviceCount();   //查询用户绑定的设备数量
        for(int index = 0; index < devicecont; index ++){
            Device device = getDeviceAt(index);
            if(device != null) {
                String deviceNickName1 = device.getFieldValue("deviceNickName");
                String deviceID = device.getFieldValue("deviceID");
                if(!isInDevice(deviceID))   //设备不存在列表中
                    GlobalBill.m_listDevice.add(deviceID+";"+deviceNickName1);
                int devuserCount = device.getDeviceUserArray().getElemCount();

                for (int i = 0; i < devuserCount; i++) {
                    DeviceUser devuser = device.getDeviceUserArray().getDeviceUserAt(i);
                    if (devuser != null) {
                        String deviceUserName = devuser.getFieldValue("deviceUserName");
                        String deviceUserNickName = devuser.getFieldValue("deviceUserNickName");
                        if(deviceUserNickName != null && !deviceUserNickName.isEmpty() && !"null".equals(deviceUserNickName)){
                            deviceUserName = deviceUserNickName;
                        }

                        String deviceUserId = devuser.getFieldValue("deviceUserID");
                        String health_Goal = devuser.getFieldValue("healthGoal");
                        String health_time = devuser.getFieldValue("healthTime");
                        String filename = devuser.getFieldValue("fileName");

                        if(filename != null && filename.trim().isEmpty()) filename = "null";

                        if(!isInFamily(deviceUserId))
                            GlobalBill.m_listFamily.add(null+";"+deviceUserName+";"+health_time+";"+health_Goal+";"+deviceNickName1+";"+deviceID+";"+deviceUserId+";"+filename);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns -5 if any of the three required string keys is missing or anything else throws. All
     * three are read before any field is written, so a missing key changes nothing. The file name
     * is read last through JsonUtil.parserObject, after the other three are already stored.
     */
    @Override
    public int jsonToObject(JSONObject jo) {
        int ret = -5;
        try {
            String weixinnum = jo.getString(FIELD_WEIXIN_NUM);
            String pushid = jo.getString(FIELD_PUSH_ID);
            String phoneusername = jo.getString(FIELD_PHONE_USER_NAME);
            updateFieldValue(FIELD_WEIXIN_NUM, weixinnum);
            updateFieldValue(FIELD_PUSH_ID, pushid);
            updateFieldValue(FIELD_PHONE_USER_NAME, phoneusername);
            String file = JsonUtil.parserObject(jo, FIELD_PHONE_USER_HEAD_PORTRAIT_FILE_NAME);
            updateFieldValue(FIELD_PHONE_USER_HEAD_PORTRAIT_FILE_NAME, file);
            ret = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public int updateDeviceInfoForPhone(Value errorMsg, Field deviceNumber, Field deviceNickName){
        String result = "";
        FieldArray fieldArray = new FieldArray();
        fieldArray.addElem(getField(FIELD_PHONE_NUMBER));
        fieldArray.addElem(deviceNumber);
        fieldArray.addElem(deviceNickName);
        if(JsonUtil.isSucess(errorMsg, result) < 0) return -1;

        return 0;
    }

    public int updateDeviceUserInfoForPhone(Value errorMsg, Field deviceNumber, Field deviceUserNumber, Field deviceUserNickName){
        String result = "";
        FieldArray fieldArray = new FieldArray();
        fieldArray.addElem(getField(FIELD_PHONE_NUMBER));
        fieldArray.addElem(deviceNumber);
        fieldArray.addElem(deviceUserNumber);
        fieldArray.addElem(deviceUserNickName);
        if(JsonUtil.isSucess(errorMsg, result) < 0) return -1;

        return 0;
    }


}
