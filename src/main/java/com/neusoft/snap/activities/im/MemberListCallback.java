/*
 * Handles the member-list HTTP reply for the select-members screen. On code "0" it turns each
 * entry of "friends" into a ContactsInfoVO, then replaces the activity's contacts and backup
 * lists. It goes on to build the section letters, sort by pinyin, restore earlier selections,
 * refresh the bottom bar and signal the activity's handler with what 1. When the activity's
 * autoLoad flag is set, it then writes the contacts to the local database on a new thread through
 * SaveContactsTask.
 */
package com.neusoft.snap.activities.im;

import android.os.Message;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员列表回调
 */
class MemberListCallback extends HttpResponseHandler {
    /**
     * Screen whose contact lists, handler and flags this callback fills in.
     */
    final SelectMembersActivity activity;
    final boolean fromCache;

    MemberListCallback(SelectMembersActivity activity, boolean fromCache) {
        this.activity = activity;
        this.fromCache = fromCache;
    }

    @Override
    public void onStart() {
        if (fromCache) {
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {

        super.onSuccess(statusCode, response);
        try {
            // getString throws JSONException when "code" is missing, which ends the method in the
            // catch below with the lists unchanged.
            String code = response.getString("code");
            String msg = response.optString("msg");
            // Any code other than "0" leaves the lists and the UI as they were.
            if ("0".equals(code)) {

                List<ContactsInfoVO> membersList = new ArrayList<ContactsInfoVO>();
                JSONArray friends = JsonUtils.getJSONArray(response, "friends");

                for (int i = 0; i < friends.length(); i++) {
                    JSONObject attending = friends.optJSONObject(i);
                    // Entries that are not JSON objects are skipped rather than added as empty
                    // contacts.
                    if (attending == null) {
                        continue;
                    }

                    ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                    String userId = JsonUtils.getString(attending, "userId");
                    String userName = JsonUtils.getString(attending, "userName");
                    String relation = JsonUtils.getString(attending, "relation");
                    // Starts empty, so a missing or empty userName falls through to the "#"
                    // section.
                    String firstLetter = "";
                    if (StringUtils.isNotEmpty(userName)) {
                        // Takes the first pinyin character, upper-cased; e.g. pinyin starting with
                        // "w" gives "W".
                        firstLetter = PinyinUtils.toPinyin(userName).substring(0, 1).toUpperCase();
                    }
                    // Only A to Z become a section letter; a digit, a symbol or any other leading
                    // character puts the contact under "#".
                    if (firstLetter.matches("[A-Z]")) {
                        contactsInfoVO.setSortLetters(firstLetter.toUpperCase());
                    } else {
                        contactsInfoVO.setSortLetters("#");
                    }
                    contactsInfoVO.setUserId(userId);
                    contactsInfoVO.setUserName(userName);
                    contactsInfoVO.setRelation(relation);
                    // Numeric and boolean fields fall back to 0 or false when absent.
                    contactsInfoVO.setVp(JsonUtils.getIntOrDefault(attending, "vp", 0));
                    contactsInfoVO.setGender(JsonUtils.getString(attending, "gender"));
                    contactsInfoVO.setDeptInfos(JsonUtils.getString(attending, "deptInfos"));
                    contactsInfoVO.setPos(JsonUtils.getString(attending, "pos"));
                    contactsInfoVO.setTelephone(JsonUtils.getString(attending, "telephone"));
                    contactsInfoVO.setMobilephone(JsonUtils.getString(attending, "mobilephone"));
                    contactsInfoVO.setEmail(JsonUtils.getString(attending, "email"));
                    contactsInfoVO.setWorkPlace(JsonUtils.getString(attending, "workPlace"));
                    contactsInfoVO.setBirthday(JsonUtils.getString(attending, "birthday"));
                    contactsInfoVO.setType(JsonUtils.getIntOrDefault(attending, "type", 0));
                    contactsInfoVO.setStaffId(JsonUtils.getString(attending, "staffId"));
                    contactsInfoVO.setHasOuters(JsonUtils.getBooleanOrDefault(attending, "hasOuters", false));
                    contactsInfoVO.setRegion(JsonUtils.getString(attending, "region"));
                    contactsInfoVO.setAddress(JsonUtils.getString(attending, "address"));
                    contactsInfoVO.setFax(JsonUtils.getString(attending, "fax"));
                    contactsInfoVO.setIntroduce(JsonUtils.getString(attending, "introduce"));
                    contactsInfoVO.setStarFriend(JsonUtils.getBooleanOrDefault(attending, "starFriend", false));
                    contactsInfoVO.setAdminState(JsonUtils.getBooleanOrDefault(attending, "adminState", false));
                    membersList.add(contactsInfoVO);
                }


                // The list is replaced, not appended to, so a repeated reply leaves no entries
                // from the previous one.
                activity.contacts.clear();
                activity.contacts.addAll(membersList);

                // backupContacts is filled before the sort, so it holds the same entries in server
                // order.
                activity.backupContacts.clear();
                activity.backupContacts.addAll(activity.contacts);

                // Section letters are built before the sort, from the list in server order.
                activity.buildSectionLetters(activity.contacts);
                Collections.sort(activity.contacts, activity.pinyinComparator);
                // restoreSelected and the bottom view refresh run only after contacts holds its
                // final, sorted content.
                activity.restoreSelected();

                activity.bottomView.refresh();

                // what = 1 is the signal the activity's messageHandler receives once the new list
                // is ready.
                Message msg1 = new Message();
                msg1.what = 1;
                activity.messageHandler.sendMessage(msg1);

                // SaveContactsTask clears autoLoad while it writes and sets it again afterwards,
                // so a reply arriving during the write skips the save.
                if (activity.autoLoad) {
                    new Thread(new SaveContactsTask(MemberListCallback.this)).start();
                }

            }
        } catch (JSONException e) {
            // The activity's lists are replaced only after the loop, so an exception thrown before
            // that point leaves them unchanged.
            e.printStackTrace();

        }

    }

    @Override
    public void onFailure(Throwable throwable, String errorResponse) {
    }

}
