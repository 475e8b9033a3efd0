/*
 * Share-board handler that builds a web link for the chosen platform and shares it. WEIXIN and
 * WEIXIN_CIRCLE get weixinUrl, and every other platform gets webUrl. The title and thumbnail come
 * from the constructor, the description is fixed, and the share result goes to the fragment's
 * shareListener.
 */
package com.neusoft.snap.fragments;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

// 分享界面显示 与 点击处理
// 点击分享推到不同平台上之后显示的信息
class ShareClickListener2 implements ShareBoardlistener {

    final MoreFragment fragment;

    final String weixinUrl;

    final String webUrl;

    final String title;

    final UMImage thumb;

    ShareClickListener2(MoreFragment fragment, String weixinUrl, String webUrl, String title, UMImage thumb) {
        this.fragment = fragment;
        this.weixinUrl = weixinUrl;
        this.webUrl = webUrl;
        this.title = title;
        this.thumb = thumb;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        UMWeb web = null;
        // The URL is chosen from snsPlatform.mPlatform, while the share target below comes from
        // share_media.
        if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN || snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            web = new UMWeb(weixinUrl);
        } else {
            web = new UMWeb(webUrl);
        }
        web.setTitle(title);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("我在星河与千万创新者结交朋友、商业协作、分享经验、创造价值。社区、知产、服务、正品、金融、大数据，一网在手，创新我有。");//描述

        new ShareAction(fragment.getActivity()).withMedia(web)
                .setPlatform(share_media)
                .setCallback(fragment.shareListener)
                .share();
    }
}
