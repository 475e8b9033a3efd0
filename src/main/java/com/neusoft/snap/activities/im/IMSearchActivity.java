package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.adapter.ImContactListAdapter;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.views.ImListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMSearchActivity extends NmafFragmentActivity {

    public static final int MSG_SEARCH_REFRESH = 1;


    ImContactListAdapter adapter;

    EditText searchEdit;
    private ImListView listView;
    ConcurrentHashMap<String, ReceivedMessageBodyBean> unreadMessages;
    List<Map.Entry<String, ReceivedMessageBodyBean>> unreadEntries;

    private TextView noResultView = null;

    private RefreshHandler handler = new RefreshHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_im_search);

        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(new SearchBackClickListener(IMSearchActivity.this));

        searchEdit = (EditText) findViewById(R.id.imSearchEdt);
        searchEdit.addTextChangedListener(searchWatcher);

        listView = (ImListView) findViewById(R.id.imList);
        adapter = new ImContactListAdapter(this, null);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

        // A concurrent map, because loadMessages starts a separate SearchLoadThread bound to this
        // activity. 30 is only the initial capacity.
        unreadMessages = new ConcurrentHashMap<String, ReceivedMessageBodyBean>(30);
        // 清空搜索词时显示的是会话页的全部会话
        unreadMessages.putAll(ImFragment.getRecentChats());

        noResultView = (TextView) findViewById(R.id.search_no_result);
    }

    private TextWatcher searchWatcher = new IMSearchWatcher(IMSearchActivity.this);


    void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            refreshAll();
            // refreshAll only queues a message, so the reload runs after edit mode is already off.
            adapter.setEditMode(false);
        } else {
            adapter.setEditMode(true);

            // Starts empty. It is handed to the callback together with the keyword the request was
            // made for.
            List<Map.Entry<String, ReceivedMessageBodyBean>> results = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>();

            RequestParams params = new RequestParams();
            params.put("q", keyword);
            // The current time makes every request URL different, so a cached response for the
            // same keyword is not reused.
            params.put("_", System.currentTimeMillis() + "");

            ImHelper.getHttpClient().request(ApiUrls.getImSearchUrl(), params, new UserSearchCallback(IMSearchActivity.this, keyword, results));
        }
    }


    private void refreshAll() {
        postRefresh(true);
    }

    private void postRefresh(Boolean sort) {
        // Handler matches obj by identity. postRefresh(true) autoboxes to the shared Boolean.TRUE,
        // so a second refresh with the same flag is not queued while one is pending. This limits
        // how many load threads get started.
        if (!handler.hasMessages(MSG_SEARCH_REFRESH, sort)) {
            Message msg = handler.obtainMessage(MSG_SEARCH_REFRESH, sort);
            handler.sendMessage(msg);
        }
    }

    void loadMessages(Activity activity, boolean sort) {
        updateUnreadBadge();
        new SearchLoadThread(IMSearchActivity.this, sort, activity).start();
    }


    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEARCH_REFRESH:
                    Boolean sort = (Boolean) (msg.obj);
                    // A message with no flag is treated as a sorted refresh.
                    if (sort == null) {
                        sort = true;
                    }
                    // Each refresh updates the badge and then starts a new load thread.
                    loadMessages(IMSearchActivity.this, sort);
                    break;
            }
        }

    }

    /**
     * 刷新小红点
     */
    public void updateUnreadBadge() {
        // Badge rules: 1–9 on red_circle, 10–99 on im_unread_bg, above 99 shows "99+" on
        // im_unread_99_bg; for example 150 shows "99+". Zero or less clears the text and hides the
        // badge. MainTabActivity.imTabTextView must already exist.
        Integer totalUnread = ChatListUtils.totalUnreadCount(unreadMessages);

        if (totalUnread > 0) {
            if (totalUnread > 9 && totalUnread <= 99) {
                MainTabActivity.imTabTextView.setBackgroundResource(R.drawable.im_unread_bg);
                MainTabActivity.imTabTextView.setText("" + totalUnread);
            } else if (totalUnread > 99) {
                MainTabActivity.imTabTextView.setBackgroundResource(R.drawable.im_unread_99_bg);
                MainTabActivity.imTabTextView.setText("99+");
            } else {
                MainTabActivity.imTabTextView.setBackgroundResource(R.drawable.red_circle);
                MainTabActivity.imTabTextView.setText("" + totalUnread);
            }
            MainTabActivity.imTabTextView.setVisibility(View.VISIBLE);
        } else {
            MainTabActivity.imTabTextView.setText("");
            MainTabActivity.imTabTextView.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Only changes the no-result view in edit mode. Outside a search it keeps whatever visibility
     * it had last.
     */
    final void updateEmptyView() {
        if (adapter != null && adapter.isEditMode()) {
            if (adapter.getCount() == 0) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
        }
    }
}
