/*
 * Holds the intent keys and static state shared by the member-selection screens. Static helpers
 * read and write the selection limits and mode flags on intents. A static activity stack records
 * the screens opened during one selection so they can be finished together. A static callback, set
 * before selection starts, receives the chosen items along with that stack through notifySelected,
 * and because all this state is static, one selection flow uses it at a time.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.List;

public class SelectMembersIntents {
    /**
     * 选择人员界面意图参数-用户群ID
     */
    public static final String GROUP_ID_KEY = "groupId";

    /**
     * 选择人员界面返回意图参数-选择的用户ID
     */
    public static final String SELECT_USER_IDS_KEY = "mySelectUserIds";

    /**
     * 选择人员界面返回意图参数-选择了哪些用户
     */
    public static final String SELECT_USER_VOS_KEY = "mySelectUserVOs";

    /**
     * 选择人员界面意图参数-选择模式的标志位，有null、"SELECT_MODE"
     */
    public static final String SELECT_MODE_KEY = "mySelectMode";
    /**
     * 新增朋友意图参数-选择模式的标志位，有null、"ADD_FRIEND_MODE"
     */
    public static final String ADD_FRIEND_MODE_KEY = "myAddFriendtMode";

    /**
     * 选择人员界面意图参数-需要在列表中剔除掉的用户
     */
    public static final String EXCLUDE_USER_IDS_KEY = "myExcludeUserIds";

    /**
     * 选择人员界面意图参数-选择的最大成员数
     */
    public static final String MAX_SELECT_MEMBERS_KEY = "myMaxSelectMembers";

    /**
     * 选择人员界面意图参数-选择的最小成员数
     */
    public static final String MIN_SELECT_MEMBERS_KEY = "myMinSelectMembers";

    /**
     * 选择人员界面意图参数-标题
     */
    public static final String TITLE_KEY = "myTitle";

    /**
     * Screens in the current selection flow, oldest first; pushActivity adds each at most once,
     * and finishAllActivities closes them from the top down.
     */
    private static final List<NmafFragmentActivity> activityStack = new ArrayList<NmafFragmentActivity>();

    /**
     * 判断是否为单选模式，设置最大成员数为1时为单选模式
     */
    public static boolean isSingleSelect(Intent intent) {
        // With no max extra the default Integer.MAX_VALUE applies, so single-select needs the max
        // set to exactly 1.
        return getMaxSelectMembers(intent) == 1;
    }

    /**
     * 获取最大可选成员数，没有设其最大值为int型的最大值
     */
    public static int getMaxSelectMembers(Intent intent) {
        return intent.getIntExtra(MAX_SELECT_MEMBERS_KEY, Integer.MAX_VALUE);
    }

    /**
     * 获取最小可选成员数，没有设其最小值为int型的1
     */
    public static int getMinSelectMembers(Intent intent) {
        return intent.getIntExtra(MIN_SELECT_MEMBERS_KEY, 1);
    }

    /**
     * 设置最小可选成员数
     */
    public static void setMinSelectMembers(Intent intent, int min) {
        // A null intent is ignored here and in the other setters.
        if (intent != null) {
            intent.putExtra(MIN_SELECT_MEMBERS_KEY, min);
        }
    }

    /**
     * 是否选择模式，通过在启动时设置ModeKey的值
     */
    public static boolean isSelectMode(Intent intent) {
        boolean isSelectionMode = false;
        if (intent != null) {
            String selectMode = intent.getStringExtra(SELECT_MODE_KEY);
            // Any non-empty value turns the mode on, not only "SELECT_MODE"; a missing extra or a
            // null intent gives false.
            isSelectionMode = StringUtils.isNotEmpty(selectMode);
        }
        return isSelectionMode;
    }

    public static void setSelectMode(Intent intent) {
        if (intent != null) {
            intent.putExtra(SELECT_MODE_KEY, "SELECT_MODE");
        }
    }

    //新增朋友模式

    public static boolean isAddFriendMode(Intent intent) {
        boolean isAddFriendtMode = false;
        if (intent != null) {
            String addFriendtMode = intent.getStringExtra(ADD_FRIEND_MODE_KEY);
            // Any non-empty value turns the mode on; a null intent gives false.
            isAddFriendtMode = StringUtils.isNotEmpty(addFriendtMode);
        }
        return isAddFriendtMode;
    }

    public static void setAddFriendMode(Intent intent) {
        if (intent != null) {
            intent.putExtra(ADD_FRIEND_MODE_KEY, "ADD_FRIEND_MODE");
        }
    }

    /**
     * Passes the exclusion list and the min and max limits from one selection screen's intent to
     * the next. Unlike the setters, it needs both intents to be non-null.
     */
    public static void copySelectLimits(Intent src, Intent tar) {
        ArrayList<String> excludeUserIds = src.getStringArrayListExtra(EXCLUDE_USER_IDS_KEY);
        if (excludeUserIds != null) {
            tar.putExtra(EXCLUDE_USER_IDS_KEY, excludeUserIds);
        }

        // Limits are always written to the target, using the defaults 1 and Integer.MAX_VALUE when
        // the source has none, so the next screen reads the same values.
        int minSelect = src.getIntExtra(MIN_SELECT_MEMBERS_KEY, 1);
        int maxSelect = src.getIntExtra(MAX_SELECT_MEMBERS_KEY, Integer.MAX_VALUE);
        tar.putExtra(MIN_SELECT_MEMBERS_KEY, minSelect);
        tar.putExtra(MAX_SELECT_MEMBERS_KEY, maxSelect);
    }

    /**
     * 获得选择人员过程的路径
     */
    public static List<NmafFragmentActivity> getActivityStack() {
        // The live list is returned, so a caller that changes it changes the shared stack.
        return activityStack;
    }

    public static void pushActivity(NmafFragmentActivity fa) {
        // Pushing the same screen twice is ignored, so the stack holds each screen once.
        if (!activityStack.contains(fa)) {
            activityStack.add(fa);
        }
    }

    /**
     * Group id of the current selection flow, shared statically; null until set.
     */
    private static String currentGroupId = null;

    public static String getCurrentGroupId() {
        return currentGroupId;
    }

    public static void setCurrentGroupId(String currentGroupId) {
        SelectMembersIntents.currentGroupId = currentGroupId;
    }

    public static void popActivity(NmafFragmentActivity fa) {
        // Removes the screen if present; an absent one leaves the stack unchanged.
        activityStack.remove(fa);
    }

    public static void clearActivityStack() {
        activityStack.clear();
    }

    public static void finishAllActivities() {
        if (activityStack != null) {
            Activity activity;
            // Walks from the newest screen down to the oldest, finishing each one, then empties
            // the stack.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                activity = activityStack.get(i);
                activity.finish();
            }
            activityStack.clear();
        }
    }

    /**
     * Receiver of the final selection; notifySelected does nothing while it is null.
     */
    private static ContactSelectBase selectCallback;

    public static ContactSelectBase getSelectCallback() {
        return selectCallback;
    }

    public static void setSelectCallback(ContactSelectBase selectCallback) {
        SelectMembersIntents.selectCallback = selectCallback;
    }

    public static void notifySelected(List<SelectBaseVO> SelectBaseVOs) {
        if (selectCallback != null) {
            // The callback gets the same shared stack that getActivityStack returns.
            selectCallback.onSelected(SelectBaseVOs, getActivityStack());
        }
    }

    public static void notifySingleSelected(SelectBaseVO vo) {
        // Wraps one item in a list of size one, so single and multiple selection use the same
        // callback path.
        List<SelectBaseVO> SelectBaseVOs = new ArrayList<SelectBaseVO>(1);
        SelectBaseVOs.add(vo);
        notifySelected(SelectBaseVOs);
    }


    /**
     * Returns the last element, which is the most recently pushed screen, or null for a null or
     * empty list.
     */
    public static NmafFragmentActivity getTopActivity(List<NmafFragmentActivity> activityStack) {
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    public static void checkMinSelectCount(Activity activity, ArrayList<? extends SelectBaseVO> SelectBaseVOs, SelectMembersBottomView bottomView) {
        // A null list is treated as empty, so it fails any minimum of 1 or more, including the
        // default.
        if (SelectBaseVOs == null) {
            SelectBaseVOs = new ArrayList<SelectBaseVO>();
        }
        Intent intent = activity.getIntent();
        int minSelectCount = getMinSelectMembers(intent);
        // E.g. with a minimum of 2, three items pass, and one item shows the toast with 2 filled
        // in.
        if (SelectBaseVOs.size() >= minSelectCount) {
            // The save button is disabled before the callback runs, and the callback gets a copy
            // of the list rather than the caller's own.
            bottomView.setSaveButtonEnabled(false);
            SelectMembersIntents.notifySelected(new ArrayList<SelectBaseVO>(SelectBaseVOs));
        } else {
            ToastUtil.showToast(activity, activity.getString(R.string.txt_select_people_must_great_than_number, minSelectCount));
        }

    }

    public static final int selectLimit = 11;
}
