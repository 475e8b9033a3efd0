/*
 * On each broadcast, asks SnapService to run a TICK command when the network is available and the
 * IM is not connected, and otherwise only logs; unlike SnapReceiver it does not check the IM login
 * state or topic callbacks.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.utils.NetworkUtils;

public class SnapTickAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(NetworkUtils.isNetworkAvailable()&&!ImHelper.isImConnected()){
             Log.i("snap_im", "SnapTickAlarmReceiver.onReceive() tick tick!");
             Intent serviceIntent = new Intent(context, SnapService.class);
             serviceIntent.putExtra("CMD", "TICK");
             context.startService(serviceIntent);
        }else{
            Log.i("snap_im", "SnapTickAlarmReceiver.onReceive() no need tick");
        }
    }

}
