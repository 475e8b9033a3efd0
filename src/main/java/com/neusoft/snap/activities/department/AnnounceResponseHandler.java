/*
 * Fills AnnounceActivity's announcement list from a server response. Type "0" appends the page to
 * cachedAnnounces and sets a new adapter; any other type replaces cachedAnnounces and, when the
 * page has entries, only notifies the existing adapter. An empty page also shows noDataText. A
 * non-zero code or a parse error leaves the list untouched and is at most logged.
 */
package com.neusoft.snap.activities.department;

import android.view.View;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.AnnounceAdapter;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.AnnounceVO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AnnounceResponseHandler extends HttpResponseHandler {

  final AnnounceActivity activity;
  final String type;

  AnnounceResponseHandler(AnnounceActivity activity, String type) {
    this.activity = activity;
    this.type = type;
  }

  @Override
  public void onSuccess(int statusCode, JSONObject json) {
    try {
      if (0 == json.getInt("code"))// 查询成功
      {
        JSONObject jsonObject = json.getJSONObject("result");
        JSONArray array = jsonObject.getJSONArray("announcements");
        activity.announces = JsonBeanConverter.fromJsonArray(array, AnnounceVO.class);

        // For a non-"0" reload that returns entries, announceAdapter must already exist, because
        // only notifyDataSetChanged is called on it.
        if (activity.announces.size() > 0) {
          if ("0".equals(type)) {
            activity.cachedAnnounces.addAll(activity.announces);
            activity.announceAdapter = new AnnounceAdapter(activity, activity.cachedAnnounces);
            activity.announceListView.setAdapter(activity.announceAdapter);
          } else {
            activity.cachedAnnounces.clear();
            activity.cachedAnnounces.addAll(activity.announces);
            activity.announceAdapter.notifyDataSetChanged();
          }
        } else // 没有更多群公告数据
        {
          if (!"0".equals(type)) {
            activity.cachedAnnounces.clear();
          }
          // announces is empty on this branch, so the list shows whatever cachedAnnounces still
          // holds: the earlier pages for type "0", nothing otherwise.
          activity.cachedAnnounces.addAll(activity.announces);
          activity.announceAdapter = new AnnounceAdapter(activity, activity.cachedAnnounces);
          activity.announceListView.setAdapter(activity.announceAdapter);
          activity.noDataText.setVisibility(View.VISIBLE);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFinish() {
    // Dismisses the progress dialog and completes the pull refresh, whatever the response held.
    activity.progressDialog3.dismiss();
    activity.announceListView.onRefreshComplete();
    super.onFinish();
  }
  
  @Override
  public void onFailure(Throwable error, String content) {
    super.onFailure(error, content);
  }
}
