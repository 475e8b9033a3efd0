/*
 * Orders section keys alphabetically by String.compareTo while forcing "#" after every other key;
 * for example, #, B, A sorts to A, B, #.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.cache.StringUtils;

import java.util.Comparator;

class GroupNameComparator implements Comparator {

    final FilterMembersTask filterMembersTask;

    GroupNameComparator(FilterMembersTask filterMembersTask) {
        this.filterMembersTask = filterMembersTask;
    }


    public int compare(Object lhs, Object rhs) {
        return compareNames((String) lhs, (String) rhs);
    }

    public int compareNames(String o1, String o2) {
        // When both keys are "#" this returns 1, not 0.
        if (StringUtils.isEqual(o1, "#")) {
            return 1;
        } else if (StringUtils.isEqual(o2, "#")) {
            return -1;
        } else {
            return o1.compareTo(o2);
        }
    }
}
