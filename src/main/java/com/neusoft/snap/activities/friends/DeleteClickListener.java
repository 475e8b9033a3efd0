/*
 * Handles taps on a row's delete view by reading the FriendRequestVO that getView tagged onto that
 * view and posting its friendId to the friend/delete/record endpoint. A DeleteRequestCallback for
 * the same request removes the row once the server reports success.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.vo.FriendRequestVO;

class DeleteClickListener implements View.OnClickListener {

    final FriendRequestListActivity.FriendRequestListAdapter adapter;
    DeleteClickListener(FriendRequestListActivity.FriendRequestListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        FriendRequestListActivity.FriendRequestListAdapter.ViewHolder holder =
                (FriendRequestListActivity.FriendRequestListAdapter.ViewHolder)v.getTag();
        FriendRequestVO request = (FriendRequestVO)v.getTag(R.id.tag_msg);
        // Without a tagged request nothing is posted.
        if(request != null){
            RequestParams params = new RequestParams();
            params.put("friendId", request.getFriendId());
            String url = ApiUrls.getImApiUrl() + "friend/delete/record";
            ApiClient.postRaw(url, params, new DeleteRequestCallback(this, request));
        }
    }

}
