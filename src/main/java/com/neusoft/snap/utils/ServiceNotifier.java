/*
 * Posts and clears the app's status-bar notification and checks whether SnapService is running.
 * The group notice and cancelNotification both use notification id 0, so cancelNotification
 * removes that notice, and it also resets SnapService.counter.
 */
package com.neusoft.snap.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapService;
import com.neusoft.snap.fragments.ImFragment;

/**
 * description: 服务提醒类  
 *
 */
public class ServiceNotifier {
	
	// 判断SnapService是否在运行
	public static boolean isServiceRunning(Context context) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and a match is by fully qualified
		// class name.
		List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo service : serviceList) {
			if ("com.neusoft.snap.SnapService".equals(service.service.getClassName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * 在推送中显示用户被移出群组或群组已解散的通知
	 * @param context
	 * @param groupName 群组名称
	 * @param removeUserId 与当前用户比较的用户ID，相同时提示群组已解散
	 */
	public static void showRemovedFromGroupNotification(Context context, String groupName, String removeUserId){
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		String removedText = "您被群组" + groupName + "移除";
		// When removeUserId equals the current user's id, the text says the group was dissolved
		// instead of saying the user was removed.
		if(UserProfileManager.getInstance().getPersonalInfo().getUserId().equals(removeUserId)){
			removedText = "群组" + groupName + "已解散";
		}
		
		// Tapping the notice opens the app's launcher activity, and FLAG_AUTO_CANCEL below removes
		// the notice on that tap.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent i = PendingIntent.getActivity(context, 0, launchIntent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.ic_launcher); // 通知图标
		builder.setTicker("新消息");
		builder.setDefaults(Notification.DEFAULT_LIGHTS);
		builder.setContentTitle("新消息");
		builder.setContentText(removedText);
		builder.setContentIntent(i);
		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// cancelAll clears every notification of this app first, so this notice replaces them.
		manager.cancelAll(); // 全部清除
		manager.notify(0, notification);
	}
	
	
	/**
	 * 取消推送通知
	 * @param context
	 */
	public static void cancelNotification(Context context){
		SnapService.counter = 0;
		NotificationManager manager = (NotificationManager)context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		// Only id 0 is cancelled, the id that showRemovedFromGroupNotification uses.
		manager.cancel(0);
	}
	
}
