/*
 * Holds one app release record as named string fields kept by BaseData. The constructor seeds six
 * fields with empty strings, and jsonToObject overwrites the same six from a JSONObject.
 * objectToJson serializes only the package-name field. Neither of the other two methods sets that
 * field, so it must be stored through another call first.
 */
package com.selvinex.version;

import com.selvinex.commons.BaseData;
import com.selvinex.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP发布版本信息
 */
public class AppVersion extends BaseData
{
    private static final String TAG = "AppVersion";

    public static final String FIELD_APP_NAME = "appName";
    public static final String FIELD_VERSION = "version";
    public static final String FIELD_URL = "url";
    public static final String FIELD_SIZE = "size";
    public static final String FIELD_TIME = "time";
    public static final String FIELD_DESCRIBE = "describe";
    public static final String FIELD_PACKAGE_NAME = "packageName";

    /**
     * 构造函数
     */
    public AppVersion()
    {
        // 初始化数据
        updateFieldValue(FIELD_APP_NAME, "");
        updateFieldValue(FIELD_VERSION, "");
        updateFieldValue(FIELD_URL, "");
        updateFieldValue(FIELD_SIZE, "");
        updateFieldValue(FIELD_TIME, "");
        updateFieldValue(FIELD_DESCRIBE, "");
    }

    /**
     * 将JSONObject转换成数据对象
     *
     * @param mydata JSONObject参数
     * @return 转换结果：-6，转换异常；0，转换成功
     */
    @Override
    public int jsonToObject(JSONObject mydata)
    {
        int iret = 0;
        // getString throws JSONException for a missing key, so any absent key yields -6. Fields
        // copied before the failing key keep their new values, and the rest keep their old ones.
        try
        {
            // 获取基本数据
            updateFieldValue(FIELD_APP_NAME, mydata.getString(FIELD_APP_NAME));
            updateFieldValue(FIELD_VERSION, mydata.getString(FIELD_VERSION));
            updateFieldValue(FIELD_URL, mydata.getString(FIELD_URL));
            updateFieldValue(FIELD_SIZE, mydata.getString(FIELD_SIZE));
            updateFieldValue(FIELD_TIME, mydata.getString(FIELD_TIME));
            updateFieldValue(FIELD_DESCRIBE, mydata.getString(FIELD_DESCRIBE));
        }
        catch (JSONException e)
        {
            iret = -6;
            Log.e("Web", TAG + " jsonToObject " + e.toString());
        }

        return iret;
    }

    /**
     * 将数据对象转换成需要上传的字符串
     *
     * @return 转换成的字符串
     */
    @Override
    public String objectToJson()
    {
        // 本地变量
        String stringJson = null;

        // Only packageName is written out. A null or empty value is logged, and the method returns
        // null instead of a JSON string.
        String stringPackageName = getFieldValue(FIELD_PACKAGE_NAME);

        // 验证字段
        if (stringPackageName == null || stringPackageName.isEmpty())
        {
            Log.e("Web", TAG + " objectToJson packageName is null or empty.");
        }
        else
        {
            stringJson = new String();
            // The result is the field's own JSON form wrapped in braces, giving a one-member
            // object.
            stringJson = "{" + getField(FIELD_PACKAGE_NAME).objectToJson() + "}";
        }

        return stringJson;
    }
}
