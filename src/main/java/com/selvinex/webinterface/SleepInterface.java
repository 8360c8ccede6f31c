/*
 * Builds the request parameter for a sleep-service call and pairs it with a SleepWebservice
 * client, which the inherited call then uses. On valid input a constructor sets both m_webService
 * and m_parameter; otherwise m_parameter is left null, and call reports -1 without contacting the
 * server.
 */
package com.selvinex.webinterface;

import com.selvinex.commons.BaseData;
import com.selvinex.field.Field;
import com.selvinex.field.FieldArray;
import com.selvinex.log.Log;
import com.selvinex.parameter.FieldParameterIn;
import com.selvinex.parameter.Parameter;
import com.selvinex.parameter.ParameterOut;
import com.selvinex.webservice.SleepWebservice;

public class SleepInterface extends WebInterface {
    private final static String TAG = "SleepInterface";

	/**
	 * Leaves both the client and the parameter null, so call returns -1.
	 */
	public SleepInterface() {

		Log.d("Web", TAG + " 空参数构造.");
		
        m_parameter = null;
	}
	
    /**
     * Sends the user ID field followed by a "date" field as the outgoing data. baseData goes to
     * the input side, whose jsonStringToObject later parses the reply. A null or empty ID, date,
     * method name or info name stops construction before the client is created.
     */
    public SleepInterface(Field field_UserID, String date,BaseData baseData, String methodName,  String infoName ) {
        if ( field_UserID == null || field_UserID.isEmpty()
                || date == null || date.isEmpty()
                || methodName == null || methodName.isEmpty()
                || infoName == null || infoName.isEmpty()
                ) {
            Log.d("Web", TAG + " 参数为空.");
            m_parameter = null;
            return;
        }

        FieldArray fieldArrayOut = new FieldArray();
        fieldArrayOut.addElem( field_UserID );
		Field field_Date = new Field("date", date);
		fieldArrayOut.addElem( field_Date );
		
        m_webService = new SleepWebservice();
        Log.d("Web", TAG + " 参数正常.");
        m_parameter = new Parameter(
        		methodName,
                infoName, 
                new FieldParameterIn(baseData ),
        		new ParameterOut( fieldArrayOut)
                );
    
	}

    /**
     * Works like the constructor above, except the caller supplies the whole outgoing field array.
     * An empty array, or a missing method or info name, leaves m_parameter null.
     */
    public SleepInterface(FieldArray fieldArrayOut, BaseData baseData, String methodName,  String infoName ) {
        if ( fieldArrayOut == null || fieldArrayOut.isEmpty()
                || methodName == null || methodName.isEmpty()
                || infoName == null || infoName.isEmpty()
                ) {
            m_parameter = null;
            return;
        }

        m_webService = new SleepWebservice();
        m_parameter = new Parameter(
        		methodName,
                infoName, 
                new FieldParameterIn(baseData ),
        		new ParameterOut( fieldArrayOut)
                );
    
	}

}
