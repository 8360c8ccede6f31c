/*
 * Wraps each stored Field's JSON member in braces, separated by commas, to form one JSON object,
 * e.g. {"a" : "1","b" : "2"}. With no elements it returns null rather than {}.
 */
package com.selvinex.field;

import com.selvinex.commons.ArrayObject;

public class FieldArray extends ArrayObject{
	

	public Field getField(int index) {
		// Casts the stored element, so an element that is not a Field throws ClassCastException.
		return (Field)getObjectAt(index);
	}

	@Override
	public String objectToJson() {
		if (getElemCount() > 0) {
			int cnt = getElemCount();
			
			String strJson = new String();
			
			strJson += "{";
			
			for(int i=0;i<cnt;i++) {
				strJson += getField(i).objectToJson();
				
				if (i < cnt-1) {
					strJson += ",";
				}

			}
			
			strJson += "}";
			
			return strJson;
		}
		return null;
	}

}
