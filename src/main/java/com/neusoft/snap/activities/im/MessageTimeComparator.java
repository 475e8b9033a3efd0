package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Comparator;

class MessageTimeComparator implements Comparator{
    final SystemWorkHistoryCallback owner;

    MessageTimeComparator(SystemWorkHistoryCallback owner) {
        this.owner = owner;
    }

    public int compare(Object first, Object second) {
        int result = this.compareByTime((ReceivedMessageBodyBean) first, (ReceivedMessageBodyBean) second);
        return result;
    }

    public int compareByTime(ReceivedMessageBodyBean first, ReceivedMessageBodyBean second) {
        int result = 0;
        if (first != null && second != null && second.getTime() != null) {
            result = second.getTime().compareTo(first.getTime());
        }

        return result;
    }
}
