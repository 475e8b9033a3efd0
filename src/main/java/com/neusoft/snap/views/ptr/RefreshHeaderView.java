/*
 * A PtrHeaderView with the same padding and texts, adding nothing of its own.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;

/**
 * 聊天记录下拉加载的头部
 */
public class RefreshHeaderView extends PtrHeaderView {

    public RefreshHeaderView(Context context) {
        super(context);
    }
}
