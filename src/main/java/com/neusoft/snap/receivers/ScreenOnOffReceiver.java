/*
 * Drops the IM connection when the screen turns off and, once the user unlocks the device, starts
 * a ReconnectTask on a new thread; both steps are skipped when the IM is not logged in and
 * ChatSocketManager has no topic callbacks.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImHelper;

public class ScreenOnOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("snap_im", "ScreenOnOffReceiver.onReceive() action=" + intent.getAction());
		if (!ImHelper.isImLogined() && !ChatSocketManager.getInstance().hasTopicCallbacks()) {
			Log.i("snap_im", "ScreenOnOffReceiver.onReceive() ImLogined==false or ImProvider No register handlers,then no need handle the reconnect im!");
			return;
		}

		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			if (ImHelper.isImConnected()) {
				ImHelper.shutdownIm();
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			// A new thread keeps ReconnectTask's checks and its connect call off the thread that
			// runs onReceive.
			new Thread(new ReconnectTask(this,context)).start();
		}
	}

}
