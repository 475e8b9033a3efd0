/*
 * Parses a task list reply into one view object per task, copying eight string fields from each
 * entry. parseJson recreates the list on each call, so the getter returns null only before the
 * first parse and an empty list when tasks is empty. A missing key ends the loop with the tasks
 * read so far.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.WaitRecTaskVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitRecTaskResponse extends Response{
	
	private static final long serialVersionUID = 1L;
	
	private List<WaitRecTaskVO> mWaitRecTaskVOs = null;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		
		mWaitRecTaskVOs = new ArrayList<WaitRecTaskVO>();
		try {
			JSONObject resultJson = json.getJSONObject("result");
			JSONArray tasksArray = resultJson.getJSONArray("tasks");
			int len = tasksArray.length();
			for (int i = 0; i < len; i++) {
				WaitRecTaskVO vo = new WaitRecTaskVO();
				JSONObject taskJson = (JSONObject) tasksArray.get(i);
				vo.setTaskId(taskJson.getString("taskId"));
				vo.setPrincipalName(taskJson.getString("principalName"));
				vo.setCreatorName(taskJson.getString("creatorName"));
				vo.setPrincipalId(taskJson.getString("principalId"));
				vo.setState(taskJson.getString("state"));
				vo.setPlanFinishTime(taskJson.getString("planFinishTime"));
				vo.setCreatorId(taskJson.getString("creatorId"));
				vo.setTaskName(taskJson.getString("taskName"));
				mWaitRecTaskVOs.add(vo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<WaitRecTaskVO> getmWaitRecTaskVOs() {
		// The ternary returns the field unchanged in both cases, so callers receive the live list,
		// and changes made through it are seen by this response.
		return mWaitRecTaskVOs != null ? mWaitRecTaskVOs : null;
	}

}
