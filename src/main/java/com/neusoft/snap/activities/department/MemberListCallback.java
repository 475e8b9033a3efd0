package com.neusoft.snap.activities.department;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * showLoading decides whether this request shows and hides the progress indicator; parsing is done
 * by ParseMembersTask.
 */
class MemberListCallback extends HttpResponseHandler {
    final NewOrgMemberListActivity activity;
    final boolean showLoading;

    MemberListCallback(NewOrgMemberListActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        if (this.showLoading) {
            this.activity.showProgress();
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject responseBody) {
        // Parsing runs off the UI thread; progress is hidden and the refresh completed in the
        // task's post-execute step (or in onFailure), which is why onFinish does nothing.
        new ParseMembersTask(this).execute(new JSONObject[]{responseBody});
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        // A failed load ends the refresh and the progress it started, as ParseMembersTask does on success.
        this.activity.refreshLayout.refreshComplete();
        if (this.showLoading) {
            this.activity.hideProgress();
        }
        ToastUtil.showToastResource(this.activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {
    }
}
