/*
 * Turns the response to completing an assignment into an activity result and closes the screen.
 * The result is 1 when code is 0 and 2 for any other code.
 */
package com.neusoft.snap.activities.task;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class CompleteAssignTaskHttpCallback extends HttpResponseHandler {
    final CompleteAssignTaskActivity activity;

    CompleteAssignTaskHttpCallback(CompleteAssignTaskActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			if(response.getInt("code")==0){
				activity.setResult(1);
				activity.finish();
			}else{
				activity.setResult(2);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
