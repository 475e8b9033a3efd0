package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * What a PtrFrameLayout asks of its owner: may a pull start now, and what to do once it refreshes.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
