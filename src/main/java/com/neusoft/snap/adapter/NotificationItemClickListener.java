/*
 * Routes a row tap by notification type. When no network is available it shows a toast and stops.
 * Follow notifications open the sender's personal page directly. Comments, mentions, likes and
 * favorites send the matching post id to adapter.requestOriginalPost, leaving OriginalPostCallback
 * to open the post or report that it was deleted. Announcement types and unknown types do nothing
 * here.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.feed.PersonalHomePageActivity;
import com.neusoft.snap.utils.NetworkUtils;

class NotificationItemClickListener implements View.OnClickListener {
	final NotificationAdapter adapter;
	final int position;

	NotificationItemClickListener(final NotificationAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(adapter.context, R.string.noti_nonet_text, Toast.LENGTH_SHORT).show();
			// Returning early means no request is sent while offline.
			return;
		}

		//通知类型
		String notificationType = adapter.notifications.get(position).getNotificationType();
		//关注类型的跳转到个人主页
		if (notificationType == "user_followed" || notificationType.equals("user_followed")) {
			// The sender id is passed without a null check, unlike the post ids below.
			String id = adapter.notifications.get(position).getSender();
			adapter.intent = new Intent();
			adapter.intent.putExtra("userId", id);
			adapter.intent.setClass(adapter.context, PersonalHomePageActivity.class);
			adapter.context.startActivity(adapter.intent);
		}

		//评论
		if (notificationType.equals("comment_created")) {
			// A comment notification opens the post identified by the commented object id.
			String targetId = adapter.notifications.get(position).getCommentedObjectId();
			if (targetId != null) {
				adapter.requestOriginalPost(targetId);
			}
		}

		//@自己
		if (notificationType.equals("user_referred")) {
			String resourceType = adapter.notifications.get(position).getResourceType();
			if (resourceType.equals("feed")) {
				// A mention in a post uses the origin id, while a mention in a comment uses the
				// commented object id.
				String feedId = adapter.notifications.get(position).getOriginId();
				if (feedId != null) {
					adapter.requestOriginalPost(feedId);
				}
			}
			if (resourceType.equals("comment")) {
				String feedId = adapter.notifications.get(position).getCommentedObjectId();
				if (feedId != null) {
					adapter.requestOriginalPost(feedId);
				}
			}
		}

		//赞和收藏
		if (notificationType.equals("support_created") ||
				notificationType.equals("favorite_created")) {
			// Likes and favorites both open the post by its source id.
			String targetId = adapter.notifications.get(position).getSourceId();
			if (targetId != null) {
				adapter.requestOriginalPost(targetId);
			}
		}
	}
}
