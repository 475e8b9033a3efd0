package com.neusoft.snap.activities.department;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the department list on every change, using the whole current text of the search field.
 */
class DepartmentSearchWatcher implements TextWatcher
{
    final DepartmentActivity activity;

    DepartmentSearchWatcher(DepartmentActivity departmentactivity)
    {
        activity = departmentactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Also fires when the field is cleared, and then passes an empty string.
        activity.filterDepts(charsequence.toString());
    }
}
