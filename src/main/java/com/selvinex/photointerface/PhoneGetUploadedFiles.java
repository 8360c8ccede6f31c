/*
 * Builds a "phoneGetUploadedFiles" request in the "phoneUser" group that sends a phone number and
 * a start date. filesHashMap is handed to FieldParameterIn as the result target.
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

public class PhoneGetUploadedFiles extends PhotoInterface {
    private static final String TAG = "PhoneGetUploadedFiles";

    // 按手机号码和时间段获取已上传的文件记录, 结果存入filesHashMap。
    public PhoneGetUploadedFiles(String szPhoneNumber,  
            String szBeginDate, FileDayHashMap filesHashMap) {
        // Both strings must be non-empty and filesHashMap non-null, though it may be empty;
        // otherwise m_parameter stays null.
        if ((null == szPhoneNumber) || (szPhoneNumber.isEmpty()) 
                || (null == szBeginDate) || (szBeginDate.isEmpty()) 
                || (null == filesHashMap)) {
            Log.e("Web", "PhoneGetUploadedFiles 参数为空。");
            m_parameter = null;
            return;
        }
                
        FieldArray params = new FieldArray();
        
        // Sent as "phoneNumber" and then "timeSpan", the latter holding szBeginDate.
        Field field = new Field("phoneNumber", szPhoneNumber);
        params.addElem(field);
        
        field = new Field("timeSpan", szBeginDate);
        params.addElem(field);
        
        m_parameter = new Parameter("phoneGetUploadedFiles", "phoneUser",
                new FieldParameterIn(filesHashMap), new ParameterOut(params));        
    }
}
