/*
 * Handles the outer-department response for both the external row and the contact row. It records
 * how many departments came back and opens ExternalDeptsActivity whatever the count, zero
 * included. A parsing exception is printed and nothing opens, while a network failure shows an
 * error toast when the fragment is attached.
 */
package com.neusoft.snap.fragments;

import android.content.Intent;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.department.ExternalDeptsActivity;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class OuterDeptsCallback extends HttpResponseHandler
{
    final ContactsFragment owner;

    OuterDeptsCallback(ContactsFragment fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {

        try {
            JSONArray deptArray = JsonUtils.getJSONArray(response, "result");
            // Kept on the fragment; the intent carries no extras.
            owner.outerDeptCount = deptArray.length();
            Intent intent = new Intent();
            intent.setClass(owner.getActivity(), ExternalDeptsActivity.class);
			owner.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
    	throwable.printStackTrace();
		if (owner.getActivity() != null)
			ToastUtil.showToastResource(owner.getActivity(),R.string.request_error);
    }

    @Override
    public void onFinish()
    {
    }
}
