/*
 * Handles the save reply for TeamInfoEditActivity, which edits either the group introduction or
 * the group name. A zero code hands the edited text back to the calling screen as the activity
 * result and closes the editor, and a name change is also broadcast so the team main page can show
 * it. A non-zero code or a transport failure hides progress and toasts the message, leaving the
 * editor open.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑群成功后跳转回群信息
 *
 */
class TeamInfoEditCallback extends HttpResponseHandler {

    /**
     * 群信息编辑Activity
     */
    final TeamInfoEditActivity activity;

    /**
     * 创建群信息编辑回调
     *
     * @param activity 群信息编辑Activity
     */
    TeamInfoEditCallback(TeamInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        try {
            // A missing code defaults to 0 and is treated as success.
            if (response.optInt("code", 0) != 0) {
                ToastUtil.showToast(activity, response.optString("msg"));
                return;
            }
            Intent intent = new Intent();
            // isIntroduceMode picks the result key: the introduction goes back under
            // TEAM_INFO_TEAEM_INTRODUCE, the name under TEAM_TEAM_NAME.
            if (activity.isIntroduceMode) {
                intent.putExtra("TEAM_INFO_TEAEM_INTRODUCE", activity.editText.getText().toString());
            } else {
                String teamName = activity.editText.getText().toString();
                intent.putExtra("TEAM_TEAM_NAME", teamName);
                UIEvent uiEvent = new UIEvent();
                uiEvent.putData("TEAM_TEAM_NAME",teamName);
                uiEvent.setType(UIEventType.UpdateTeamMainMsg);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
            // The result is set before finish so the caller receives it; if msg is missing,
            // getString throws before finish and the editor stays open.
            activity.setResult(Activity.RESULT_OK, intent);
            ToastUtil.showToast(activity, response.getString("msg"));
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.hideProgress();
        ToastUtil.showToast(activity, content);
    }
}
