package com.garvevo.kz.service.drug.main;

import java.util.Comparator;

/**
 * 定义拼音排序类
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		// "#" entries sort after every letter, so rows without a letter come last.
		if (o2.getSortLetters().equals("#")) {
			return o1.getSortLetters().equals("#") ? 0 : -1;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	} 

}
