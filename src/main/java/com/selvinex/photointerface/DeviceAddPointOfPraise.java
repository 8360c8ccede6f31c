/*
 * Builds a "deviceAddPointOfPraise" request in the "files" group that sends a device ID and a file
 * name.
 */
package com.selvinex.photointerface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webinterface.PhotoInterface;

public class DeviceAddPointOfPraise extends PhotoInterface {
    private static final String TAG = "DeviceAddPointOfPraise";    

    public DeviceAddPointOfPraise(Field deviceID, Field fileName) {

        // A null or empty argument leaves m_parameter null and nothing is built.
        if ((null == deviceID) || (deviceID.isEmpty())
                || (null == fileName) || (fileName.isEmpty())) {
            Log.e("Web", "DeviceAddPointOfPraise, param is null.");
            m_parameter = null;
            return;
        }

        FieldArray params = new FieldArray();
        params.addElem(deviceID);
        params.addElem(fileName);

        // The device ID goes first, then the file name; ParameterIn gets no target object, unlike
        // the query requests.
        m_parameter = new Parameter("deviceAddPointOfPraise", "files",
                new ParameterIn(), new ParameterOut(params));        
    }     
}
