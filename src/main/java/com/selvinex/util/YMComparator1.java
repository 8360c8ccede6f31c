/*
 * Orders GridItems by date, newest first, because the second item's date is compared against the
 * first.
 */
package com.selvinex.util;

import com.selvinex.photo.GridItem;

import java.util.Comparator;

/**
 * 图片排序
 *
 */
public class YMComparator1 implements Comparator<GridItem>{

	@Override
	public int compare(GridItem s, GridItem s2) {
		
		return s2.getDate().compareTo(s.getDate());
	}
	

}
