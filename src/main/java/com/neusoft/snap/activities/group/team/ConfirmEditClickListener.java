/*
 * Confirm handler for the edit screen. It checks the typed text against the activity's empty and
 * minimum-length rules. If a rule fails, it shows a toast naming the field and stays on the
 * screen. Otherwise it returns the text under "result_from_edit" as an OK result and closes.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.utils.ToastUtil;

class ConfirmEditClickListener implements View.OnClickListener {
    final TeamGroupEditActivity activity;

    ConfirmEditClickListener(TeamGroupEditActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isEmpty(activity.editText.getText().toString()) && !activity.canBeEmpty) {
            ToastUtil.showToast(activity.getActivity(), activity.titleText + "不能为空");
            return;
        }
        // A charMin of 0 turns the length check off; with charMin 4, "abc" (length 3) is rejected.
        if (activity.charMin != 0 && activity.editText.getText().length() < activity.charMin) {
            ToastUtil.showToast(activity.getActivity(), activity.titleText + "不能少于" + activity.charMin + "个字");
            return;
        }

        Intent data = new Intent();
        data.putExtra("result_from_edit", activity.editText.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

}
