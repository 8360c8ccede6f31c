/*
 * Sorts GridItem objects ascending by getDate(), using that value's own compareTo ordering.
 */
package com.selvinex.ssq;

import com.selvinex.photo.GridItem;

import java.util.Comparator;

public class YMComparator implements Comparator<GridItem>{

	@Override
	public int compare(GridItem o1, GridItem o2) {
		return o1.getDate().compareTo(o2.getDate());
	}

}
