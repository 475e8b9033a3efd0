package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.OrgListController;

import android.view.View;

/**
 * A click finishes the screen through finishWithResult; no request is repeated.
 */
class RetryClickListener implements View.OnClickListener {

  final OrgListController adapter;
  
  RetryClickListener(OrgListController adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v) {
    adapter.activity.finishWithResult();
  }

}
