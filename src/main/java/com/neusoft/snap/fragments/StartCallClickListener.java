/*
 * Click handler for the chosen call type. It closes the shared conference dialog and sends the
 * conference cancel request. It then opens ChannelActivity with the calling type, vendor key and
 * channel id.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;

// 确认视频和语音方式
class StartCallClickListener implements View.OnClickListener {
	final ImFragment.ImFragmentHandler fragment;
	final String type;
	final String channelId;

	StartCallClickListener(ImFragment.ImFragmentHandler outer, String type,
			String channelId) {
		fragment = outer;
		this.type = type;
		this.channelId = channelId;
	}

	@Override
	public void onClick(View v) {
        ImFragment.conferenceDialog.dismiss();

		// CallStartCallback handles the reply; the activity below is started in the same click.
		ImHelper.getHttpClient().request(ApiUrls.getConferenceCancelUrl(), new CallStartCallback(StartCallClickListener.this));
        // Uses the static fragment instance, not the handler this listener was built with.
        Intent intent = new Intent(ImFragment.instance.getActivity(),
        		ChannelActivity.class);
        // A type other than "voice" or "video" leaves the calling type extra unset; a null type
        // throws.
        if (type.equals("voice")) {
            intent.putExtra("EXTRA_CALLING_TYPE", ChannelActivity.CALLING_TYPE_VOICE);
        } else if (type.equals("video")) {
            intent.putExtra("EXTRA_CALLING_TYPE", ChannelActivity.CALLING_TYPE_VIDEO);
        }

        intent.putExtra("EXTRA_VENDOR_KEY", "YOUR_VENDOR_KEY");
        intent.putExtra("EXTRA_CHANNEL_ID", channelId);

        ImFragment.instance.startActivity(intent);
	}
}
