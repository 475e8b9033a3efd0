/*
 * Click handler that shows the "developing" string resource as a toast through the owning
 * FileListAdapter3's context, whatever view was clicked.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

class DevelopingClickListener2 implements View.OnClickListener {
  final FileListAdapter3 owner;

  DevelopingClickListener2(FileListAdapter3 adapter) {
    this.owner = adapter;
  }

  @Override public void onClick(View v) {
    ToastUtil.showToastResource(owner.context, R.string.developing);
  }
}
