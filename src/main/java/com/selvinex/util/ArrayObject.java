/*
 * Wraps an ArrayList of arbitrary objects addressed only by index. Out-of-range reads return null,
 * and out-of-range removals do nothing instead of throwing.
 */
package com.selvinex.util;

import java.util.ArrayList;

/**
 * 封装化数组类，不限制需要保存的类型，唯一标识为数组下标
 * 
 */
public class ArrayObject
{
	private ArrayList<Object>	m_arrayObject = null;
	
	public ArrayObject()
	{
		m_arrayObject = new ArrayList<Object>();
	}
	
	/**
	 * 返回保存的数组
	 */
	public ArrayList<Object> getArrayList()
	{
		return m_arrayObject;
	}
	
	/**
	 * 向数组末尾添加元素
	 * @param addObject 要添加的元素
	 * @return 0成功添加，1尚未初始化
	 */
	public int addElem(Object addObject)
	{
		if(getArrayList() == null)
		{
			return 1;
		}
		getArrayList().add(addObject);
		return 0;
	}
	
	/**
	 * 返回目前元素个数
	 * @return 返回值
	 * 	-1 fail
	 * 	>=0 elemCount
	 */
	public int getElemCount()
	{
		if(getArrayList() == null)
		{
			return -1;
		}
		return getArrayList().size();
	}
	
	/**
	 * 返回指定位置的元素
	 * @param index 元素索引(最小为0)
	 * @return 获取失败或者没有指定位置的元素，返回null
	 */
	public Object getObjectAt(int index)
	{
		// Any index below 0, or at or past the element count, yields null, so a null result can
		// mean either a missing slot or a stored null.
		if(getArrayList() == null || index < 0 || index >= getElemCount())
		{
			return null;
		}
		return getArrayList().get(index);
	}
	/**
	 * 删除指定位置的元素
	 * @param index 元素索引(最小为0)，如果没有对应的索引不做删除
	 */
	public void removeObjectAt(int index)
	{
		if(getArrayList() == null || index < 0 || index >= getElemCount())
		{
			return;
		}
		getArrayList().remove(index);
	}
	
	/**
	 * 输出数组队列中的所有元素
	 */
	@Override
	public String toString()
	{
		String str = "[\n";
		// Elements are joined with no separator, so two elements printing "a" and "b" give
		// "[\nab]\n".
		for(int i = 0; i < getElemCount(); i++)
		{
			str+=getObjectAt(i).toString();
		}
		str += "]\n";
		return str;
	}
}
