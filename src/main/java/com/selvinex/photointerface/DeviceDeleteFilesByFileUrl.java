/*
 * Builds a "deviceDeleteFilesByFileName" request in the "files" group that sends a device ID plus
 * the files to remove.
 */
package com.selvinex.photointerface;

import com.selvinex.field.ArrayField;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterIn;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.photo.FileArray;
import com.selvinex.webinterface.PhotoInterface;

public class DeviceDeleteFilesByFileUrl extends PhotoInterface {
    private static final String TAG = "DeviceDeleteFilesByFileUrl";
    
    public DeviceDeleteFilesByFileUrl(Field deviceID, FileArray files) {
        // A null or empty device ID or file list leaves m_parameter null.
        if ((null == deviceID) || (deviceID.isEmpty())
                || (null == files) || (files.isEmpty())) {
            Log.e("Web", "DeviceDeleteFilesByFileUrl 参数为空.");
            m_parameter = null;
            return;
        }
                
        FieldArray params = new FieldArray();
        params.addElem(deviceID);
        
        // The files travel as one "files" field built from the list's JSON, placed after deviceID.
        Field field = new ArrayField("files", files.objectToJson());
        params.addElem(field);
        
        m_parameter = new Parameter("deviceDeleteFilesByFileName", "files",
                new ParameterIn(), new ParameterOut(params));        
    }
}
