/*
 * Toggles select-all on the multi-file screen, keeping isSelectMode, the title text, selectedFiles
 * and the buttons in step. With files null or empty, a click does nothing. Selecting clears the
 * set and then adds only files whose creator, publisher name or owner equals the current user id.
 * Deselecting just clears the set.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.view.View;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.vo.FileVO;

class SelectAllClickListener implements View.OnClickListener {
    final MultiFileActivity activity;

    SelectAllClickListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.files != null && activity.files.size() > 0) {
            if (activity.isSelectMode) {
                activity.isSelectMode = false;
                activity.titleBar.setRightLayoutText("全选");
                activity.selectedFiles.clear();
                activity.updateButtons();
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.isSelectMode = true;
                activity.titleBar.setRightLayoutText("全不选");
                activity.selectedFiles.clear();
                for (FileVO entity : activity.files) {
                    // For example, with three files where only the second has a creator equal to
                    // the user id, just that one is selected, although the title now reads 全不选.
                    if (StringUtils.isEqual(entity.getCreator(),UserProfileManager.getInstance().getUserId()) || StringUtils.isEqual(entity.getPublisherName(),UserProfileManager.getInstance().getUserId()) || StringUtils.isEqual(entity.getOwner(),UserProfileManager.getInstance().getUserId())){
                        activity.selectedFiles.add(entity);
                    }
                }
                // Buttons are updated before the adapter redraws, so both reflect the new
                // selection.
                activity.updateButtons();
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
