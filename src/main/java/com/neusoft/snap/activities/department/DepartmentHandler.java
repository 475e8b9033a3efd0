/*
 * Runs DepartmentActivity's UI work on the handler's thread, chosen by message code. Code 2 builds
 * the list adapter from deptDao after a background load has filled allDepts. Code 1 refreshes the
 * adapter and ends the pull-to-refresh, 3 and 4 show the same failure toast, and other codes do
 * nothing.
 */
package com.neusoft.snap.activities.department;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.neusoft.snap.adapter.DepartmentAdapter;

class DepartmentHandler extends Handler
{
    final DepartmentActivity activity;

    DepartmentHandler(DepartmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 2: // '\002'
            // With no cached departments the adapter is left unchanged, but the search listener is
            // still attached.
            if (activity.allDepts.size() > 0)
            {
                activity.localDepts = activity.deptDao.getMemberDepts();
                activity.remoteDepts = activity.deptDao.getNonMemberDepts();
                activity.adapter = new DepartmentAdapter(activity, activity.deptDao.getMemberDepts(), activity.deptDao.getNonMemberDepts());
                activity.deptListView.setAdapter(activity.adapter);
            }
            activity.addSearchListener();
            break;

        case 1: // '\001'
            // Code 1 expects adapter to be set already; DepartmentListCallback sets a new one just
            // before it sends this code.
            activity.adapter.notifyDataSetChanged();
            activity.refreshableView.finishRefreshing();
            break;

        case 3: // '\003'
            Toast.makeText(activity, "\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
            break;

        case 4: // '\004'
            Toast.makeText(activity, "\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
