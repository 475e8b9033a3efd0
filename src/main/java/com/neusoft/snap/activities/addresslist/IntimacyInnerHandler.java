/*
 * Applies the inner group list's load results to its views in handleMessage. Each message first
 * hides the progress indicator. Code 1 starts another load through loadInnerList. Code 2 sets the
 * title to the group label plus the count suffix carried in message.obj, then attaches the
 * adapter. Any other code only hides the progress.
 */
package com.neusoft.snap.activities.addresslist;

import android.os.Handler;
import android.os.Message;

import com.neusoft.snap.R;

/**
 * @description: 亲情联系人分组列表页面事件处理(V)
 */
class IntimacyInnerHandler extends Handler {
    final IntimacyInnerListActivity activity;

    IntimacyInnerHandler(IntimacyInnerListActivity intimacyInnerListActivity) {
        super();
        activity = intimacyInnerListActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.hideProgress();
        switch (message.what) {
            case 1:
                activity.loadInnerList();
                break;
            case 2:
                if (null != activity.adapter) {
                    // The load task builds this suffix, e.g. (3/10) for 3 contacts in a group that
                    // holds at most 10.
                    String countSuffix = (String) message.obj;
                    // A non-empty innerTypeName is used first; otherwise the title uses the
                    // default string for group type A to G, and an unknown type falls back to the
                    // A default.
                    if (null != activity.innerTypeName && !activity.innerTypeName.equals(""))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.innerTypeName).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_A"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_a)).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_B"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_b)).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_C"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_c)).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_D"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_d)).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_E"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_e)).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_F"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_f)).append(countSuffix).toString());
                    else if (activity.intimacyInnerType.equals("INTIMACY_INNER_G"))
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_g)).append(countSuffix).toString());
                    else
                        activity.titleBar.setTitle((new StringBuilder()).append(activity.getString(R.string.inner_default_a)).append(countSuffix).toString());
                    // The adapter is attached again on each load, and notifyDataSetChanged then
                    // redraws it with the data the load task set.
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
