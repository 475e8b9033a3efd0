/*
 * Opens ChatActivity for the fan at a row position fixed at construction, passing that fan's user
 * id and user name with the new-message counter set to zero, and reads the fans list again on each
 * click.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.im.ChatActivity;

class ChatClickListener implements View.OnClickListener {
    final FansListAdapter adapter;
    final int position;

    ChatClickListener(FansListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("userId", adapter.fans.get(position).getUserId());
        intent.putExtra("name", adapter.fans.get(position).getUserName());
        intent.putExtra("newMsgCtr", 0);
        intent.setClass(adapter.context, ChatActivity.class);
        adapter.context.startActivity(intent);
    }
}
