/*
 * Handles the friend-list HTTP response for the contacts fragment. On code "0" each entry of the
 * "friends" array becomes a contact with a sort letter; contacts and filteredContacts are
 * refilled, indexed and sorted. A first load shows the list directly and stores "first" = false in
 * the "config" preferences, while later loads post message 2. A database write then runs on its
 * own thread if isReady is set, and a network failure posts message 4 and falls back to
 * loadContacts.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactsRequestCallback extends HttpResponseHandler
{

	final ContactsFragment	fragment;
	final boolean			isFirstLoad;

	ContactsRequestCallback(ContactsFragment contactsFragment, boolean firstLoad)
	{
		fragment = contactsFragment;
		isFirstLoad = firstLoad;
	}

	@Override
	public void onStart()
	{
		if(isFirstLoad)
		{
		}
	}

	@Override
	@SuppressWarnings("unused")
	public void onSuccess(int statusCode, JSONObject response)
	{
		super.onSuccess(statusCode, response);
		try
		{
			fragment.refreshLayout.refreshComplete();
			// The response's code and msg land in the fragment's keyword and lastKeyword fields;
			// lastKeyword later travels with message 3.
			fragment.keyword = response.getString("code");
			fragment.lastKeyword = response.getString("msg");
			if("0".equals(fragment.keyword))
			{
				List<ContactsInfoVO> contactsInfoVOs = new ArrayList<ContactsInfoVO>();
				JSONArray friendsArray = JsonUtils.getJSONArray(response, "friends");
				if(friendsArray != null)
				{
					for(int i = 0; i < friendsArray.length(); i++)
					{
						PersonalInfoVO personalInfoVO = JsonUtils.fromJson(friendsArray.getJSONObject(i).toString(),
								PersonalInfoVO.class);
						ContactsInfoVO contactsInfoVO = ContactHelper.toContactsInfo(personalInfoVO);
						if(contactsInfoVO != null)
						{
							String userName = contactsInfoVO.getUserName();
							String sortString = "";
							if(StringUtils.isNotEmpty(userName))
							{
								// The sort letter is the upper-cased first character of the name's
								// pinyin; an empty name leaves sortString as "" so it falls to
								// "#".
								sortString = PinyinUtils.toPinyin(userName).substring(0, 1).toUpperCase();
							}
							// Example: pinyin starting with "z" gives "Z"; a digit or symbol fails
							// [A-Z] and the contact is filed under "#".
							if(sortString.matches("[A-Z]"))
							{
								contactsInfoVO.setSortLetters(sortString.toUpperCase());
							}
							else
							{
								contactsInfoVO.setSortLetters("#");
							}
							contactsInfoVOs.add(contactsInfoVO);
						}
					}
					// Contents are replaced in place, so anything holding these same list objects
					// sees the new data.
					fragment.contacts.clear();
					fragment.contacts.addAll(contactsInfoVOs);
					fragment.filteredContacts.clear();
					fragment.filteredContacts.addAll(fragment.contacts);
					fragment.buildLetterIndex(fragment.contacts);
					Collections.sort(fragment.contacts, fragment.contactsComparator);
					if(isFirstLoad)
					{
						fragment.showContacts("", fragment.contacts);
						fragment.addSearchWatcher();
						fragment.sharedPreferences = fragment.getActivity().getSharedPreferences("config",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = fragment.sharedPreferences.edit();
						editor.putBoolean("first", false);
						editor.commit();
					}
					else
					{
						Message msg = new Message();
						msg.what = 2;
						fragment.handler.sendMessage(msg);
					}
					// ContactsCacheRunnable clears isReady while it writes, so a response arriving
					// during a write starts no second one.
					if(fragment.isReady)
					{
						new Thread(new ContactsCacheRunnable(this)).start();
					}
				}
				else
				{
					// A code "0" response without a friends array posts message 3 carrying the
					// server's msg text.
					Message msg = new Message();
					msg.what = 3;
					msg.obj = fragment.lastKeyword;
					fragment.handler.sendMessage(msg);
				}
			}
			fragment.refreshLayout.refreshComplete();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			// Any other failure, such as a malformed entry, is only printed and the rest of the
			// success path is skipped.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable throwable, String content)
	{
		Message msg = new Message();
		msg.what = 4;
		fragment.handler.sendMessage(msg);
		// After reporting the failure, the fragment reloads contacts through its own loadContacts.
		fragment.loadContacts();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onFinish()
	{
		fragment.refreshLayout.refreshComplete();
	}
}
