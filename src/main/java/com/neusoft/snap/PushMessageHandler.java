/*
 * Customizes Umeng push handling. Custom messages become a MessageClickTask posted on a Handler.
 * Notifications with builder_id 1 are built from the app's notification_view layout, filled with
 * the message title, text and icons, and every other builder_id falls back to the library default.
 * The context passed to the constructor is kept for MessageClickTask's click tracking.
 */
package com.neusoft.snap;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class PushMessageHandler extends UmengMessageHandler {

	/**
	 * Context from construction; MessageClickTask tracks clicks with this one, not with the
	 * per-call context.
	 */
	Context context;
	public PushMessageHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
    public void dealWithCustomMessage(final Context context, final UMessage msg) {
        // new Handler() binds to the calling thread's Looper, so the task runs later on that
        // thread; a thread without a Looper makes the constructor throw.
        new Handler().post(new MessageClickTask(this, msg, context));
    }
	
	
    
    @Override
    public Notification getNotification(Context context, UMessage msg) {
        switch (msg.builder_id) {
        case 1:
            Notification.Builder builder = new Notification.Builder(context);
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
            builder.setContent(myNotificationView)
                .setSmallIcon(getSmallIconId(context, msg))
                .setTicker(msg.ticker)
                .setSound(getSound(context, msg))
                .setAutoCancel(true);
            // A non-empty msg.sound, parsed as a Uri, replaces the getSound value set just above;
            // a null or empty sound keeps it.
            if (msg.sound!=null && msg.sound.length()!=0) {
                builder.setSound(Uri.parse(msg.sound));
            }
            return builder.getNotification();
        default:
            //其他builder_id使用默认通知
            return super.getNotification(context, msg);
        }
    }
}
