/*
 * Applies the option chosen in the enterprise-info option list. It stores the value under
 * dialogKey in editedFields, shows the label in editValueView and hides the list.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import java.util.Map;

/**
 * 确认事件
 *
 */
class ConfirmClickListener implements View.OnClickListener {

    final DetailedEnterpriseInfoActivity activity;

    ConfirmClickListener(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String viewValueStr = activity.dialogOptions[activity.selectedIndex];

        // 取主键
        if (activity.companyTypeMap != null && activity.companyTypeMap.containsValue(viewValueStr)) {
            String key = viewValueStr;
            for (Map.Entry<String, String> entry : activity.companyTypeMap.entrySet()) {
                if (entry.getValue().equals(key)) {
                    key = entry.getKey();
                }
            }
            activity.editedFields.put(activity.dialogKey, key);
        } else {
            activity.editedFields.put(activity.dialogKey, viewValueStr);
        }

        activity.editValueView.setText(viewValueStr);
        activity.dialogRootView.setVisibility(View.GONE);
    }

}
