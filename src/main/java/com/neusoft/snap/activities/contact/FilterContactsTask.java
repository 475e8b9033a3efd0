/*
 * Filters AddGroupMemActivity's allContacts by a keyword into the caller-supplied result list,
 * then posts ContactsUpdateTask to the UI thread to show it. searchId ties a run to the request
 * number it was made for. A run whose searchId no longer equals requestSeq neither posts nor,
 * through ContactsUpdateTask's own check, changes the screen. An empty or null keyword copies
 * every contact.
 */
package com.neusoft.snap.activities.contact;

import android.text.TextUtils;

import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

class FilterContactsTask implements Runnable {

    final String keyword;
    final List result;
    final int searchId;
    final AddGroupMemActivity activity;

    FilterContactsTask(AddGroupMemActivity activity, String keyword, List result, int searchId) {
        super();
        this.activity = activity;
        this.keyword = keyword;
        this.result = result;
        this.searchId = searchId;
    }

    public void run() {
        if (TextUtils.isEmpty(this.keyword)) {
            // result is cleared before it is refilled, so the list passed in serves as the output
            // buffer.
            this.result.clear();
            this.result.addAll(this.activity.allContacts);
        } else {
            this.result.clear();
            for (ContactsInfoVO contact : this.activity.allContacts) {
                String userName = contact.getUserName();
                // keep contacts whose name, pinyin, pinyin initials or upper-case pinyin match the keyword
                if (userName.indexOf(this.keyword.toString()) == -1 && !PinyinUtils.toPinyin(userName).startsWith(this.keyword.toString())
                        && !PinyinUtils.toPinyinInitials(userName).startsWith(this.keyword.toString())) {
                    // This check lets an upper-case keyword match. If toPinyin gives "zhang", the
                    // keyword "ZH" fails the earlier startsWith but matches "ZHANG".
                    String upperPinyin = PinyinUtils.toPinyin(userName).toUpperCase();
                    if (!upperPinyin.startsWith(this.keyword.toString())) {
                        continue;
                    }
                }

                this.result.add(contact);
            }
        }

        // only the latest search updates the UI
        if (this.searchId == this.activity.requestSeq)
            this.activity.runOnUiThread(new ContactsUpdateTask(this));

    }
}
