/*
 * Opens the move screen for the files currently selected in the multi-file screen. The selection
 * is copied into a new ArrayList for the extras. The start folder is the root "0", titled by pan
 * type, and multi mode is always on. The current screen registers itself with PanHelper before
 * launching, so a successful move, which finishes all tracked activities, closes it too.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.PanHelper;
import com.neusoft.snap.R;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;

class MultiMoveClickListener implements View.OnClickListener {
    final MultiFileActivity activity;

    MultiMoveClickListener(MultiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<FileVO> list = new ArrayList<>();
        list.addAll(activity.selectedFiles);
        Intent intent = new Intent(activity.getActivity(), MoveFolderOrFileActivity.class);
        // For a pageType that is neither group nor personal, no path id or name is put, so the
        // move screen receives neither extra.
        if (activity.pageType.equals(PanHelper.groupPanType)) {
            intent.putExtra(PanHelper.currentPathIdKey, "0");
            intent.putExtra(PanHelper.currentPathNameKey, activity.getActivity().getString(R.string.share_group_file));
        } else if (activity.pageType.equals(PanHelper.personalPanType)) {
            intent.putExtra(PanHelper.currentPathIdKey, "0");
            intent.putExtra(PanHelper.currentPathNameKey, activity.getActivity().getString(R.string.myonlinedisk));
        }
        intent.putExtra(PanHelper.panTypeKey, activity.pageType);
        intent.putExtra(PanHelper.moveFileListKey, list);
        intent.putExtra(PanHelper.multiModeKey, true);
        intent.putExtra(PanHelper.msgTypeKey, activity.chatType);
        intent.putExtra(PanHelper.groupIdKey, activity.groupId);
        intent.putExtra(PanHelper.personalIdKey, activity.user1);
        intent.putExtra(PanHelper.targetUserIdKey, activity.user2);
        // The cast requires the hosting activity to be an NmafFragmentActivity, otherwise a
        // ClassCastException is thrown before the move screen starts.
        PanHelper.addActivity((NmafFragmentActivity) activity.getActivity());
        activity.startActivity(intent);
    }
}
