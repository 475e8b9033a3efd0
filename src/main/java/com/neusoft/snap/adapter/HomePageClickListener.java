/*
 * Opens PersonalHomePageActivity for the fan at the row position fixed at construction, passing
 * only that fan's user id and starting it from the adapter's context.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.feed.PersonalHomePageActivity;

class HomePageClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final int position;

    HomePageClickListener(FansListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("userId", adapter.fans.get(position).getUserId());
        intent.setClass(adapter.context, PersonalHomePageActivity.class);
        adapter.context.startActivity(intent);
    }
}
