/*
 * Decides where the department row leads once the user's departments arrive. Exactly one
 * department opens its organization directly, and any other count opens the department list. A
 * failed request prints the stack and shows an error toast only if the fragment is still attached.
 */
package com.neusoft.snap.fragments;

import com.neusoft.nmaf.cache.ContactHelper;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class MyDeptsCallback extends HttpResponseHandler
{
    final ContactsFragment owner;

    MyDeptsCallback(ContactsFragment fragment)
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
            // The count is stored on the fragment before branching, so one result opens that
            // department's id while zero or three open the list.
            owner.myDeptCount = deptArray.length();
            if (owner.myDeptCount == 1) {
                String deptId = JsonUtils.getString(deptArray.getJSONObject(0), "deptId");
                ContactHelper.openOrganization(owner.getActivity(), deptId);

			} else {
				ContactHelper.openMyDepartments(owner.getActivity());

            }
		} catch (Exception e) {
			// Parsing exceptions are caught and printed, and nothing is opened.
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
