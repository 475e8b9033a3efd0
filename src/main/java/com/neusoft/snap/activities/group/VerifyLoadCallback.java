/*
 * Turns a page of membership applications into VerifyVO objects and shows them in VerifyActivity's
 * list. The page size decides the footer: ten or more keeps the normal footer and, on page 1,
 * fetches page 2 at once. Fewer switches to the loading footer, which stops VerifyScrollListener
 * from fetching. A non-zero code closes the screen after toasting its message.
 */
package com.neusoft.snap.activities.group;

import android.view.View;
import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.VerifyListAdapter;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.VerifyVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyLoadCallback extends HttpResponseHandler {
    final VerifyActivity activity;

    VerifyLoadCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                List<VerifyVO> members = new ArrayList<VerifyVO>();
                JSONArray array = response.getJSONObject("result").getJSONArray("members");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    VerifyVO bean = (VerifyVO) JsonBeanConverter.fromJson(jsonObject, VerifyVO.class);
                    members.add(bean);
                }

                // A new adapter is made from this reply's members alone, so each reply sets what
                // the list shows.
                activity.adapter = new VerifyListAdapter(activity, members);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();

                if (members.size() >= 10) {
                    activity.setFooterState(false);
                }
                if (members.size() < 10) {
                    activity.setFooterState(true);
                } else {
                    // For example, 10 members on page 1 sets page to 2 and requests it, while 10
                    // members on page 2 requests nothing more.
                    if (1 == activity.page) {
                        activity.page += 1;
                        activity.loadApplications();
                    }
                }
            } else {
                Toast.makeText(activity, response.has("msg") ? response.getString("msg") : "", 1000).show();
                activity.finish();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs on every path, including the early returns, so the pull header always stops.
            activity.listView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
    }

    @Override
    public void onFinish() {
        if (activity.progressLayout != null) {
            activity.progressLayout.setVisibility(View.INVISIBLE);
        }
        // Cleared here so a later scroll can fetch again.
        activity.loadingData = false;
    }
}
