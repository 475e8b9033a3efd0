package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.List;

/**
 * Receives the members picked in SelectMembersActivity (see SelectMembersIntents.setSelectCallback)
 * together with the picker screens that are still open.
 */
public abstract class ContactSelectBase {

    public abstract void onSelected(List<SelectBaseVO> selectList, List<NmafFragmentActivity> activities);

    /** Shows the progress of the top picker screen while the selection is handled. */
    public void prepareActivities(List<NmafFragmentActivity> activities) {
        NmafFragmentActivity top = SelectMembersIntents.getTopActivity(activities);
        if (top != null) {
            top.showProgress();
        }
    }

    /** Closes the picker screens, the most recent first. */
    public void finishActivities(List<NmafFragmentActivity> activities) {
        if (activities != null) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                activities.get(i).finish();
            }
            activities.clear();
        }
    }
}
