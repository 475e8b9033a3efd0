/*
 * Loads the option maps for DetailedUserInfoActivity. Each top-level response field whose value is
 * a JSON object or JSON null is copied. Gson parses the copy into a map from field name to an
 * ordered String-to-String map, and the result goes to applyOptionMaps. Progress is hidden in
 * every callback.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

class UserInfoMapCallback extends HttpResponseHandler {
    final DetailedUserInfoActivity activity;
    
    UserInfoMapCallback(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        activity.hideProgress();
        // A null body ends the handler with no message.
        if(response == null)
            return;
        try
        {
            // The object-valued fields of the response become maps; a RuntimeException from parsing or
            // applying them shows the operation-failed dialog.
            JSONObject optionobjects = new JSONObject();
            java.util.Iterator<String> keys = response.keys();
            while(keys.hasNext())
            {
                String key = keys.next();
                Object value = response.opt(key);
                // Strings, numbers and arrays, such as a code field, are skipped; for example,
                // {code:0, sex:{m:M}} keeps only sex.
                if(value instanceof JSONObject || value == JSONObject.NULL)
                    optionobjects.put(key, value);
            }
            // LinkedHashMap keeps each inner map in the entry order of the JSON.
            HashMap optionMaps = new com.google.gson.Gson().fromJson(optionobjects.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, java.util.LinkedHashMap<String, String>>>() {}.getType());
            activity.applyOptionMaps(optionMaps);
        }
        catch(RuntimeException e)
        {
            activity.showMessageDialog(activity.getResources().getString(R.string.operate_failed));
        }
        catch(Exception exception)
        {
            // other errors are ignored
        }
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        activity.hideProgress();
    }
}
