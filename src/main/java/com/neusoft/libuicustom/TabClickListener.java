package com.neusoft.libuicustom;

import android.view.View;
import android.widget.ToggleButton;

/** A tab of SnapExpandTabView: unchecks the tab shown before and toggles this tab's popup. */
class TabClickListener implements View.OnClickListener {
    final SnapExpandTabView tabView;

    TabClickListener(SnapExpandTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View v) {
        ToggleButton button = (ToggleButton) v;
        if (tabView.toggleButton != null && tabView.toggleButton != button) {
            tabView.toggleButton.setChecked(false);
        }
        tabView.toggleButton = button;
        tabView.selectedIndex = (Integer) button.getTag();
        tabView.togglePopup();
    }
}
