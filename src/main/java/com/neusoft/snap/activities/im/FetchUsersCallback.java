/*
 * Handles a user search reply. Each entry under "users" becomes a ContactsInfoVO with an id, name,
 * avatar and one-letter sort key, and is collected into the activity's backupContacts. When the
 * list adapter exists, the list is refreshed with the search keyword. The empty view then shows or
 * hides depending on whether any user came back.
 */
package com.neusoft.snap.activities.im;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户列表回调
 */
class FetchUsersCallback extends HttpResponseHandler {
    final SelectMembersActivity activity;
    /**
     * This is the keyword the request was made for; it is passed on to refreshList.
     */
    final String filter;

    FetchUsersCallback(SelectMembersActivity activity, String keyword) {
        this.activity = activity;
        filter = keyword;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject) {
        super.onSuccess(statusCode, jsonObject);
        // backupContacts is cleared before the code check. A reply whose code is not "0" therefore
        // leaves it empty, a JSON error partway through leaves it partly filled, and in both cases
        // the empty view is untouched.
        activity.backupContacts.clear();

        try {
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                JSONArray jsonArray = jsonObject.getJSONArray("users");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                    JSONObject userObject = (JSONObject) jsonArray.get(i);
                    contactsInfoVO.setUserId(userObject.getString("id"));
                    String userName = userObject.getString("name");
                    contactsInfoVO.setUserName(userName);
                    contactsInfoVO.setAvatarUrl(userObject.getString("avatar"));
                    String pinyin = "";
                    if (StringUtils.isNotEmpty(userName)) {
                        // The sort key is the upper-cased first pinyin letter, so a name whose
                        // pinyin starts with "z" gives "Z". A first character outside A-Z, such as
                        // a digit, fails the test below and gets "#", as does an empty name.
                        String headStr = PinyinUtils.toPinyin(userName).substring(0, 1).toUpperCase();
                        pinyin = headStr;
                    }
                    //正则表达式:A-Z
                    if (pinyin.matches("[A-Z]")) {
                        contactsInfoVO.setSortLetters(pinyin.toUpperCase());
                    } else {
                        contactsInfoVO.setSortLetters("#");
                    }
                    activity.backupContacts.add(contactsInfoVO);
                }

                if (activity.adapter != null) { //等待数据加载完毕
                    activity.refreshList(filter, activity.backupContacts); //再次刷新列表
                }

                if (activity.backupContacts.size() == 0) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String error) {
        Toast.makeText(activity, "获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {

    }
}
