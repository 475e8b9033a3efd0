/*
 * Completes a delete started by DeleteClickListener and shows the activity's progress indicator
 * for the duration of the call. A zero result code removes the tagged request from the adapter and
 * redraws the list. A non-zero code and a transport failure both show the same operate_failed
 * toast.
 */
package com.neusoft.snap.activities.friends;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.FriendRequestVO;

import org.json.JSONObject;

class DeleteRequestCallback extends HttpResponseHandler{
    final DeleteClickListener clickListener;
    final FriendRequestVO request;

    DeleteRequestCallback(DeleteClickListener clickListener, FriendRequestVO request){
        this.clickListener = clickListener;
        this.request = request;
    }

    @Override
    public void onStart() {
        clickListener.adapter.activity.showProgress();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try{
            String code = JsonUtils.getString(response, "code");
            String msg = JsonUtils.getString(response, "msg");
            // Unlike the accept path, this ignores the server's msg and always shows the fixed
            // resource string.
            if(!code.equals("0")){
                ToastUtil.showToastResource(clickListener.adapter.activity.getActivity(), R.string.operate_failed);
            }
            else{
                // Removal goes through List.remove, so it drops only the first element equal to
                // the tagged request and does nothing if none matches. The redraw on the next line
                // is needed for the row to disappear.
                clickListener.adapter.activity.listController.adapter.removeRequest(request);
                clickListener.adapter.activity.listController.adapter.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToastResource(clickListener.adapter.activity.getActivity(), R.string.operate_failed);
    }

    @Override
    public void onFinish() {
        clickListener.adapter.activity.hideProgress();
    }
}
