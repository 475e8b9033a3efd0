/*
 * Handles the accept button of the incoming-conference dialog. It closes the dialog and sends a
 * request to the conference URL through the shared HTTP client, with a ConferenceJoinCallback for
 * the response. It then builds an Intent for ChannelActivity carrying the calling type, vendor key
 * and channel id. If a ChannelActivity is already on top of ActivityStack, the current activity is
 * finished and a DelayedStartTask launches the Intent two seconds later; otherwise the Intent is
 * started directly.
 */
package com.neusoft.nmaf.base;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.neusoft.nmaf.common.ActivityStack;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;

class ConferenceAcceptListener implements View.OnClickListener {
    final NmafFragmentActivity activity;
    final String callingType;
    final String channelId;

    ConferenceAcceptListener(NmafFragmentActivity activity, String callingType,
            String channelId) {
        this.activity = activity;
        this.callingType = callingType;
        this.channelId = channelId;
    }

    @Override
    public void onClick(View v) {
        activity.conferenceDialog.dismiss();

        ImHelper.getHttpClient().request(ApiUrls.getConferenceCancelUrl(), new ConferenceJoinCallback(this));
        Intent intent = new Intent(activity.getActivity(),
                ChannelActivity.class);
        // callingType must be non-null here; any value other than "voice" or "video" leaves the
        // calling-type extra unset.
        if (callingType.equals("voice")) {
            intent.putExtra("EXTRA_CALLING_TYPE",
                    257);
        } else if (callingType.equals("video")) {
            intent.putExtra("EXTRA_CALLING_TYPE",
                    256);
        }

        intent.putExtra("EXTRA_VENDOR_KEY",
                "YOUR_VENDOR_KEY");

        intent.putExtra("EXTRA_CHANNEL_ID", channelId);
        // top() must return a non-null activity; the exact class is compared, so a subclass of
        // ChannelActivity on top takes the direct-start branch.
        if (ActivityStack.getInstance().top().getClass().equals(ChannelActivity.class)) {
            Log.e("wm_con", "ChannelActivity");
            activity.finish();
            // The task runs on the Handler of the calling thread's Looper 2000 ms after this call,
            // after finish() has already been requested on the current activity.
            new Handler().postDelayed(new DelayedStartTask(this, intent), 2000);
        } else {
            activity.startActivity(intent);
        }
    }
}
