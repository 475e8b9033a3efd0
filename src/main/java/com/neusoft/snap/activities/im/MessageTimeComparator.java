/*
 * Orders ReceivedMessageBodyBean items newest first by time, for sorting a page of work-message
 * history.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Comparator;

class MessageTimeComparator implements Comparator{
    final SystemWorkHistoryCallback owner;

    MessageTimeComparator(SystemWorkHistoryCallback owner) {
        this.owner = owner;
    }

    public int compare(Object first, Object second) {
        return this.compareByTime((ReceivedMessageBodyBean) first, (ReceivedMessageBodyBean) second);
    }

    public int compareByTime(ReceivedMessageBodyBean first, ReceivedMessageBodyBean second) {
        int result = 0;
        // If either item is null, the pair compares as equal.
        if (first != null && second != null) {
            // A missing time counts as 0, as in ReceivedMessageBodyBean.compareTo, so the order stays consistent.
            Long firstTime = first.getTime() == null ? 0L : first.getTime();
            Long secondTime = second.getTime() == null ? 0L : second.getTime();
            // Comparing second to first reverses the order; e.g. times 100 and 200 give a positive
            // result, so the item with 200 comes first.
            result = secondTime.compareTo(firstTime);
        }

        return result;
    }
}
