/*
 * On each change of the search text, passes the whole current text to filterDepts; the before and
 * after callbacks do nothing, so filtering runs once per edit.
 */
package com.neusoft.snap.activities.department;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
  
  final AllDeptActivity activity;

  SearchTextWatcher(AllDeptActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.filterDepts(s.toString());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
