/*
 * Click handler that sends every click to DepartmentMemActivity.finishWithResult; which view was
 * clicked is never looked at.
 */
package com.neusoft.snap.activities.contact;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final DepartmentMemActivity activity;

    BackClickListener(DepartmentMemActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finishWithResult();
    }
}
