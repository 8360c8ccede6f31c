/*
 * Builds a "downloadFileByFileUrl" request in the "file" group that sends one media's file URL,
 * with the media itself given to FieldParameterIn as the result target.
 */
package com.selvinex.photointerface;

import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.photo.Media;
import com.selvinex.webinterface.PhotoInterface;

public class DownloadFileByFileUrl extends PhotoInterface {
    private static final String TAG = "DownloadFileByFileUrl";
    
    // 根据media的fileUrl从服务器上下载文件
    public DownloadFileByFileUrl(Media media) {

        if (null == media) {
            Log.e("Web", "DownloadFileByFileUrl 参数为空。");
            m_parameter = null;
            return;            
        }

        FieldArray params = new FieldArray();        
        // Read from the media's field store under FIELD_URL; Media.jsonToObject puts fileUrl in
        // the URL FilePath slot instead, so the value must be set here through updateFieldValue.
        String fileUrl = media.getFieldValue(Media.FIELD_URL);
        if ((fileUrl == null) || (fileUrl.isEmpty())) {
            Log.e("Web", "DownloadFileByFileUrl fileName is null or \"\"");
            m_parameter = null;
            return;
        }
        
        Field field = new Field("fileUrl", fileUrl);
        params.addElem(field);
        
        m_parameter = new Parameter("downloadFileByFileUrl", "file",
                new FieldParameterIn(media), new ParameterOut(params));        
    }
}
