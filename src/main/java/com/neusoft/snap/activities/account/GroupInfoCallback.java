/*
 * Loads a group's profile into GroupDetailedInfo. onStart shows the progress layout and onFinish
 * hides it. On code "0" the result object is copied into a new GroupVO, which becomes the
 * activity's groupInfo and fills the name, owner and avatar views. That GroupVO also backs a new
 * GroupInfoAdapter, whose row taps go to GroupInfoItemClickListener. Any other code only shows the
 * server's msg, and a network failure shows the no-network text.
 */
package com.neusoft.snap.activities.account;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.GroupInfoAdapter;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.GroupVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 群组资料（group/home）的回调：填充群头像、名称、群主和资料列表
 */
class GroupInfoCallback extends HttpResponseHandler {
    final GroupDetailedInfo activity;

    GroupInfoCallback(GroupDetailedInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            // Android's getString coerces the value, so a numeric 0 also matches "0". A missing
            // code or a null response throws and is caught below.
            if (!"0".equals(response.getString("code"))) {
                ToastUtil.showToast(activity, response.optString("msg"));
                return;
            }
            JSONObject result = response.getJSONObject("result");
            GroupVO group = new GroupVO();
            // The id comes from the activity rather than the reply, so the VO always belongs to
            // the group this screen was opened for.
            group.setGroupId(activity.groupId);
            group.setName(result.optString("name"));
            group.setDescription(result.optString("description"));
            group.setAnnouncement(result.optString("announcement"));
            group.setOwner(result.optString("owner"));
            // The large logo is preferred. If groupLargeLogo is absent the small logo URL is used,
            // and if both are absent the value is an empty string.
            group.setGroupLargeLogo(result.optString("groupLargeLogo", result.optString("groupSmallLogo")));
            activity.groupInfo = group;
            activity.nameView.setText(group.getName());
            activity.ownerView.setText(group.getOwner());
            ImageLoader.getInstance().displayImage(group.getGroupLargeLogo(), activity.avatarView);
            // A new adapter is built on every successful load, so reloading replaces the list
            // contents.
            activity.memberAdapter = new GroupInfoAdapter(activity, group);
            activity.memberList.setAdapter(activity.memberAdapter);
            activity.memberList.setOnItemClickListener(new GroupInfoItemClickListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        ToastUtil.showToast(activity, activity.getString(R.string.noti_nonet_text));
    }

    @Override
    public void onFinish() {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
