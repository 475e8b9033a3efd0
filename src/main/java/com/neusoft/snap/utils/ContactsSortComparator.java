package com.neusoft.snap.utils;

import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.Comparator;

/**
 * 将联系人列表按照首字母的英文字母顺序排序
 * 
 *
 */
public class ContactsSortComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		
		// Raw Comparator: both arguments must be ContactsInfoVO, or the cast throws.
		ContactsInfoVO p1 = (ContactsInfoVO) o1;
		ContactsInfoVO p2 = (ContactsInfoVO) o2;
		return compareSortLetters(p1, p2);
	}

	/**
	 * 将“@”和“#”分别调整到列表的最前和最后
	 * @param p1 相比较的对象
	 * @param p2 相比较对象
	 * @return 比较结果
	 */
	public int compareSortLetters(ContactsInfoVO p1, ContactsInfoVO p2) {
		// Equal letters give 0; otherwise "@" sorts first and "#" last. All other letters use
		// String order.
		return p1.getSortLetters().equals(p2.getSortLetters())
				? 0
				: (p1.getSortLetters().equals("@") || p2.getSortLetters().equals("#")) 
				? -1 
				: ((p1.getSortLetters().equals("#") || p2.getSortLetters().equals("@")) 
						? 1 
						: p1.getSortLetters().compareTo(p2.getSortLetters()));
	}
}
