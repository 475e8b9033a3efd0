/*
 * Fills DetailActivity from the department detail reply. On code 0 it converts "result" into a
 * DepartmentVO stored on the activity and builds a member adapter over it. It then loads the small
 * logo into photoView and sets the name, heading and intro text. Transport failures and non-zero
 * codes change nothing.
 */
package com.neusoft.snap.activities.department;

import android.widget.TextView;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.adapter.DepartmentMemberAdapter;
import com.neusoft.snap.utils.JsonBeanConverter;
import com.neusoft.snap.vo.DepartmentVO;

import org.json.JSONObject;

class DepartmentDetailCallback extends HttpResponseHandler
{
    final DetailActivity activity;

    DepartmentDetailCallback(DetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public void onFailure(Throwable throwable, String content)
    {
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response)
    {
        try
        {
            if (response.getInt("code") == 0)
            {
                activity.dept = (DepartmentVO)JsonBeanConverter.fromJson(response.getJSONObject("result"), DepartmentVO.class);
                activity.infoAdapter = new DepartmentMemberAdapter(activity, activity.dept);
                activity.infoList.setAdapter(activity.infoAdapter);
                activity.imageLoader.displayImage(activity.dept.getDeptSmallLogo(), activity.photoView);
                // Supervisors see the change-photo prompt in nameView instead of the department
                // name, while deptNameView shows the name for everyone.
                if (activity.isCurrentUserSupervisor())
                {
                    activity.nameView.setText(activity.getResources().getString(R.string.changephoto));
                } else
                {
                    activity.nameView.setText(activity.dept.getName());
                }
                activity.deptNameView.setText(activity.dept.getName());
                TextView introView = activity.introView;
                String description;
                // A description that arrives as the literal text "null" is shown as empty: "null"
                // gives "", while "Sales team" is shown unchanged.
                if ("null".equals(activity.dept.getDescription()))
                {
                    description = "";
                } else
                {
                    description = activity.dept.getDescription();
                }
                introView.setText(description);
            }
        }
        catch (Exception e)
        {
            // Any exception stops the remaining updates and is only logged, so views set before it
            // keep their new values.
            e.printStackTrace();
        }
    }
}
