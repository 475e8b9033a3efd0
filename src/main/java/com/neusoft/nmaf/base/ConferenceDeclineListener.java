/*
 * Handles the ignore button of the conference dialog. It dismisses the activity's
 * conferenceDialog, logs, and sends a request to the conference cancel URL, whose response goes to
 * a ConferenceDeclineCallback.
 */
package com.neusoft.nmaf.base;

import android.util.Log;
import android.view.View;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;

class ConferenceDeclineListener implements View.OnClickListener {
    final NmafFragmentActivity activity;

    ConferenceDeclineListener(NmafFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // handleConferenceMsg creates conferenceDialog before attaching this listener, so the
        // field is set when the click arrives.
        activity.conferenceDialog.dismiss();
        Log.d("wwwww", "getCancleConfrenceMsgUrl");
        ImHelper.getHttpClient().request(ApiUrls.getConferenceCancelUrl(), new ConferenceDeclineCallback(this));
    }
}
