/*
 * Confirm button of the clear-cache dialog: it dismisses the dialog, asks the fragment to clear
 * the cache, and sets the size label to 0B directly rather than measuring the cache again.
 */
package com.neusoft.snap.fragments;

import android.view.View;

import com.neusoft.libuicustom.ConfirmDialog;

/**
 * 确定清除缓存
 */

class ClearCacheConfirmListener implements View.OnClickListener {

    final MoreFragment fragment;

    final ConfirmDialog dialog;

    ClearCacheConfirmListener(MoreFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 真正清除缓存操作
        fragment.clearCacheInBackground();
        // 设置显示大小
        fragment.cacheSizeText.setText("0B");
    }
}
