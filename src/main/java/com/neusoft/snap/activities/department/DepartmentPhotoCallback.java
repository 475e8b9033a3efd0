/*
 * Handles the reply to a department photo upload for DetailActivity. On code 0 it calls
 * updateDeptAvatar and then picks what photoView shows: the chosen bitmap when photoChosen is set,
 * or the image at photoUri otherwise. A transport failure or non-zero code shows a long toast, and
 * the progress bar is hidden on failure and again in onFinish.
 */
package com.neusoft.snap.activities.department;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a department photo upload. On success it sets the upload as the department
 * avatar and updates photoView.
 */
class DepartmentPhotoCallback extends HttpResponseHandler
{
    final DetailActivity activity;

    DepartmentPhotoCallback(DetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
        Toast.makeText(activity, activity.getResources().getString(R.string.changephotounsuccess), Toast.LENGTH_LONG).show();
        if (activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFinish()
    {
        if (activity.progressBar != null)
        {
            activity.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if (response.getInt("code") == 0)
            {
                // 上传成功后再把它设为部门头像，结果由DeptAvatarUpdateCallback提示
                activity.updateDeptAvatar();
                // A chosen bitmap is shown directly and the flag is cleared; without a chosen
                // photo, showPhoto loads the image from photoUri.
                if (activity.photoChosen)
                {
                    // If photoChosen is set but no bitmap exists, photoView is untouched and the
                    // flag stays set.
                    if (activity.photoBitmap != null)
                    {
                        // Color.alpha(255) evaluates to 0, a fully transparent background behind
                        // the bitmap.
                        activity.photoView.setBackgroundColor(Color.alpha(255));
                        activity.photoView.setImageBitmap(activity.photoBitmap);
                        activity.photoChosen = false;
                    }
                } else
                {
                    activity.showPhoto(activity.photoUri);
                }
            } else
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.changephotounsuccess), Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e)
        {
            // A reply without a readable "code" is only logged: no toast appears and the avatar is
            // not updated.
            e.printStackTrace();
        }
    }
}
