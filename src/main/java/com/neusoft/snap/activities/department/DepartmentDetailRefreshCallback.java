/*
 * Turns a successful reply into a reload: on code 0 it calls DetailActivity.loadDept(). Transport
 * failures and non-zero codes are ignored.
 */
package com.neusoft.snap.activities.department;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DepartmentDetailRefreshCallback extends HttpResponseHandler
{
    final DetailActivity activity;

    DepartmentDetailRefreshCallback(DetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if (response.getInt("code") == 0)
            {
                activity.loadDept();
            }
        }
        catch (JSONException e)
        {
            // A reply without a readable "code" is only logged and triggers no reload.
            e.printStackTrace();
        }
    }
}
