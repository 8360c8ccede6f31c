/*
 * Serializes one name and value pair as a JSON member, quoting the name but writing the value text
 * raw, so the value must already be valid JSON.
 */
package com.selvinex.field;

public class ArrayField extends Field {

	public ArrayField(String name, String objectToJson) {
		super(name, objectToJson);
	}

	
	
    @Override
	public String objectToJson() {
		String strJson = new String();
		strJson += "\"";
		strJson += this.getName();
		strJson += "\" : ";
		strJson += this.getValue().getValueAsString();
		
		return strJson;
	}

}
