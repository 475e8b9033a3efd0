/*
 * Runnable that reconnects the IM when the app is in the foreground, logged in, and neither
 * connected nor already connecting; ScreenOnOffReceiver runs it on a new thread after the user
 * unlocks.
 */
package com.neusoft.snap.receivers;

import android.content.Context;
import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.utils.SystemUtil;

 class ReconnectTask implements Runnable {
	 final ScreenOnOffReceiver receiver;
	 final Context context;
        ReconnectTask(ScreenOnOffReceiver receiver,Context context) {
        	this.receiver=receiver;
        	this.context=context;
        }
        public void run() {
            //仅在App处于前台、已登录且IM未连接时重新连接IM
            Log.d("snap_im", "test2:"+SystemUtil.isAppInForeground(context));
            // The isImConnecting check keeps a second connect from starting while one is under
            // way.
            if(SystemUtil.isAppInForeground(context)&& !ImHelper.isImConnecting() && ImHelper.isImLogined() && !ImHelper.isImConnected()){
                 ImHelper.connectImNow();
            }
        }
    };
