/*
 * Response handler for an avatar upload from DetailedInfo. Code 0 sets resultCode to -8, shows a
 * success toast and then displays the new image. That image is the in-memory bitmap when
 * avatarChanged is set, and otherwise the picture at cameraUri through the image loader. Other
 * codes and failed requests show the failure toast, and the progress bar is hidden on failure and
 * when the request finishes.
 */
package com.neusoft.snap.activities.account;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoChangeCallback2 extends HttpResponseHandler {
    final DetailedInfo info;
    
    PhotoChangeCallback2(DetailedInfo info)
    {
        this.info = info;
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
            if(response.getInt("code") == 0)
            {
            	info.resultCode = -8;
            	Toast.makeText(info, info.getResources().getString(R.string.changephotosuccess), Toast.LENGTH_SHORT).show();
                // If avatarChanged is set but there is no bitmap, nothing is drawn and the flag
                // stays set.
                if(info.avatarChanged)
                {
                    if(info.avatarBitmap != null) {
                    	// Color.alpha(0xff) takes the top byte of that int, which is 0, so the
                    	// background becomes fully transparent.
                    	info.avatarView.setBackgroundColor(Color.alpha(0xff));
                    	info.avatarView.setImageBitmap(info.avatarBitmap);
                    	info.avatarChanged = false;
                    }
                } else
                {
                	info.imageLoader.displayImage(info.cameraUri.toString(), info.avatarView);
                }
            } else
            {
            	Toast.makeText(info, info.getResources().getString(R.string.changephotounsuccess), Toast.LENGTH_SHORT).show();
            }
        }
        catch(JSONException jsonexception)
        {
           // A response without an integer code is only logged, and no toast is shown.
           jsonexception.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
    	Toast.makeText(info, info.getResources().getString(R.string.changephotounsuccess), Toast.LENGTH_SHORT).show();
        if(info.progressBar != null)
            info.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinish()
    {
        // Hidden here as well as in onFailure.
        if(info.progressBar != null)
            info.progressBar.setVisibility(View.INVISIBLE);
    }

}
