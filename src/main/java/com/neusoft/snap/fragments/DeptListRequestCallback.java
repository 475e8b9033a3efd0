/*
 * Handles the department-list response for DeptListFragment. On code 0 it splits the "result"
 * array into the fragment's member and non-member lists and a new allDepts. A refresh (type "1")
 * only posts message 1 so the handler redraws, while any other type builds the adapter here and
 * sets the "dept" preference false so the next start reads the database. It then starts a database
 * save unless one is running and binds a search watcher; a non-zero code or any exception posts
 * message 3, a network failure 4.
 */
package com.neusoft.snap.fragments;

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

class DeptListRequestCallback extends HttpResponseHandler
{
	final DeptListFragment	fragment;
	final String			type;

	DeptListRequestCallback(DeptListFragment deptListFragment, String requestType)
	{
		fragment = deptListFragment;
		type = requestType;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response)
	{
		try
		{
			if(response.getInt("code") == 0)
			{
				JSONArray jsonArray = response.getJSONArray("result");
				// Each response refills the split lists and replaces allDepts with a new list.
				fragment.memberDepts.clear();
				fragment.nonMemberDepts.clear();
				ArrayList<DeptListVO> depts = new ArrayList<DeptListVO>();
				for(int i = 0; i < jsonArray.length(); i++ )
				{
					DeptListVO deptListVO = JsonBeanConverter.fromJson(jsonArray.getJSONObject(i), DeptListVO.class);
					// Null results from the converter are skipped.
					if(deptListVO != null)
					{
						if(deptListVO.getMemberState())
						{
							fragment.memberDepts.add(deptListVO);
							depts.add(deptListVO);
						}
						else
						{
							fragment.nonMemberDepts.add(deptListVO);
							depts.add(deptListVO);
						}
					}
				}
				// allDepts gets a fresh list, so a DeptCacheRunnable already running keeps saving
				// the list it was handed.
				fragment.allDepts = depts;
				if("1".equals(type))
				{
					Message msg = new Message();
					msg.what = 1;
					fragment.handler.sendMessage(msg);
				}
				else
				{
					fragment.deptAdapter = new DepartmentAdapter(fragment.getActivity(), fragment.memberDepts,
							fragment.nonMemberDepts);
					fragment.deptListView.setAdapter(fragment.deptAdapter);
					fragment.sharedPrefs = fragment.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = fragment.sharedPrefs.edit();
					editor.putBoolean("dept", false);
					editor.commit();
				}
				if(fragment.cacheSyncing)
				{
					new Thread(new DeptCacheRunnable(this)).start();
				}
				fragment.bindSearchWatcher();
			}
			else
			{
				Message msg = new Message();
				msg.what = 3;
				fragment.handler.sendMessage(msg);
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			fragment.handler.sendMessage(msg);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			fragment.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(Throwable throwable, String content)
	{
		Message msg = new Message();
		msg.what = 4;
		fragment.handler.sendMessage(msg);
	}

	@Override
	public void onFinish()
	{
		// Closes the refresh header when the request finishes.
		fragment.refreshableView.finishRefreshing();
	}
}
