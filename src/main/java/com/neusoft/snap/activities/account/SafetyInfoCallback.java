/*
 * Parses a reply made of code-to-name maps and passes them to AccountSafetyActivity.showBankNames.
 * Only fields whose value is a JSON object or JSON null are kept. Gson then converts them into a
 * map from field name to an ordered map of code to name. Any error opens an operation-failed
 * dialog, and progress is hidden on success, failure and finish.
 */
package com.neusoft.snap.activities.account;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

class SafetyInfoCallback extends HttpResponseHandler {
    SafetyInfoCallback(AccountSafetyActivity activity) {
        this.activity = activity;
    }

    final AccountSafetyActivity activity;
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if (response != null) {
            try {
                // Raw map: each object-valued field name maps to its own code-to-name map.
                JSONObject maps = new JSONObject();
                java.util.Iterator<String> keys = response.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = response.opt(key);
                    // Scalar and array values are skipped, so Gson sees only values that fit the
                    // map type. For example, {"a":{"01":"X"},"b":"Y"} keeps only a.
                    if (value instanceof JSONObject || value == JSONObject.NULL) {
                        maps.put(key, value);
                    }
                }
                // LinkedHashMap keeps each inner map's entries in the order they appear in the
                // reply.
                HashMap result = new com.google.gson.Gson().fromJson(maps.toString(), new com.google.gson.reflect.TypeToken<HashMap<String, java.util.LinkedHashMap<String, String>>>() {}.getType());
                activity.showBankNames(result);
            } catch (RuntimeException e) {
                activity.showConfirmDialog(activity.getResources().getString(R.string.operate_failed));
            } catch (Exception e) {
                activity.showConfirmDialog(activity.getResources().getString(R.string.operate_failed));
            }
        }
    }
    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideProgress();
    }
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.hideProgress();
    }
}
