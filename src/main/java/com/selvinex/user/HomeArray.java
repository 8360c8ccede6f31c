/*
 * Holds a list of Home entries and searches them in order. Each device-ID lookup asks one home's
 * DeviceArray at a time and returns the first hit, or null when no home has it. jsonToObject turns
 * one JSON object into a new Home's device array and appends that home only when parsing reports
 * success.
 */
package com.selvinex.user;

import com.selvinex.commons.ArrayObject;
import com.selvinex.device.Device;
import com.selvinex.device.DeviceUser;

import org.json.JSONObject;

public class HomeArray extends ArrayObject {

    private static final String TAG = "HomeArray";

	public    HomeArray() {

	}

	public int addHome(Home home) {

		return super.addElem(home);
	}

	public    Home getHomeAt(int position) {
		return (Home) super.getObjectAt(position);
	}

    public  int getDeviceUserInfo(){

        return 0;
    }

    // 通过设备ID返回设备对象
    public Device getDeviceByDeviceId(String deviceID) {
        for (int i = 0; i < getElemCount(); i++) {
            Home hm = getHomeAt(i);
            Device dev = hm.getDeviceArray().getDeviceByDeviceId(deviceID);
            if (dev != null)
                return dev;
        }

        return null;
    }

    // 通过设备ID和设备使用者ID返回设备使用者对象
    public  DeviceUser getDeviceUser(String deviceID, String deviceUserID){
        // A home whose matching device lacks the user does not end the search; later homes are
        // still tried.
        for (int i = 0; i < getElemCount(); i++) {
            Home hm = getHomeAt(i);
            Device dev = hm.getDeviceArray().getDeviceByDeviceId(deviceID);
            if (dev != null) {
                DeviceUser du = dev.getDeviceUserArray().getDeviceUserByDeviceUserId(deviceUserID);
                if(du != null) return du;
            }

        }
        return null;
    }

	@Override
	public int jsonToObject(JSONObject json) {
		// Stays -1 when parsing fails or throws, and no home is added in that case.
		int ret = -1;
		try {

            Home home = new Home();
            if(home.getDeviceArray().jsonToObject(json) >= 0){
                addHome(home);
                ret = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
		}
		return ret;
	}


}
