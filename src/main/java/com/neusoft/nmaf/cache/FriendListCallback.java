/*
 * Turns a friend-list response into contact records and stores them locally. On code "0", each
 * entry of the friends array is parsed into a PersonalInfoVO, converted by ContactHelper, given an
 * index letter and collected. The collected list is then handed to SaveContactsTask on a new
 * thread, so the database write runs off the calling thread. Errors are only logged.
 */
package com.neusoft.nmaf.cache;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendListCallback extends HttpResponseHandler {

    FriendListCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    /**
     * 针对自定义状态码的处理方式.处理返回结果
     */
    @Override
    public void onResponse(int statusCode, JSONObject response) {
        super.onResponse(statusCode, response);
        // 处理返回结果
        try {
            if (TextUtils.equals("0", response.getString("code"))) {
            	List resultList = new ArrayList();
                JSONArray array = JsonUtils.getJSONArray(response, "friends");
                // Without a friends array nothing is saved and the stored contacts stay as they
                // were. An empty array still starts a save with an empty list, which clears the
                // stored contacts.
                if (array != null) {
                    int array_lenght = array.length();
                    for (int i = 0; i < array_lenght; i++) {
                        String item_str = array.getJSONObject(i).toString();
                        PersonalInfoVO personalInfoVO = JsonUtils.fromJson(item_str, PersonalInfoVO.class);
                        ContactsInfoVO contactsInfo = ContactHelper.toContactsInfo(personalInfoVO);
                        if (contactsInfo != null) {
                            // The sort letter is the upper-cased first character of the name's
                            // pinyin: a pinyin starting with z gets Z. An empty name, or a pinyin
                            // starting with a digit or symbol, gets #.
                            String firstC = "";
                            if (StringUtils.isNotEmpty(contactsInfo.getUserName()))
                                firstC = PinyinUtils.toPinyin(contactsInfo.getUserName()).substring(0, 1).toUpperCase();
                            // 如果拼音不以A-Z开头就用#表示
                            if (firstC.matches("[A-Z]")) {
                                contactsInfo.setSortLetters(firstC.toUpperCase());
                            } else {
                                contactsInfo.setSortLetters("#");
                            }
                            resultList.add(contactsInfo);
                        }
                    }
                    new Thread(new SaveContactsTask(this,resultList)).start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onFinish() {
    }

    final Context context;
}
