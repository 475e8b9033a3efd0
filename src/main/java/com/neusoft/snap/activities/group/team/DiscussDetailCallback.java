/*
 * Handles the detail request for TeamDiscussDetailActivity, which shows either a discussion or a
 * meeting according to its isDiscussType flag. Start shows progress only when canLoadMore is set
 * and then clears that flag. Success and failure both hide progress and stop the list's refresh
 * and load-more animations. A discussion reply is parsed as TeamDiscussDetailResponse and a
 * meeting reply as TeamMeetDetailResponse, and a usable result goes to fillDiscussDetail or
 * fillMeetDetail.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.libuicustom.TipDialog;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.TeamDiscussDetailResponse;
import com.neusoft.snap.reponse.TeamMeetDetailResponse;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class DiscussDetailCallback extends HttpResponseHandler {

    TeamDiscussDetailActivity activity;

    DiscussDetailCallback(TeamDiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // canLoadMore acts as a one-shot gate: after the first start clears it, later starts skip
        // the progress display unless the flag is set to true again.
        if (activity.canLoadMore) {
            activity.showProgress();
            activity.canLoadMore = false;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.hideProgress();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();

        if (activity.isDiscussType) {
            TeamDiscussDetailResponse discussResponse = null;
            try {
                discussResponse = JsonUtils.fromJson(response.toString(), TeamDiscussDetailResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (discussResponse != null && TextUtils.equals(discussResponse.code, "0")) {
                // Code "0" with a missing discussion or an empty id means the discussion is gone;
                // a non-cancelable tip is shown, and its confirm handler closes the screen.
                if (discussResponse.discussion == null || TextUtils.isEmpty(discussResponse.discussion.id)) {
                    TipDialog dialog = new TipDialog(activity.getActivity());
                    dialog.setCancelable(false);//不让其因外围点击或返回键而关闭
                    dialog.setMessage("该动态已删除!");
                    dialog.setOnConfirmListener(new DeletedDiscussDialogClickListener(this, dialog));
                    dialog.show();
                } else {
                    activity.fillDiscussDetail(discussResponse.discussion);
                }
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.request_error));
            }
        } else {
            TeamMeetDetailResponse meetResponse = null;
            try {
                meetResponse = JsonUtils.fromJson(response.toString(), TeamMeetDetailResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the discussion branch, a meeting reply with no discussion body counts as a
            // request error rather than a deleted item.
            if (meetResponse != null && TextUtils.equals(meetResponse.code, "0") && meetResponse.discussion != null) {
                activity.fillMeetDetail(meetResponse.discussion);
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.request_error));
            }
        }
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        activity.hideProgress();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        ToastUtil.showToast(activity, activity.getString(R.string.request_error));
    }

}
