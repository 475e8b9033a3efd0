/*
 * Sends a link that the bridge web client would open in a browser to one of two places. With a
 * non-empty pageUrl and a link that does not contain it, the link opens in H5Activity with the
 * purse title and a fixed user-agent extra. Otherwise the link opens in the main tab activity's
 * work fragment.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.H5Activity;
import com.neusoft.snap.activities.MainTabActivity;

class BrowserStartListener implements BridgeWebViewClient.StartBrowserListener {
    final WebViewFragment fragment;
    BrowserStartListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void startBrowser(String url) {
        // indexOf returning -1 means pageUrl is not a substring of url. For example, with pageUrl
        // "a/goods", the url "a/goods/1" goes to the else branch.
        if(fragment.pageUrl != null && fragment.pageUrl.length() > 0 && url.indexOf(fragment.pageUrl) == -1) {
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), H5Activity.class);
            intent.putExtra("other_url", url);
            intent.putExtra("other_title", fragment.getResources().getString(R.string.purse));
            // 固定的userAgent字符串
            intent.putExtra("other_user_agent", " hs7IPR");
            fragment.startActivity(intent);
        } else {
            ((MainTabActivity)fragment.getActivity()).openWorkFragment(url);
        }
    }
}
