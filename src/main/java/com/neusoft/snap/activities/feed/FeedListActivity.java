/*
 * Hosts the feed list screen: it inflates a layout with a fragment container and adds a single
 * FeedListFragment to it in one transaction.
 */
package com.neusoft.snap.activities.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.fragments.FeedListFragment;

/**
 * 朋友圈显示的类
 * 
 */
public class FeedListActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_list);

        FeedListFragment mTopicSubjectListFragment = new FeedListFragment();

        // 开始一次FragmentTransaction
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // 向容器内加入Fragment
        mTransaction.add(R.id.fragment_content, mTopicSubjectListFragment);
        // commit() schedules the add to run later, and a new fragment is added on every onCreate,
        // since savedInstanceState is not checked.
        mTransaction.commit();
    }

}
