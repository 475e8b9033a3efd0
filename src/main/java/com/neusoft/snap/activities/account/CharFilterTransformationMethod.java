/*
 * Display-only text transformation for the extended edit screen that shows each '<', '>' and '&'
 * as a space while the underlying text stays unchanged.
 */
package com.neusoft.snap.activities.account;

import android.text.method.ReplacementTransformationMethod;

class CharFilterTransformationMethod extends ReplacementTransformationMethod {
    
    final EditUserInfoExtActivity activity;
    
    CharFilterTransformationMethod(EditUserInfoExtActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected char[] getReplacement()
    {
        // Matched by index with getOriginal, so position 0 turns '<' into ' '; both arrays must
        // keep the same length.
        char replacement[] = new char[3];
        replacement[0] = ' ';
        replacement[1] = ' ';
        replacement[2] = ' ';
        return replacement;
    }

    @Override
    protected char[] getOriginal()
    {
        char original[] = new char[3];
        original[0] = '<';
        original[1] = '>';
        original[2] = '&';
        return original;
    }
}
