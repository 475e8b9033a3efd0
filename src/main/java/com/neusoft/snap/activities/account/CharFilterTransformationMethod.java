package com.neusoft.snap.activities.account;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows each '<', '>' and '&' as a space; only the displayed text changes. Both arrays must keep
 * the same length.
 */
class CharFilterTransformationMethod extends ReplacementTransformationMethod {
    
    final EditUserInfoExtActivity activity;
    
    CharFilterTransformationMethod(EditUserInfoExtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected char[] getReplacement()
    {
        char ac[] = new char[3];
        ac[0] = ' ';
        ac[1] = ' ';
        ac[2] = ' ';
        return ac;
    }

    @Override
    protected char[] getOriginal()
    {
        char ac[] = new char[3];
        ac[0] = '<';
        ac[1] = '>';
        ac[2] = '&';
        return ac;
    }
}
