/*
 * Parses a task list reply: parseJson sets result and msg from code and msg, then parseWaitVO
 * builds one view object per task and that list replaces the stored one. getWaitList returns the
 * constructor's empty list before parsing, and null after parsing an empty tasks array. A bad task
 * entry throws out of parseWaitVO, so the previous list is kept.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.WaitToVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitResponse extends Response{

	private static final long serialVersionUID = -7639637375120989631L;
	
	private  ArrayList<WaitToVO> waitList;
	
	public WaitResponse() {
		super();
		waitList= new ArrayList<WaitToVO>();
	}

	@Override
	public void parseJson(JSONObject json) {
		// The base parsing is not invoked here, so result and msg come only from these two keys.
		try {
			setResult(json.getString("code"));
			setMsg(json.getString("msg"));
			JSONObject resultJson = json.getJSONObject("result");
			JSONArray taskArray = resultJson.getJSONArray("tasks");

			setWaitList(parseWaitVO(taskArray));

		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Returns null for a null or empty array; otherwise one object per task, in order.
	 */
	private ArrayList<WaitToVO> parseWaitVO(JSONArray taskArray) throws JSONException {
		ArrayList<WaitToVO> taskList = null;
		if (taskArray != null && taskArray.length() > 0) {
			taskList = new ArrayList<WaitToVO>();
			int len = taskArray.length();
			for (int i = 0; i < len; i++) {
				WaitToVO task = new WaitToVO();
				JSONObject taskJson = taskArray.getJSONObject(i);
				
				task.setTaskId(taskJson.getString("taskId"));
				task.setTaskName(taskJson.getString("taskName"));
				task.setCreatorId(taskJson.getString("creatorId"));
				task.setPrincipalId(taskJson.getString("principalId"));
				task.setPrincipalName(taskJson.getString("principalName"));
				task.setPlanFinishTime(taskJson.getString("planFinishTime"));
				task.setCreatorName(taskJson.getString("creatorName"));
				
				taskList.add(task);
				
			}
		}
		return taskList;
	}

	public ArrayList<WaitToVO>  getWaitList() {
		return waitList;
	}

	public void setWaitList(ArrayList<WaitToVO> waitList) {
		this.waitList = waitList;
	}
	
}
