/*
 * Parses a members response on a background thread and gives the result to the member panel of the
 * activity held by DeptLoadCallback. doInBackground turns each member into a ContactsInfoVO with a
 * sort letter from its user name, and onPostExecute, on the UI thread, ends the refresh, hides
 * progress when the callback was loading and replaces the adapter's contacts.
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

class ParseMembersTask2 extends AsyncTask<JSONObject, Void, List<ContactsInfoVO>> {

  final DeptLoadCallback parent;
  
  ParseMembersTask2(DeptLoadCallback parent) {
    this.parent = parent;
  }

  @Override
  protected List<ContactsInfoVO> doInBackground(JSONObject... params) {
    List<ContactsInfoVO> members = parseMembers(params);
    return members;
  }

  @Override
  protected void onPostExecute(List<ContactsInfoVO> list) {
    updateList(list);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  protected List<ContactsInfoVO> parseMembers(JSONObject... params) {
    // Only the first parameter is read; DeptLoadCallback passes exactly one response.
    JSONObject response = params[0];
    List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>();
    try {
      JSONArray membersArray = JsonUtils.getJSONArray(response, "members");
      if (membersArray != null && membersArray.length() > 0) {
        for (int i = 0; i < membersArray.length(); i++) {
          JSONObject memberJson = membersArray.getJSONObject(i);
          PersonalInfoVO personalInfoVO = JsonUtils.fromJson(memberJson.toString(), PersonalInfoVO.class);
          ContactsInfoVO contact = ContactHelper.toContactsInfo(personalInfoVO);
          if(contact == null) {
            contact = new ContactsInfoVO();
          }
          // The fallback contact also gets a sort letter, computed from whatever user name it
          // holds.
          contact.setSortLetters(ContactHelper.getSortLetter(contact.getUserName()));
          members.add(contact);
        }
      }
    } catch (Exception e) {
      // A parse error stops the loop but keeps the contacts parsed so far, and the returned list
      // is never null.
      e.printStackTrace();
    }
    return members;
  }

  protected void updateList(List<ContactsInfoVO> list) {
    super.onPostExecute(list);
    parent.activity.memberPanel.refreshFrame.refreshComplete();
    if(parent.loading) {
      parent.activity.hideProgress();
    }
    parent.activity.memberPanel.adapter.setContacts(list);
  }
}
