/*
 * Started by ImHelper.handleDisconnect. When the retry is allowed it calls connectIm(true) and
 * lowers the stored try count; otherwise it logs the state that blocked it.
 */
package com.neusoft.nmaf.im;

import android.util.Log;

import com.neusoft.snap.utils.NetworkUtils;

/**
 * One delayed retry: it waits one second, then connects only if isDoRetryConn still allows it.
 */
final class ReconnectThread extends Thread {
    ReconnectThread() {
    }

    @Override
    public void run() {
        try {
            // An interrupted wait is only logged, and the check still runs.
            sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Read before connecting, so a count of 3 is stored as 2 afterwards.
        int count = ImHelper.getTryCount();
        if(ImHelper.isDoRetryConn()) {
            ImHelper.connectIm(true);
            Log.i("snap_im", "try reconnect the im: count=" + count);
            --count;
            ImHelper.setTryCount(count);
        } else {
            Log.i("snap_im", "no need reconnect the im for: count=" + count + " ,isNetworkAvailable=" + NetworkUtils.isNetworkAvailable() + " isImLogined():" + ImHelper.isImLogined() + "  IS_CONNECTED:" + ImHelper.isImConnected() + " isconnecting:" + ChatSocketManager.getInstance().isWebSocketOpen());
        }

    }
}
