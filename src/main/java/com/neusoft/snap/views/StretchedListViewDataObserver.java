/*
 * Keeps a StretchedListView in step with its adapter by calling refresh on both data change and
 * invalidation, before the base observer runs its own handling.
 */
package com.neusoft.snap.views;

import android.database.DataSetObserver;

class StretchedListViewDataObserver extends DataSetObserver {

  final StretchedListView listView;

  StretchedListViewDataObserver(StretchedListView slv) {
    this.listView = slv;
  }

  @Override
  public void onChanged() {
    listView.refresh();
    super.onChanged();
  }

  @Override
  public void onInvalidated() {
    listView.refresh();
    super.onInvalidated();
  }
}
