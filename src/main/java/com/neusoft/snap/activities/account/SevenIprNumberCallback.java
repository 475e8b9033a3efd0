/*
 * Loads the candidate numbers for the 7ipr field and opens them as an option list. On a "0" code
 * it copies the data array into strings, points editValueView at the 7ipr number view and calls
 * showOptionList with key "gs_7iprno", the current text and a visible-row count. Other codes and
 * malformed replies show an "operate failed" alert.
 */
package com.neusoft.snap.activities.account;

import android.widget.TextView;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取7p码候选数 回调
 *
 */
class SevenIprNumberCallback extends HttpResponseHandler {

    /**
     * 页面
     */
    final DetailedEnterpriseInfoActivity activity;

    /**
     * 获取7p码候选数 回调
     *
     * @param activity 外部类，页面
     */
    SevenIprNumberCallback(DetailedEnterpriseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        activity.hideProgress();
        if (response != null) {
            try {
                if ("0".equalsIgnoreCase(response.getString("code"))) {
                    JSONArray results = response.getJSONArray("data");
                    String[] itemArray = new String[results.length()];
                    for (int i = 0; i < results.length(); i++) {
                        // Each element must be a JSON string, or the cast fails.
                        itemArray[i] = (String) results.get(i);
                    }

                    // editValueView is shared state, and ConfirmClickListener later writes the
                    // chosen value into this same view.
                    activity.editValueView = (TextView) activity.findViewById(R.id.tv_sevenipr_number);
                    // Visible rows are capped at 10: 4 candidates show 4 rows, 25 show 10, and an
                    // empty data array gives 0.
                    int maxVisibleSize = 10;
                    if (itemArray.length <= maxVisibleSize) {
                        maxVisibleSize = itemArray.length;
                    }
                    activity.showOptionList(activity.getString(R.string.sevenipr_number), itemArray,
                            "gs_7iprno", activity.editValueView.getText().toString(),
                            maxVisibleSize);
                } else {
                    activity.showAlertDialog(activity.getResources().getString(R.string.operate_failed));
                }
            } catch (JSONException e) {
                activity.showAlertDialog(activity.getResources().getString(R.string.operate_failed));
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
