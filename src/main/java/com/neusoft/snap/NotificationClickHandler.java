/*
 * Handles custom-action notification clicks after the base Umeng handling has run. A message with
 * at least one extra entry either launches the app (when AppForegroundUtils reports state 0) or is
 * pointed at MainTabActivity and opened. Null or empty extras just launch the app.
 */
package com.neusoft.snap;

import android.content.Context;

import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.utils.AppForegroundUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class NotificationClickHandler extends UmengNotificationClickHandler
{

	@Override
	public void dealWithCustomAction(Context context, UMessage msg)
	{
		super.dealWithCustomAction(context, msg);
		Map<String, String> extra = msg.extra;

		if (extra != null && extra.size() > 0) {
			//应用状态为0时直接启动应用，否则打开MainTabActivity
			if (AppForegroundUtils.getAppState(context) == 0) {
				launchApp(context, msg);
			} else {
				msg.activity = MainTabActivity.class.getName();
				openActivity(context, msg);
			}
		} else {
			//默认跳转到app
			launchApp(context, msg);
		}
	}
}
