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

/**
 * Parses the department list reply. refreshMode "1" means pull-to-refresh, and any other value
 * means an initial load.
 */
class DepartmentListCallback extends HttpResponseHandler
{
    final DepartmentActivity activity;
    final String refreshMode;

    DepartmentListCallback(DepartmentActivity departmentactivity, String s)
    {
        activity = departmentactivity;
        refreshMode = s;
    }

    @Override
    public void onFinish()
    {
        activity.refreshableView.finishRefreshing();
    }

    @Override
    public void onSuccess(int i, JSONObject jsonobject)
    {
        try
        {
            if (jsonobject.getInt("code") == 0)
            {
                JSONArray jsonarray = jsonobject.getJSONArray("result");
                // localDepts, remoteDepts and allDepts start empty on every successful reply. allDepts
                // receives each parsed entry.
                activity.localDepts = new ArrayList();
                activity.remoteDepts = new ArrayList();
                activity.allDepts = new ArrayList();
                for (int j = 0; j < jsonarray.length(); j++)
                {
                    DeptListVO deptlistvo = (DeptListVO)JsonBeanConverter.fromJson(jsonarray.getJSONObject(j), DeptListVO.class);
                    // Entries the converter returns as null are skipped.
                    if (deptlistvo != null)
                    {
                        // A true memberState goes to the local list and false to the remote list.
                        if (deptlistvo.getMemberState())
                        {
                            activity.localDepts.add(deptlistvo);
                            activity.allDepts.add(deptlistvo);
                        } else
                        {
                            activity.remoteDepts.add(deptlistvo);
                            activity.allDepts.add(deptlistvo);
                        }
                    }
                }

                if ("1".equals(refreshMode))
                {
                    // what=1 makes the handler notify the adapter and end the refresh indicator on
                    // its own thread.
                    activity.adapter = new DepartmentAdapter(activity, activity.localDepts, activity.remoteDepts);
                    activity.deptListView.setAdapter(activity.adapter);
                    Message message = new Message();
                    message.what = 1;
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
                // The database save runs on a separate thread, away from the UI thread.
                if (activity.firstLoad)
                {
                    (new Thread(new DepartmentReloadRunnable(this))).start();
                }
                activity.addSearchListener();
            } else
            {
                // what=3 shows the failure toast through the handler.
                Message message1 = new Message();
                message1.what = 3;
                activity.handler.sendMessage(message1);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            activity.handler.sendEmptyMessage(3);
        }
    }
}
