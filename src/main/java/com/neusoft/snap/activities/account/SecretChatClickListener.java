package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.im.SecurityChatActivity;

/**
 * Starts a secret chat with the contact, as the secret-chat member picker does (from 4: a new
 * secret chat). It does nothing until contactInfo is loaded.
 */
class SecretChatClickListener implements View.OnClickListener {
    SecretChatClickListener(ContactDetailInfoActivity.ViewHolder holder) {
        this.holder = holder;
    }
    final ContactDetailInfoActivity.ViewHolder holder;
    @Override
    public void onClick(View v) {
        if (holder.contactInfo != null) {
            Intent intent = new Intent(holder.activity, SecurityChatActivity.class);
            intent.putExtra("userId", holder.contactInfo.getUserId());
            intent.putExtra("name", holder.contactInfo.getUserName());
            intent.putExtra("from", 4);
            holder.activity.startActivity(intent);
        }
    }
}
