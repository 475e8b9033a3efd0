/*
 * Turns connectivity, boot and a custom destroy broadcast into RESET commands for SnapService.
 * Connectivity changes are first published to the UI as a NetworkStatusChanged event; after that
 * nothing more happens unless the IM is logged in or ChatSocketManager holds topic callbacks. A
 * connectivity change starts the service only when the network is up and the IM is disconnected,
 * while boot and destroy start it unconditionally.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.utils.NetworkUtils;

public class SnapReceiver extends BroadcastReceiver {

    /**
     * 销毁服务自定义广播
     */
    private String destroyAction = "com.neusoft.SnapService.Destory";

    @Override
    public void onReceive(Context context, final Intent intent) {
        // This event is broadcast before the login check, so the UI learns of network changes even
        // while logged out; listeners read the state under the key "connected".
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isNetworkConnected = NetworkUtils.isNetworkAvailable();

            UIEvent event = new UIEvent(UIEventType.NetworkStatusChanged);
            event.putData("connected", isNetworkConnected);

            UIEventManager.getInstance().broadcast(event);

        }
        Intent serviceIntent = new Intent(context, SnapService.class);

        Log.i("snap_im", "SnapReceiver.onReceive() action=" + intent.getAction() + NetworkUtils.isNetworkAvailable());
        if (!ImHelper.isImLogined() && !ChatSocketManager.getInstance().hasTopicCallbacks()) {
            Log.i("snap_im", "SnapReceiver.onReceive() ImLogined==false or ImProvider No register handlers,then no need handle the reconnect im!");
            return;
        }

        // Every service start from this receiver carries CMD=RESET, whereas SnapTickAlarmReceiver
        // sends TICK.
        serviceIntent.putExtra("CMD", "RESET");
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //网络状态改变
            if (NetworkUtils.isNetworkAvailable() && !ImHelper.isImConnected()) {
                context.startService(serviceIntent);
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || destroyAction.equals(intent.getAction())) {
            context.startService(serviceIntent);
        }

    }

}
