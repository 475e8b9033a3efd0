/*
 * Refreshes MainActivity's badges on every message, whatever its what value. The feed list is
 * refreshed only when FeedListFragment.feeds holds entries, and the notification count is
 * refreshed each time.
 */
package com.neusoft.snap.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.snap.fragments.FeedListFragment;

class MainActivityHandler extends Handler {

    final private MainActivity activity;

    MainActivityHandler(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        //会话刷新未读
        if(FeedListFragment.feeds !=null && FeedListFragment.feeds.size() != 0){
            //刷新未读消息列表
            activity.refreshFeed();
        }

        //通知提醒数
        activity.refreshNotiCount();

        // Only what 1 also hides the notification badge; every other value stops after the
        // refreshes.
        switch (msg.what) {
            case 1:
                //清除
                activity.notiNotification.setVisibility(View.GONE);
                break;
        }
    }
}
