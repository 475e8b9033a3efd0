/*
 * Re-filters DepartmentActivity's department list on every edit of the search field. It passes the
 * field's full current text to filterDepts, and the before and after hooks do nothing.
 */
package com.neusoft.snap.activities.department;

import android.text.Editable;
import android.text.TextWatcher;

class DepartmentSearchWatcher implements TextWatcher
{
    final DepartmentActivity activity;

    DepartmentSearchWatcher(DepartmentActivity departmentActivity)
    {
        activity = departmentActivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The whole text is passed, not only the changed span; clearing the field passes "".
        activity.filterDepts(s.toString());
    }
}
