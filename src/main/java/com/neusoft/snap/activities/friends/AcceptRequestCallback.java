/*
 * Completes an accept started by AcceptClickListener, showing the activity's progress indicator
 * while the call runs. On a zero result code it marks the request confirmed and redraws the list.
 * It then sends the new friend an automatic welcome text, broadcasts a FriendMsgAccept UI event
 * carrying that message, and half a second later opens the chat through WelcomeMessageTask. A
 * non-zero code shows the server's msg as a toast, and a transport failure shows the
 * accept_friend_failed string. The activity and its list are reached through the listener's
 * adapter reference.
 */
package com.neusoft.snap.activities.friends;

import android.os.Handler;

import com.neusoft.nmaf.im.ChatMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.FriendRequestVO;

import org.json.JSONObject;

class AcceptRequestCallback extends HttpResponseHandler{
    final AcceptClickListener clickListener;
    final FriendRequestVO request;

    AcceptRequestCallback(AcceptClickListener clickListener, FriendRequestVO request){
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
            // Any code other than the exact string "0" counts as a refusal, and the request object
            // is left unchanged.
            if(!code.equals("0")){
                ToastUtil.showToast(clickListener.adapter.activity.getActivity(), msg);
            }
            else{
                // A confirm value of "1" makes getView hide the accept button and show the
                // already-friend button when the row is next drawn. The notifyDataSetChanged call
                // below triggers that redraw.
                request.setConfirm("1");

                clickListener.adapter.activity.listController.adapter.notifyDataSetChanged();

                //自动给好友发送第一条消息
                if(request != null) {
                    String friendId = request.getFriendId();
                    String friendName = request.getFriendName();
                    String welcomeMsg = clickListener.adapter.activity.getResources().getString(R.string.friend_welcome_msg);
                    // Before the welcome message is built and sent, the static current chat id and
                    // type on ImFragment are pointed at this friend as a one-to-one "user" chat.
                    ImFragment.currentChatId = friendId;
                    ImFragment.currentChatType = "user";
                    ReceivedMessageBodyBean test = ChatMessageHelper.getInstance().createTextMessage(friendId, friendName, "user", welcomeMsg);
                    ChatMessageHelper.getInstance().sendMessage(test);

                    UIEvent newFriendsReq = new UIEvent();
                    newFriendsReq.setType(UIEventType.FriendMsgAccept);
                    // The chat screens read the new friendship from the event's message, as for a pushed accept.
                    newFriendsReq.putData("data", test);
                    UIEventManager.getInstance().broadcast(newFriendsReq);

                    //直接弹出聊天页面
                    Handler handler = new Handler();
                    // A Handler created with no arguments runs the task on the looper of the
                    // thread executing this callback. The task opens the chat 500 ms later, after
                    // the message has been sent and the event broadcast.
                    handler.postDelayed(new WelcomeMessageTask(this, friendId, friendName), 500);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToastResource(clickListener.adapter.activity.getActivity(), R.string.accept_friend_failed);
    }

    @Override
    public void onFinish() {
        clickListener.adapter.activity.hideProgress();
    }
}
