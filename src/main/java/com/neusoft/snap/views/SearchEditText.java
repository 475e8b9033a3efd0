package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索框: a single-line EditTextWithDel whose text filters the list it sits on.
 */
public class SearchEditText extends EditTextWithDel {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }
}
