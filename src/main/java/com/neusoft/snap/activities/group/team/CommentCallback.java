/*
 * Handles the server reply to posting a comment on the discussion detail screen. On code "0" it
 * puts the new comment at the top of the activity's list, redraws the adapter, clears the input,
 * raises the shown comment count, hides the keyboard and broadcasts UpdateTeamMainMsg so team
 * screens can refresh. Any other result, including a reply that fails to parse, shows a failure
 * toast.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.TeamCommentResponse;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SystemUtil;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

class CommentCallback extends HttpResponseHandler {

    TeamDiscussDetailActivity activity;

    CommentCallback(TeamDiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        TeamCommentResponse commentResponse = null;
        try {
            // A parse exception is only printed, which leaves commentResponse null so the else
            // branch shows the failure toast.
            commentResponse = JsonUtils.fromJson(response.toString(), TeamCommentResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (commentResponse != null && TextUtils.equals(commentResponse.code, "0")) {
            activity.commentList.add(0, commentResponse.comment);//将评论添加到列表，用于重绘
            activity.commentAdapter.setComments(activity.commentList);
            //修改和清除一些页面控件
            activity.commentEdit.setText("");
            String countText = activity.commentCountText.getText().toString();
            // The count is read back from the label text, so the label must hold a plain integer;
            // for example "4" becomes "5".
            activity.commentCountText.setText(String.valueOf(Integer.parseInt(countText) + 1));
            SystemUtil.hideKeyboard(activity, activity.commentEdit);
            UIEvent event = new UIEvent();
            event.setType(UIEventType.UpdateTeamMainMsg);
            UIEventManager.getInstance().broadcast(event);
        } else {
            ToastUtil.showToast(activity, "上传数据失败");
        }
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        ToastUtil.showToast(activity, strMsg);
    }
}
