package com.neusoft.snap.activities.account;

import android.widget.TextView;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the option list and opens the option panel for key "a_7iprno".
 */
class SevenIprNumberCallback2 extends HttpResponseHandler {
    final DetailedUserInfoActivity activity;
    
    SevenIprNumberCallback2(DetailedUserInfoActivity detaileduserinfoactivity)
    {
        activity = detaileduserinfoactivity;
    }

    @Override
    public void onSuccess(int i, JSONObject jsonobject)
    {
        activity.hideProgress();
        if(jsonobject == null)
            return;
        try {
			if("0".equalsIgnoreCase(jsonobject.getString("code"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("data");
	            String as[] = new String[jsonarray.length()];
	            // Each data entry must be a String, or the cast throws ClassCastException.
	            for(int j = 0; j < jsonarray.length(); j++)
	                as[j] = (String)jsonarray.get(j);
	
	            // The view is looked up again; its current text is passed along with the options.
	            activity.editingTextView = (TextView)activity.findViewById(R.id.tv_sevenipr_number);
	            DetailedUserInfoActivity detaileduserinfoactivity = activity;
	            String s = activity.getString(R.string.sevenipr_number);
	            String s1 = activity.editingTextView.getText().toString();
	            int k;
	            // The last argument is capped at 10: 4 entries give 4, 25 give 10.
	            if(as.length <= 10)
	                k = as.length;
	            else
	                k = 10;
	            detaileduserinfoactivity.showOptionList(s, as, "a_7iprno", s1, k);
			} else {
				// A non-"0" code or a malformed body shows the operation-failed dialog.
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
    public void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        activity.hideProgress();
    }
}
