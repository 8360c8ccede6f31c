/*
 * Builds a "deviceGetUploadedFiles" request in the "device" group that sends a device ID and a
 * start date. filesHashMap is handed to FieldParameterIn as the result target.
 */
package com.selvinex.photointerface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.photo.FileDayHashMap;
import com.selvinex.webinterface.PhotoInterface;

public class DeviceGetUploadedFiles extends PhotoInterface {
    private static final String TAG = "DeviceGetUploadedFiles";

    // 按设备ID和时间段获取已上传的文件记录, 结果存入filesHashMap。
    public DeviceGetUploadedFiles(String szDeviceId,
            String szBeginDate, FileDayHashMap filesHashMap) {
        // filesHashMap may be empty but not null; both strings must be non-empty, or m_parameter
        // stays null.
        if ((null == szDeviceId) || (szDeviceId.isEmpty()) 
                || (null == szBeginDate) || (szBeginDate.isEmpty())
                || (null == filesHashMap)) {
            Log.e("Web", "DeviceGetUploadedFiles 参数为空。");
            m_parameter = null;
            return;
        }
        
        FieldArray params = new FieldArray();
        
        // Sent as "deviceID" and then "timeSpan", the latter holding szBeginDate.
        Field field = new Field("deviceID", szDeviceId);
        params.addElem(field);
        
        field = new Field("timeSpan", szBeginDate);
        params.addElem(field);
        
        m_parameter = new Parameter("deviceGetUploadedFiles", "device",
                new FieldParameterIn(filesHashMap), new ParameterOut(params));        
    }
}
