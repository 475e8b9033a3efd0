/*
 * Handles the department list reply for DepartmentActivity. It splits the "result" array into
 * member and non-member lists and rebuilds the adapter. Depending on the refresh mode, it then
 * either posts code 1 to the handler or records an initial load in preferences. When firstLoad is
 * set it starts a background save of the new list. A non-zero code or any exception posts code 3.
 */
package com.neusoft.snap.activities.department;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.adapter.DepartmentAdapter;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.DeptListVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DepartmentListCallback extends HttpResponseHandler
{
    final DepartmentActivity activity;
    /**
     * "1" marks a pull-to-refresh request, as sent by DepartmentRefreshListener; any other value
     * takes the initial-load branch.
     */
    final String refreshMode;

    DepartmentListCallback(DepartmentActivity departmentActivity, String mode)
    {
        activity = departmentActivity;
        refreshMode = mode;
    }

    @Override
    public void onFinish()
    {
        // Ends the refresh animation whatever the outcome, so a failed reply does not leave the
        // spinner showing.
        activity.refreshableView.finishRefreshing();
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if (response.getInt("code") == 0)
            {
                JSONArray deptArray = response.getJSONArray("result");
                // localDepts, remoteDepts and allDepts start empty on every successful reply. allDepts
                // receives each parsed entry.
                activity.localDepts = new ArrayList();
                activity.remoteDepts = new ArrayList();
                activity.allDepts = new ArrayList();
                for (int j = 0; j < deptArray.length(); j++)
                {
                    DeptListVO dept = (DeptListVO)JsonBeanConverter.fromJson(deptArray.getJSONObject(j), DeptListVO.class);
                    // Entries that convert to null are skipped and appear in no list.
                    if (dept != null)
                    {
                        // Example: three entries with member states true, false and true give
                        // localDepts of 2, remoteDepts of 1 and allDepts of 3, each in reply
                        // order.
                        if (dept.getMemberState())
                        {
                            activity.localDepts.add(dept);
                            activity.allDepts.add(dept);
                        } else
                        {
                            activity.remoteDepts.add(dept);
                            activity.allDepts.add(dept);
                        }
                    }
                }

                if ("1".equals(refreshMode))
                {
                    activity.adapter = new DepartmentAdapter(activity, activity.localDepts, activity.remoteDepts);
                    activity.deptListView.setAdapter(activity.adapter);
                    Message message = new Message();
                    message.what = 1;
                    // The handler's code 1 then calls notifyDataSetChanged and finishRefreshing on
                    // the adapter set just above.
                    activity.handler.sendMessage(message);
                } else
                {
                    activity.adapter = new DepartmentAdapter(activity, activity.localDepts, activity.remoteDepts);
                    activity.deptListView.setAdapter(activity.adapter);
                    // Only an initial load writes "dept" = false to the
                    // "config" preferences.
                    activity.prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean("dept", false);
                    editor.commit();
                }
                // DepartmentReloadRunnable clears firstLoad while it saves, so a reply that
                // arrives during the save starts no second one.
                if (activity.firstLoad)
                {
                    (new Thread(new DepartmentReloadRunnable(this))).start();
                }
                // Search is attached on every successful reply, in both modes.
                activity.addSearchListener();
            } else
            {
                Message failMessage = new Message();
                failMessage.what = 3;
                activity.handler.sendMessage(failMessage);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Both catches post code 3, so a parse error shows the same failure toast as a
            // non-zero code.
            activity.handler.sendEmptyMessage(3);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }
}
