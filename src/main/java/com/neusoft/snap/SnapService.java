/*
 * Runs a foreground service that ticks periodically and can reset the IM connection. onCreate
 * prepares a partial wake lock, a repeating alarm aimed at SnapTickAlarmReceiver and a single
 * notification. Each start command is parsed into TICK or RESET: both take the wake lock, and
 * RESET also starts an ImConnectTask thread. Every command then re-enters the foreground with the
 * same notification. onDestroy releases the lock, cancels the alarm, leaves the foreground and
 * broadcasts that the service stopped.
 */
package com.neusoft.snap;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.snap.receivers.SnapTickAlarmReceiver;
import com.neusoft.snap.utils.NetworkUtils;

public class SnapService extends Service {

    PowerManager.WakeLock wakeLock = null;

    private Notification foregroundNotification;

    public static int counter = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public SnapService() {
    }

    protected void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Both lock methods check isHeld, so repeated commands hold the lock at most once and the
     * single release in onDestroy frees it.
     */
    protected void acquireWakeLock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    protected void scheduleTickAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(SnapService.this, SnapTickAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(SnapService.this, 0, alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        // Fires now and then every 5 * 60 * 1000 = 300000 ms (five minutes), waking the device if
        // it is asleep. Because the PendingIntent is the same each time, calling this again
        // replaces the alarm instead of adding a second one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 60 * 1000, pi);
    }

    protected void cancelTickAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(SnapService.this, SnapTickAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(SnapService.this, 0, alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancel matches alarms by PendingIntent equality, so this rebuilds the same receiver
        // intent with request code 0 as scheduleTickAlarm uses.
        am.cancel(pi);
    }

    /**
     * Logs the current state, then runs the checks and the connect on a new thread so
     * onStartCommand returns without waiting.
     */
    private void tryResetImConnect() {
        Log.i("snap_im", "SnapService.tryResetImConnect()" +
            "=>isNetworkAvailable=" + NetworkUtils.isNetworkAvailable() +
            ",imconnected=" + ImHelper.isImConnected()
        );

        Thread connectThread = new Thread(new ImConnectTask(SnapService.this));
        connectThread.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"SnapService");

        scheduleTickAlarm();

        // A foreground service needs a notification with an id other than 0 (and a channel from API 26).
        // Built once here; every command shows the same one.
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("snap_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            builder.setChannelId("snap_service");
        }
        foregroundNotification = builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, or a missing or empty CMD extra, is treated as TICK.
        String cmd = "";
        if (intent != null) {
            cmd = intent.getStringExtra("CMD");
        }
        if (cmd == null || "".equals(cmd)) {
            cmd = "TICK";
        }

        if (cmd.equals("TICK")) {
            acquireWakeLock();
            Log.i("snap_im", "SnapService.onStartCommand() TICK invoke.");
        }

        if (cmd.equals("RESET")) {
            acquireWakeLock();
            tryResetImConnect();
            Log.i("snap_im", "SnapService.onStartCommand() RESET invoke.");
        }
        // Called on every command, not only the first, with id 1 and the notification built in
        // onCreate.
        startForeground(1, foregroundNotification);
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        // Teardown reverses onCreate and the start commands (lock, alarm, notification), then
        // broadcasts on this action for any listener.
        releaseWakeLock();
        cancelTickAlarm();
        stopForeground(true);
        sendBroadcast(new Intent("com.neusoft.SnapService.Destory"));
        super.onDestroy();
    }

}
