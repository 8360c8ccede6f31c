/*
 * Holds one URAN record as eleven named string fields plus launchDateTime. The constructor seeds
 * the eleven fields as empty strings, jsonToObject overwrites them together with launchDateTime
 * from a flat JSON object, and toString concatenates all twelve in a fixed order.
 */
package com.selvinex.physiologicalcheck;

import com.selvinex.data.HealthData;

import org.json.JSONException;
import org.json.JSONObject;

public class URANData extends HealthData {
	
	/**
	 * Each constant is both the stored field name and the JSON key that jsonToObject reads, so
	 * renaming one changes the expected input.
	 */
	public static final String FIELD_URO = "URO" ;	//尿胆原
	public static final String FIELD_VC = "VC";		//VC
	public static final String FIELD_PH = "PH";		//PH
	public static final String FIELD_SG = "SG" ;	//比重
	public static final String FIELD_GLU = "GLU" ;
	public static final String FIELD_WBC = "WBC" ;	//白血球细胞
	public static final String FIELD_NIT = "NIT" ;
	public static final String FIELD_PRO = "PRO" ;	//蛋白质
	public static final String FIELD_BLD = "BLD";	//血
	public static final String FIELD_KET = "KET" ;
	public static final String FIELD_BIL = "BIL" ;
	
	
	public URANData()
	{
		// Seeds all eleven field keys with empty strings; launchDateTime is not among them.
		updateFieldValue( FIELD_BIL, "" );
		updateFieldValue( FIELD_BLD, "" );
		updateFieldValue( FIELD_GLU, "" );
		updateFieldValue( FIELD_KET, "" );
		updateFieldValue( FIELD_NIT, "" );
		updateFieldValue( FIELD_PH, "" );
		updateFieldValue( FIELD_PRO, "" );
		updateFieldValue( FIELD_SG, "" );
		updateFieldValue( FIELD_URO, "" );
		updateFieldValue( FIELD_VC, "" );
		updateFieldValue( FIELD_WBC, "" );
	}

	@Override
	public int jsonToObject(JSONObject jsonObject) {
		
		int ret = 0;
		try {
			// Keys are read one by one in this order, and the first missing key throws. Fields
			// before it keep their new values, fields after it keep their old ones, and the method
			// returns -1. For example, an object lacking PH updates launchDateTime, URO and VC
			// only.
			updateFieldValue( "launchDateTime", jsonObject.getString("launchDateTime"));
			updateFieldValue( FIELD_URO, jsonObject.getString(FIELD_URO));
			updateFieldValue( FIELD_VC, jsonObject.getString(FIELD_VC));
			updateFieldValue( FIELD_PH, jsonObject.getString(FIELD_PH));
			updateFieldValue( FIELD_SG, jsonObject.getString(FIELD_SG));
			updateFieldValue( FIELD_GLU, jsonObject.getString(FIELD_GLU));
			updateFieldValue( FIELD_WBC, jsonObject.getString(FIELD_WBC));
			updateFieldValue( FIELD_NIT, jsonObject.getString(FIELD_NIT));
			updateFieldValue( FIELD_PRO, jsonObject.getString(FIELD_PRO));
			updateFieldValue( FIELD_BLD, jsonObject.getString(FIELD_BLD));
			updateFieldValue( FIELD_KET, jsonObject.getString(FIELD_KET));
			updateFieldValue( FIELD_BIL, jsonObject.getString(FIELD_BIL));
		} catch (JSONException e) {
			e.printStackTrace();
			ret = -1;
		}
		
		return ret;
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Renders launchDateTime and then the eleven fields in the same order jsonToObject reads
		// them, with no separator added between them.
		builder.append(getField("launchDateTime").toString());
		builder.append(getField(FIELD_URO).toString());
		builder.append(getField(FIELD_VC).toString());
		builder.append(getField(FIELD_PH).toString());
		builder.append(getField(FIELD_SG).toString());
		builder.append(getField(FIELD_GLU).toString());
		builder.append(getField(FIELD_WBC).toString());
		builder.append(getField(FIELD_NIT).toString());
		builder.append(getField(FIELD_PRO).toString());
		builder.append(getField(FIELD_BLD).toString());
		builder.append(getField(FIELD_KET).toString());
		builder.append(getField(FIELD_BIL).toString());
		return builder.toString();
	}

}
