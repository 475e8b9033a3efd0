// Stand-in for the Umeng share SDK (com.umeng.socialize): sharing goes through the other apps.
// open() shows the platforms in a list; share() hands the page to the platform, which answers through
// the app's result entry (WeChat: wxapi.WXEntryActivity, DingTalk: ddshare.DDShareActivity) or, for
// the others, at once; the result is "shared".
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA chosen = displayList[which];
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(chosen), chosen);
                } else {
                    setPlatform(chosen).share();
                }
            }
        }).show();
    }

    /**
     * onError and onCancel are never called here, unlike Umeng, which reports a failed or
     * abandoned share through them.
     */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        String suffix = platform == SHARE_MEDIA.DINGTALK ? "ddshare.DDShareActivity"
                : platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "wxapi.WXEntryActivity" : null;
        String entry = suffix == null ? null : UMShareAPI.entry(activity, suffix);
        if (entry == null) {
            if (callback != null) {
                callback.onResult(platform);
            }
            return;
        }
        UMShareAPI.get(activity).pending = callback;
        activity.startActivity(new Intent().setClassName(activity, entry).putExtra("platform", platform.name())
                .putExtra("url", web == null ? null : web.url).putExtra("title", web == null ? null : web.title));
    }
}
