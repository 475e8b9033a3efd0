/*
 * Handles the server's reply to publishing an announcement from AnnouncePublishActivity. A reply
 * with code 0 closes the activity, and any other code shows a failure toast. onFinish dismisses
 * progressDialog4, and failure and start are left to the base handler.
 */
package com.neusoft.snap.activities.department;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class AnnouncePublishCallback extends HttpResponseHandler
{
    final AnnouncePublishActivity activity;

    AnnouncePublishCallback(AnnouncePublishActivity announcePublishActivity)
    {
        activity = announcePublishActivity;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        super.onFailure(throwable, content);
    }

    @Override
    public void onFinish()
    {
        activity.progressDialog4.dismiss();
        super.onFinish();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            // A missing or non-integer "code" throws JSONException, which is only printed, so the
            // activity stays open and no toast appears.
            if (response.getInt("code") == 0)
            {
                activity.finish();
                activity.progressDialog4.dismiss();
            } else
            {
                Toast.makeText(activity, R.string.announce_publish_failur, 1000).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
