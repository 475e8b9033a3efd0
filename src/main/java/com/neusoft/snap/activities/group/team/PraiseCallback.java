/*
 * Applies the result of a praise or unpraise request to the detail screen, and praised tells which
 * of the two was sent. On code "0" it swaps the praise icon, moves the shown count up or down by
 * one and broadcasts UpdateTeamMainMsg. Other codes leave the screen unchanged, and a network
 * failure toasts the error message.
 */
package com.neusoft.snap.activities.group.team;

import android.text.TextUtils;

import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseCallback extends HttpResponseHandler{

    TeamDiscussDetailActivity activity;
    boolean praised;

    PraiseCallback(TeamDiscussDetailActivity activity, boolean praised) {
        this.activity = activity;
        this.praised = praised;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (TextUtils.equals(response.getString("code"), "0")) {
                // valueOf needs a plain integer in the label; for example "3" becomes "4" on
                // praise and "2" on unpraise.
                int currentCnt = Integer.valueOf(activity.praiseCountText.getText().toString());
                if (praised) {
                    activity.praiseIcon.setBackgroundResource(R.drawable.team_praise);
                    activity.praiseCountText.setText(String.valueOf(++currentCnt));
                } else {
                    activity.praiseIcon.setBackgroundResource(R.drawable.team_unpraise);
                    activity.praiseCountText.setText(String.valueOf(--currentCnt));
                }
                UIEvent event = new UIEvent();
                event.setType(UIEventType.UpdateTeamMainMsg);
                UIEventManager.getInstance().broadcast(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable ex, String strMsg) {
        ToastUtil.showToast(activity, strMsg);
    }

}
