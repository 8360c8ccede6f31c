/*
 * Holds a goal field, a time field and two check objects for one health record. jsonToObject fills
 * only the goal and time fields, reading the healthGoal and healthTime keys through
 * JsonUtil.parserObject and naming each Field after its key. Every getter recreates its member if
 * a setter stored null, so callers never receive null. The checks are stored under the HealthCheck
 * base type and cast back to their concrete types when read.
 */
package com.selvinex.data;

import com.selvinex.field.Field;
import com.selvinex.json.JsonToObject;
import com.selvinex.json.JsonUtil;
import com.selvinex.physiologicalcheck.PhysiologicalCheck;
import com.selvinex.sleepcheck.SleepCheck;

import org.json.JSONObject;

public class Health implements JsonToObject
{
	private Field m_fieldHealthGoal = null;
	private Field m_fieldHealthTime = null;
	/**
	 * Declared as HealthCheck but only ever created as PhysiologicalCheck here, which the cast in
	 * getPhysiologicalCheck relies on.
	 */
	private HealthCheck m_pysiologicalCheck = null;
	private HealthCheck m_sleepCheck = null;
	
	public Health()
	{
		m_fieldHealthGoal = new Field();
		m_fieldHealthTime = new Field();
		m_pysiologicalCheck = new PhysiologicalCheck();
		m_sleepCheck = new SleepCheck();
	}
	/**
	 * Null is accepted; getGoal then swaps in a fresh empty Field.
	 */
	public void setGoal(Field field)
	{
		m_fieldHealthGoal = field;
	}
	
	public Field getGoal()
	{
		if(m_fieldHealthGoal == null )
		{
			m_fieldHealthGoal = new Field();
		}
		return m_fieldHealthGoal;
		
	}
	public void setHealthTime(Field field)
	{
		m_fieldHealthTime = field;
	}
	
	public Field getHealthTime()
	{
		if(m_fieldHealthTime == null )
		{
			m_fieldHealthTime = new Field();
		}
		return m_fieldHealthTime;
		
	}
	
	public PhysiologicalCheck getPhysiologicalCheck() {
		if(m_pysiologicalCheck == null)
		{
			m_pysiologicalCheck = new PhysiologicalCheck();
		}
		return (PhysiologicalCheck) m_pysiologicalCheck;
	}
	
	public SleepCheck getSleepCheck() {
		if(m_sleepCheck == null)
		{
			m_sleepCheck = new SleepCheck();
		}
		return (SleepCheck) m_sleepCheck;
	}
	
	
	@Override
	public int jsonToObject(JSONObject jsonObject) {
		// health goal
		String field = "healthGoal";
		// Setting the name as well as the value lets each Field carry its JSON key. The two check
		// objects are not filled here.
		getGoal().setName(field);
		getGoal().setValue(JsonUtil.parserObject(jsonObject,field));
		
		// health time
		field = "healthTime";
		getHealthTime().setName(field);
		getHealthTime().setValue(JsonUtil.parserObject(jsonObject,field));
		
		// Returns 0 whatever parserObject produced for absent keys.
		return 0;
	}
	
	public String toString()
	{
		String str = new String();
		str = getGoal().toString();
		str = new StringBuilder(str).append(getHealthTime().toString()).toString();
		return str;
	}
	
}
