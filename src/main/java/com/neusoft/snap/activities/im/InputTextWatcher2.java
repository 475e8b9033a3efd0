/*
 * Swaps two buttons of the chat activity as the input text changes: firstButton shows while there
 * is any text, and secondButton shows while the text is empty. Only onTextChanged acts; the before
 * and after callbacks are empty.
 */
package com.neusoft.snap.activities.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入文字监听器（用于输入框空/非空切换）
 * 在文本变化时显示/隐藏按钮
 */
class InputTextWatcher2 implements TextWatcher {
    
    final ChatActivity activity;
    
    /**
     * 构造函数
     * 
     * @param activity 聊天Activity
     */
    InputTextWatcher2(ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty is true for null or zero length, so deleting the last character brings
        // secondButton back.
        if (!TextUtils.isEmpty(s)) {
            activity.firstButton.setVisibility(View.VISIBLE);
            activity.secondButton.setVisibility(View.GONE);
        } else {
            activity.firstButton.setVisibility(View.GONE);
            activity.secondButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
