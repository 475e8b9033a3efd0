/*
 * Orders AddressInfoVO entries by first character, with "#" placed after every other first
 * character, and by name when the first characters are equal.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.activities.addresslist.AddressInfoVO;

import java.util.Comparator;

final class AddressInfoComparator implements Comparator {
    @Override
	public int compare(Object lhs, Object rhs) {
    	return compareByFirstChar((AddressInfoVO)lhs, (AddressInfoVO)rhs);
    }
    public int compareByFirstChar(AddressInfoVO user1, AddressInfoVO user2) {
		if (user1.getFirstChar().equals(user2.getFirstChar())) {
			return user1.getName().compareTo(user2.getName());
		} else {
			// Example: "#" against "B" gives 1, so the "#" entry sorts after the "B" entry
			// whatever the names are.
			if ("#".equals(user1.getFirstChar())) {
				return 1;
			} else if ("#".equals(user2.getFirstChar())) {
				return -1;
			}
			return user1.getFirstChar().compareTo(user2.getFirstChar());
		}
	}
}
