/*
 * Wraps an ArrayList of objects with index access that never throws for a bad index. Out-of-range
 * reads give null, and out-of-range removes do nothing. While the list reference is null, counts
 * report -1, adds report -1 and copy returns null. Subclasses build typed lists on top of addElem
 * and getObjectAt.
 */
package com.selvinex.commons;

import com.selvinex.json.ObjectToJson;

import java.util.ArrayList;

public class ArrayObject extends BaseData  implements ObjectToJson
{
	private ArrayList<Object> m_arrayObject = null;
	
	public ArrayObject() 
	{
		m_arrayObject = new ArrayList<Object>();
	}
	
	/**
	 * Unchecked cast: a non-ArrayList argument throws ClassCastException. The given list is stored
	 * by reference, so later changes through either side are shared.
	 */
	public void setArrayList(Object object)
	{
		m_arrayObject = (ArrayList<Object>) object;
		
	}
	
	public ArrayList<Object> getArrayList()
	{
		return m_arrayObject;
	}
	
	public int addElem( Object object )
	{
		int ret = -1;

		if(getArrayList() == null)
		{
			
		}else
		{
			getArrayList().add(object);
			ret = 0;
		}

		return  ret; 
	}
	
	public int getElemCount()
	{
		// -1 marks a missing list, distinct from 0 for an empty one.
		int  cnt = -1;

		if(getArrayList() == null)
		{
			
		}
		else
		{
			cnt = getArrayList().size();
		}

		return cnt;
	}
	
	public Object getObjectAt( int index )
	{
		Object  object = null;
		if (getArrayList() != null)
		{
			// An index of -1 or of size returns null instead of throwing.
			if (index >= 0 && (index < getElemCount() ))
			{
				object = getArrayList().get(index);
			}
		}
		return object;
	}
	
	public void removeObjectAt( int index )
	{
		if (getArrayList() != null) {
			if ((index >= 0) && (index < getElemCount()))
				getArrayList().remove(index);
		}
	}
	
	public void removeAll()
	{
		if(getArrayList() != null)
			getArrayList().clear();
	}
	
	public ArrayList<Object> copy()
	{
		if (getArrayList() == null)
			return null;
		// Shallow copy: a new list holding the same element objects.
		return (ArrayList<Object>)this.getArrayList().clone();
	}
	
	public String toString() {
		String lstr = "[\n";
		int cnt = getElemCount();
		for (int i = 0; i < cnt; i++)
		{
			lstr = lstr + getObjectAt(i).toString();
		}
		lstr = lstr + "]\n";
		return lstr;

	}
	/**
	 * True both for a null list and for one with no elements.
	 */
	public boolean isEmpty() {
		boolean ret = true;
		if (m_arrayObject == null)
		{
			ret = true;
		}else
		{
			int cnt = getElemCount();
			if(cnt > 0)
				ret = false;
			else
				ret = true;
		}
		return ret;
	}
	
	@Override
	public String objectToJson() {
		String stringJson = null;

		return stringJson;
	}
	
}
