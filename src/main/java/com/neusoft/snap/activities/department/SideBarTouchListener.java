package com.neusoft.snap.activities.department;

import com.neusoft.snap.activities.department.OrganizationListActivity.MemberPanel;

import com.neusoft.snap.views.SideBar;

/**
 * Scrolls the member list to the section whose title equals the letter picked on the side bar.
 */
class SideBarTouchListener implements SideBar.OnLetterChangedListener {
  
  final MemberPanel adapter;
  
  SideBarTouchListener(MemberPanel adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onLetterChanged(String letter) {
    if (adapter.adapter != null) {
      int pos = 0;
      boolean find = false;
      // The scan keeps the last matching title; if none matches, find stays false and the list
      // does not move.
      for (int i = 0; i < adapter.activity.sectionTitles.length; i++) {
        if (letter.equals(adapter.activity.sectionTitles[i])) {
          find = true;
          pos = i;
        }
      }
      // Each section takes its size plus one header row, so with sections of 3 and 5 members the
      // third section starts at position 4 + 6 = 10.
      int position = 0;
      for (int i = 0; i < pos; i++) {
        position += adapter.adapter.getSectionSize(i) + 1;
      }
      if(find) {
        adapter.listView.setSelection(position);
      }
    }
  }
}
