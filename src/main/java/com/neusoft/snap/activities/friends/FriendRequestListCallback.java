/*
 * Turns a friend/obtain/reqs reply into FriendRequestVO rows for the list. On a zero code it
 * parses the result array, clearing the adapter first only when the controller's refreshing flag
 * is set. The parsed batch is then sorted by the VO's own ordering and appended. The refresh flag
 * passed in only decides whether the activity's progress indicator is shown and hidden.
 */
package com.neusoft.snap.activities.friends;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.FriendRequestVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestListCallback extends HttpResponseHandler{
    final FriendRequestListActivity activity;
    final boolean refresh;

    FriendRequestListCallback(FriendRequestListActivity activity, boolean refresh){
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        if(refresh)
            activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try{
            String code = JsonUtils.getString(response, "code");
            String msg = JsonUtils.getString(response, "msg");
            // A non-zero code keeps the current rows and also skips the redraw at the end, because
            // it returns before reaching it.
            if(!code.equals("0")){
                ToastUtil.showToast(activity.getActivity(), "获取失败");
                return;
            }
            JSONArray list = JsonUtils.getJSONArray(response, "result");
            // Clearing happens after the code check, so a refused refresh leaves the old rows on
            // screen. A successful refresh with an empty result does clear the list.
            if(activity.listController.refreshing){
                activity.listController.adapter.clear();
            }
            if(list != null && list.length() > 0){
                List<FriendRequestVO> tmp = new ArrayList<FriendRequestVO>(list.length());
                for(int i=0;i<list.length();i++){
                    JSONObject item = list.getJSONObject(i);
                    FriendRequestVO req = new FriendRequestVO();
                    req.setFriendId(JsonUtils.getString(item, "friendId"));
                    req.setFriendName(JsonUtils.getString(item, "friendName"));
                    req.setConfirm(JsonUtils.getString(item, "confirm"));
                    req.setTime(JsonUtils.getString(item, "time"));
                    // The message field is itself a JSON string whose msg member is the text to
                    // show. If that string does not parse, the request is still added without a
                    // message set.
                    String mm = JsonUtils.getString(item, "message");
                    try {
                        req.setMsg(JsonUtils.getString(new JSONObject(mm), "msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tmp.add(req);
                }
                // Each batch is sorted on its own, so load-more results are ordered among
                // themselves and appended after the existing rows rather than merged with them.
                Collections.sort(tmp);
                activity.listController.adapter.addAllRequests(tmp);
            }
            activity.listController.onDataReady();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        activity.listController.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToastResource(activity.getActivity(), R.string.request_error);
    }

    @Override
    public void onFinish() {
        if(activity.listController != null)
            activity.listController.onRequestDone();
        if(refresh)
            activity.hideProgress();
    }
}
