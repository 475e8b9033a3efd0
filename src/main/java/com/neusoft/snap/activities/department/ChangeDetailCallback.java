/*
 * Handles the reply to saving an edited department detail in ChangeDetailActivity. On code 0 it
 * returns the department id and the new value to the caller as RESULT_OK and exits. A non-zero
 * code or a transport failure shows the same confirm dialog, and onFinish hides the progress bar
 * if one exists.
 */
package com.neusoft.snap.activities.department;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.dialog.ConfirmDialogs;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeDetailCallback extends HttpResponseHandler
{
    final ChangeDetailActivity activity;
    /**
     * The edited value, kept from the time of the request so it can be handed back once the server
     * accepts it.
     */
    final String changeValue;

    ChangeDetailCallback(ChangeDetailActivity changeDetailActivity, String newValue)
    {
        activity = changeDetailActivity;
        changeValue = newValue;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        ConfirmDialogs.show(activity, activity.getString(R.string.changeunsuccess));
    }

    @Override
    public void onFinish()
    {
        if (activity.progressBar != null)
        {
            // INVISIBLE hides the bar but keeps its space.
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if (response.getInt("code") == 0)
            {
                Intent intent = new Intent();
                intent.putExtra("deptId", activity.infoId);
                intent.putExtra("changevalue", changeValue);
                // The caller gets deptId and the new value together.
                activity.setResult(Activity.RESULT_OK, intent);
                // setResult runs first so the result is already in place when exit(null) runs.
                activity.exit(null);
            } else
            {
                ConfirmDialogs.show(activity, activity.getString(R.string.changeunsuccess));
            }
        }
        catch (JSONException e)
        {
            // A malformed reply is only logged: no dialog appears and the activity stays open.
            e.printStackTrace();
        }
    }
}
