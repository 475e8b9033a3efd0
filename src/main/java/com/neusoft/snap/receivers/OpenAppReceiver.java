/*
 * Reacts to package-replaced broadcasts: when the replaced package is this app's own, it
 * relaunches the app at SplashActivity; the own-package replacement action is only logged.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.activities.SplashActivity;

/**
 * 此类是升级或重新安装App的广播监听消息类，主要监听是否完成升级，如果完成，那么就唤醒app并跳转到SplashActivity界面。
 */
public class OpenAppReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {// 此方法是接收广播消息后执行。
		// For package broadcasts the data URI has the form package:<name>, so its scheme-specific
		// part is the package name; with no data the name is null.
		String openedPackagedName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;// 获得升级或重新安装的App的包名
		System.out.println("--packageName-->" + openedPackagedName);
		String myPackagedName = context.getPackageName();// 获得当前app的包名
		String action = intent.getAction();// 获得当前收到的广播事件
		Log.d("snap_im", "openedPackagedName:" + openedPackagedName);
		Log.d("snap_im", "myPackagedName:" + myPackagedName);
		Log.d("snap_im", "action:" + action);
		if (StringUtils.isEqual(action, Intent.ACTION_PACKAGE_REPLACED)) {// 如果当前收到的广播事件是App替换事件
			if (StringUtils.isEqual(myPackagedName, openedPackagedName)) { // 判断当前App的包名是不是已更新的App的包名

				Intent launchIntent = new Intent(context, SplashActivity.class);
				launchIntent.setAction("android.intent.action.MAIN");
				launchIntent.addCategory("android.intent.category.LAUNCHER");
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
				// receiver's Context rather than from an Activity.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchIntent);
			}
		} else if (StringUtils.isEqual(action, Intent.ACTION_MY_PACKAGE_REPLACED)) { // 如果是app本身的替换事件
			Log.d("snap_im", "action:" + action);

		}

	}

}
