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

/**
 * Fills, in place, the list that filterContacts created, then shows it.
 */
@SuppressWarnings("rawtypes")
class SearchContactsCallback extends HttpResponseHandler
{
    final ContactsFragment owner;
    final String keyword;
    final List results;

    SearchContactsCallback(ContactsFragment contactsfragment, String s, List list)
    {
        super();
        owner = contactsfragment;
        keyword = s;
        results = list;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(int i, JSONObject jsonobject)
    {
        super.onSuccess(i, jsonobject);
        // Drops a stale response when the search box no longer holds the keyword this request was
        // made for.
        if(!StringUtils.isEqual(keyword, owner.searchEdit.getText().toString()))
            return;
        results.clear();
        try
        {
            // Only code "0" is handled. Any other code leaves results cleared, and the list on
            // screen is left unchanged.
            if(("0").equals(JsonUtils.getString(jsonobject, "code")))
            {
                JSONArray jsonarray = jsonobject.getJSONArray("users");
                for(int i1 = 0; i1 < jsonarray.length(); i1++)
                {
                    ContactsInfoVO contactsinfovo = new ContactsInfoVO();
                    JSONObject jsonobject1 = (JSONObject)jsonarray.get(i1);
                    contactsinfovo.setUserId(jsonobject1.getString("id"));
                    String s1 = jsonobject1.getString("name");
                    contactsinfovo.setUserName(s1);
                    // An empty name, or a pinyin first character outside A–Z such as a digit, is
                    // grouped under "#".
                    String letter = "";
                    if(StringUtils.isNotEmpty(s1))
                        letter = PinyinUtils.toPinyin(s1).substring(0, 1).toUpperCase();
                    if(letter.matches("[A-Z]"))
                        contactsinfovo.setSortLetters(letter.toUpperCase());
                    else
                        contactsinfovo.setSortLetters("#");
                    results.add(contactsinfovo);
                }

                Collections.sort(results, owner.contactsComparator);
                owner.filteredContacts.clear();
                owner.filteredContacts.addAll(results);
                owner.showContacts(keyword, results);
            }
            return;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        // Shown on any request failure. The list on screen is left as it was.
        Toast.makeText(owner.getActivity(), "\u83B7\u53D6\u5931\u8D25", 0).show();
    }

    @Override
    public void onFinish()
    {
    }
}
