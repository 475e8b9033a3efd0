/*
 * Fetches the choices for the a_7iprno field and opens the option list with them. On code "0" the
 * data array becomes a String array, and the current text of tv_sevenipr_number is used as the
 * current value. showOptionList is then called with at most 10 visible items. Other codes and
 * parse errors show the operation-failed dialog, and progress is hidden in every callback.
 */
package com.neusoft.snap.activities.account;

import android.widget.TextView;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SevenIprNumberCallback2 extends HttpResponseHandler {
    final DetailedUserInfoActivity activity;
    
    SevenIprNumberCallback2(DetailedUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        activity.hideProgress();
        if(response == null)
            return;
        try {
			if("0".equalsIgnoreCase(response.getString("code"))) {
				JSONArray dataArray = response.getJSONArray("data");
	            // The elements are copied in order, so option i is data element i.
	            String options[] = new String[dataArray.length()];
	            for(int j = 0; j < dataArray.length(); j++)
	                options[j] = (String)dataArray.get(j);
	
	            // editingTextView is set here so that ConfirmSelectionListener writes the chosen
	            // label into this field.
	            activity.editingTextView = (TextView)activity.findViewById(R.id.tv_sevenipr_number);
	            String title = activity.getString(R.string.sevenipr_number);
	            String current = activity.editingTextView.getText().toString();
	            int maxItem;
	            // For example, 4 options give maxItem 4, and 25 options give 10.
	            if(options.length <= 10)
	                maxItem = options.length;
	            else
	                maxItem = 10;
	            activity.showOptionList(title, options, "a_7iprno", current, maxItem);
			} else {
				activity.showMessageDialog(activity.getResources().getString(R.string.operate_failed));
			}
		} catch (JSONException e) {
			activity.showMessageDialog(activity.getResources().getString(R.string.operate_failed));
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
