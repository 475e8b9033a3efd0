/*
 * Closes the customer service screen when the title bar's left area is tapped, by finishing the
 * given activity.
 */
package com.neusoft.snap.activities.customerservice;

import android.view.View;

/**
 * 返回按钮监听
 */
class BackClickListener implements View.OnClickListener {

  final CustomerServiceActivity activity;

  BackClickListener(CustomerServiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();
  }
}
