/*
 * Turns the server's search response into sorted contacts and shows them, but only while the
 * search box still holds the keyword that started the request, so a slow reply to an older keyword
 * is dropped. Results go into the list that filterContacts passed in and are copied into
 * filteredContacts. A network failure shows a short toast.
 */
package com.neusoft.snap.fragments;

import android.widget.Toast;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
class SearchContactsCallback extends HttpResponseHandler
{
    final ContactsFragment owner;
    final String keyword;
    final List results;

    SearchContactsCallback(ContactsFragment fragment, String searchKeyword, List resultList)
    {
        super();
        owner = fragment;
        keyword = searchKeyword;
        results = resultList;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        super.onSuccess(statusCode, response);
        // Checked against the live text: a reply for "li" that arrives after the box reads "lin"
        // returns before touching any list.
        if(!StringUtils.isEqual(keyword, owner.searchEdit.getText().toString()))
            return;
        results.clear();
        try
        {
            // Only code "0" is displayed; any other code leaves the results list cleared and the
            // screen unchanged.
            if(("0").equals(JsonUtils.getString(response, "code")))
            {
                JSONArray users = response.getJSONArray("users");
                for(int i = 0; i < users.length(); i++)
                {
                    ContactsInfoVO contact = new ContactsInfoVO();
                    JSONObject userJson = (JSONObject)users.get(i);
                    contact.setUserId(userJson.getString("id"));
                    String userName = userJson.getString("name");
                    contact.setUserName(userName);
                    // The letter is the first character of the pinyin name, upper-cased; an empty
                    // name, or a first character outside A–Z such as a digit, falls back to "#".
                    String letter = "";
                    if(StringUtils.isNotEmpty(userName))
                        letter = PinyinUtils.toPinyin(userName).substring(0, 1).toUpperCase();
                    if(letter.matches("[A-Z]"))
                        contact.setSortLetters(letter.toUpperCase());
                    else
                        contact.setSortLetters("#");
                    results.add(contact);
                }

                Collections.sort(results, owner.contactsComparator);
                owner.filteredContacts.clear();
                owner.filteredContacts.addAll(results);
                owner.showContacts(keyword, results);
            }
            return;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        Toast.makeText(owner.getActivity(), "\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish()
    {
    }
}
