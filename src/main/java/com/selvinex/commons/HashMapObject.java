/*
 * Wraps a HashMap with object keys and values, reporting -1 instead of throwing while the map
 * reference is null. The two index methods sort a snapshot of the keys on each call:
 * getObjectByKeyIndex counts from the largest key, while getKeyBySort returns by ascending
 * position.
 */
package com.selvinex.commons;

import com.selvinex.log.Log;

import java.util.Arrays;
import java.util.HashMap;

public class HashMapObject
{

	
	private HashMap<Object,Object> m_hashMap = null;
	private static final String TAG = "HashMapObject";
	
	
	
	public HashMapObject() 
	{
		m_hashMap = new HashMap<Object,Object>();
	}
	
	
	public HashMap<Object,Object> getHashMap()
	{
		if (m_hashMap == null)
		{
			m_hashMap = new HashMap<Object,Object>();
		}
		return m_hashMap;
	}
	
	
	public int put( Object key,Object value )
	{
		int ret = -1;
		if (m_hashMap == null)
		{
			
		}
		else
		{
			m_hashMap.put(key, value);
			ret = 0;
		}
		
		return ret;
	}
	
	public Object get( Object key)
	{
		// The Integer -1 is returned only while the map is null. A missing key in an existing map
		// gives null.
		Object value = -1;
		if (m_hashMap == null)
		{
			
		}
		else
		{
			value = m_hashMap.get(key);
	
		}
		return value;
	}
	
	public int remove( Object key)
	{
		int ret = -1;
		if (m_hashMap == null)
		{
			
		}
		else
		{
			m_hashMap.remove(key);
			ret = 0;
		}
		return ret;
	}
	
	public int getElmCount()
	{
		int ret = -1;
		if (m_hashMap == null)
		{
			
		}else
		{
			// -1 while the map is null, otherwise the entry count.
			ret =	getHashMap().size();	
		}
		return ret;
	}
	
	public String toString()
	{
		return m_hashMap.toString();
	}
	
	// keys are sorted ascending; index counts from the largest key
	public Object getObjectByKeyIndex(int index)
	{
		Object object = null;
		Object[] key = getKeyArray();
		
		// Sorting uses natural ordering, so keys of mixed or non-comparable types throw
		// ClassCastException.
		Arrays.sort(key);
		
		if ( index >= 0 && index < key.length) {
			Log.d("Web",TAG +", getObjectByKeyIndex, " + key[(key.length - 1) - index]);
			// With keys a, b, c, index 0 reads c and index 2 reads a.
			object = get(key[(key.length - 1) - index]);
		}
		else
		{
			Log.e("Web",TAG +", getObjectByKeyIndex, index out of range.");
		}
		
		return object;

	}
	
	public Object[] getKeyArray()
	{
		return getHashMap().keySet().toArray();
	}
	
	public String getKeyBySort(int index)
	{
		Object[] keyObjArray = getKeyArray();
		
		Arrays.sort(keyObjArray);
		
		Log.d("Web",TAG + (String)keyObjArray[(keyObjArray.length - 1) - index] + ", " + (String)keyObjArray[0]);
		// Returns by ascending position, so index 0 with keys a, b, c gives a. An index outside
		// 0..size-1 throws ArrayIndexOutOfBoundsException, already in the log line.
		return (String)keyObjArray[index];
	}
	
	
}
