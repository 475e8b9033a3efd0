/*
 * Handles the friends reply for ContactsActivity. On code "0" it builds one ContactsInfoVO per
 * entry in the friends array, with userId, userName, relation and a sort letter, refills
 * allContacts and sets a new ContactsAdapter. When loaded is true it sets it to false and starts
 * FriendsSaveTask, which sets it back to true once the database rewrite ends, so no second save
 * starts in the meantime. A failed request falls back to the activity's loadContacts.
 */
package com.neusoft.snap.activities.contact;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsResponseHandler extends HttpResponseHandler {

    final ContactsActivity activity;
    final boolean syncToDb;

    FriendsResponseHandler(ContactsActivity activity, boolean syncToDb) {
        super();
        this.activity = activity;
        this.syncToDb = syncToDb;
    }

    public void onStart() {
        if (this.syncToDb) {

        }

    }

    public void onFinish() {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);

        try {
            String code = response.getString("code");
            response.getString("msg");
            if ("0".equals(code)) {
                ArrayList friends = new ArrayList();
                JSONArray friendArray = JsonUtils.getJSONArray(response, "friends");

                for (int i = 0; i < friendArray.length(); ++i) {
                    JSONObject friendJson = friendArray.getJSONObject(i);
                    ContactsInfoVO contact = new ContactsInfoVO();
                    String userId = JsonUtils.getString(friendJson, "userId");
                    String userName = JsonUtils.getString(friendJson, "userName");
                    String relation = JsonUtils.getString(friendJson, "relation");
                    String firstLetter = "";
                    if (StringUtils.isNotEmpty(userName))
                        firstLetter = PinyinUtils.toPinyin(userName).substring(0, 1).toUpperCase();

                    if (firstLetter.matches("[A-Z]"))
                        contact.setSortLetters(firstLetter.toUpperCase());
                    else
                        contact.setSortLetters("#");

                    contact.setUserId(userId);
                    contact.setUserName(userName);
                    contact.setRelation(relation);
                    friends.add(contact);
                }
                // clear plus addAll keeps the same list object, which FriendsSaveTask copies when
                // it is built.
                this.activity.allContacts.clear();
                this.activity.allContacts.addAll(friends);
                this.activity.listView.setAdapter(this.activity.new ContactsAdapter());
                if (this.activity.loaded) {
                    this.activity.loaded = false;
                    (new Thread(new FriendsSaveTask(this))).start();
                }
            }
        } catch (JSONException e) {
            // A malformed reply lands here and leaves allContacts and the adapter as they were.
            e.printStackTrace();
        }

    }

    public void onFailure(Throwable error, String content) {
        this.activity.loadContacts();
    }
}
