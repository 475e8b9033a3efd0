/*
 * Handles the server reply to a delete request by removing the selected row on success or showing
 * a toast otherwise; the start and finish hooks do nothing.
 */
package com.neusoft.snap.adapter;

import android.widget.Toast;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseCallback extends HttpResponseHandler
{
	final FileListAdapter3 adapter;

	DeleteResponseCallback(FileListAdapter3 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onSuccess(int statusCode, JSONObject response)
	{
		super.onSuccess(statusCode, response);
		
		try
		{
			String errcode = response.getString("errcode");
			String errmsg = response.getString("errmsg");
			// An errcode of "0" means success; the row removed is whatever selectedIndex holds
			// when the reply arrives, so the selection must still point at the deleted entry.
			if ("0".equals(errcode))
			{
				adapter.fileList.remove(adapter.selectedIndex);
				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(adapter.context, errmsg, Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable error, String content)
	{
		Toast.makeText(adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onFinish()
	{
	}
}
