/*
 * Turns a member-list JSON response into contacts on a background thread, then on the UI thread
 * ends the refresh of NewOrgMemberListActivity and hands the contacts to its adapter. The activity
 * and the showLoading flag come from the MemberListCallback that started the task.
 */
package com.neusoft.snap.activities.department;

import android.os.AsyncTask;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseMembersTask extends AsyncTask {
    final MemberListCallback parent;

    ParseMembersTask(MemberListCallback memberListCallback) {
        this.parent = memberListCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseMembers((JSONObject[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyResult((List) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected List<ContactsInfoVO> parseMembers(JSONObject... params) {
        List<ContactsInfoVO> results = new ArrayList();
        try {
            // Only the first parameter is read; each entry becomes a contact, an unmappable one an
            // empty contact, and gets sort letters computed from its user name.
            JSONArray array = JsonUtils.getJSONArray(params[0], "members");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ContactsInfoVO user = ContactHelper.toContactsInfo(JsonUtils.fromJson(array.getJSONObject(i).toString(), PersonalInfoVO.class));
                    if (user == null) {
                        user = new ContactsInfoVO();
                    }
                    user.setSortLetters(ContactHelper.getSortLetter(user.getUserName()));
                    results.add(user);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop but not the task: contacts parsed so far are still
            // returned, and a missing array gives an empty list.
            e.printStackTrace();
        }
        return results;
    }

    protected void applyResult(List<ContactsInfoVO> result) {
        super.onPostExecute(result);
        // Refresh and progress are closed before setUsers, whether or not any member was parsed.
        this.parent.activity.refreshLayout.refreshComplete();
        if (this.parent.showLoading) {
            this.parent.activity.hideProgress();
        }
        this.parent.activity.adapter.setUsers(result);
    }
}
