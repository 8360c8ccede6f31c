/*
 * Builds a "phoneDeleteFilesByFileName" request in the "files" group that sends only the files to
 * remove, with no device ID.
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

public class PhoneDeleteFilesByFileName extends PhotoInterface {
    private static final String TAG = "PhoneDeleteFilesByFileUrl";

    public PhoneDeleteFilesByFileName(FileArray fileArray) {
        // A null or empty list leaves m_parameter null.
        if ((null == fileArray) || (fileArray.isEmpty())) {
            Log.e("Web", "PhoneDeleteFilesByFileUrl 参数为空.");
            m_parameter = null;
            return;
        }
                
        FieldArray params = new FieldArray();        
        // The files travel as one "files" field built from the list's JSON.
        Field field = new ArrayField("files", fileArray.objectToJson());
        params.addElem(field);
        
        m_parameter = new Parameter("phoneDeleteFilesByFileName", "files",
                new ParameterIn(), new ParameterOut(params));        
    }
}
