/*
 * Handles taps on a request row's accept button by reading the FriendRequestVO that getView tagged
 * onto the button under tag_msg and posting its friendId to the IM API's friend/accept endpoint.
 * An AcceptRequestCallback built for the same request handles the progress display, the list
 * update and the reply.
 */
package com.neusoft.snap.activities.friends;

import android.view.View;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.vo.FriendRequestVO;

class AcceptClickListener implements View.OnClickListener {
    final FriendRequestListActivity.FriendRequestListAdapter adapter;
    AcceptClickListener(FriendRequestListActivity.FriendRequestListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        FriendRequestListActivity.FriendRequestListAdapter.ViewHolder holder =
                (FriendRequestListActivity.FriendRequestListAdapter.ViewHolder)v.getTag();
        FriendRequestVO request = (FriendRequestVO)v.getTag(R.id.tag_msg);
        // With no tagged request the click does nothing and no call is made.
        if(request != null){
            RequestParams params = new RequestParams();
            params.put("friendId", request.getFriendId());
            String url = ApiUrls.getImApiUrl() + "friend/accept";
            ApiClient.postRaw(url, params, new AcceptRequestCallback(this, request));
        }
    }
}
