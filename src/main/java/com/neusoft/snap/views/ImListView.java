/*
 * A plain ListView subclass that has only the XML-inflation constructor and adds no behaviour.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 消息搜索结果列表
 */
public class ImListView extends ListView {

    public ImListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
