/*
 * Handles the server's reply to a join request or join application for one group in
 * GroupsListAdapter. It copies the reply's "code" and "msg" into the adapter's shared result and
 * lastText fields. On code "0", a public join moves the group from the other list to the member
 * list and marks membership in the local database, while an application flags the row as applied.
 * Any other code shows msg, and a transport failure sets result to "-1" and shows a failure toast.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.vo.GroupsInfoVO;

import org.json.JSONException;
import org.json.JSONObject;

class JoinGroupCallback extends HttpResponseHandler {
    final boolean publicJoin;
    final GroupsInfoVO group;
    final int position;
    final GroupsListAdapter owner;
    
    JoinGroupCallback(GroupsListAdapter adapter,boolean publicJoin, GroupsInfoVO group, int position)
    {
        owner = adapter;
        this.publicJoin = publicJoin;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject jsonObject)
    {
        super.onSuccess(statusCode, jsonObject);
        try
        {
            owner.result = jsonObject.getString("code");
            owner.lastText = jsonObject.getString("msg");
            if ("0".equals(owner.result))
            {
                if (publicJoin)
                {
                	//公开群
                    //本地数据处理
                    owner.otherGroups.remove(group);
                    owner.memberGroups.add(group);
                    // The adapter is handed all three lists again so the moved group shows under
                    // members right away.
                    owner.updateGroups(owner.adminGroups, owner.memberGroups, owner.otherGroups);
                    //本地数据库处理
                    owner.groupDao.updateMemberState(group.getGroupId(), "true");
                    //提示信息
                    Toast.makeText(owner.context, "你已成功加入该群", Toast.LENGTH_SHORT).show();
                } else
                {
                	//非公开群
                    //本地数据处理
                    owner.applyStates[position] = true;
                    
                    // Position indexes otherGroups directly, so the list must not have shifted
                    // since the request was sent.
                    owner.otherGroups.get(position).setApplyState("true");
                    owner.updateGroups(owner.adminGroups, owner.memberGroups, owner.otherGroups);
                    
                    //提示信息
                    Toast.makeText(owner.context, "申请加入成功,正在审核...", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                Toast.makeText(owner.context, owner.lastText, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish()
    {
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        owner.result = "-1";
        Toast.makeText(owner.context, "加入群失败...", Toast.LENGTH_SHORT).show();
    }
}
