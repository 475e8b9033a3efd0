/*
 * Parses the calendar task reply: every element of result.tasks becomes a CalendarTaskVO in the
 * task list, and its planFinishTime also becomes a Date in a second list. Both lists are rebuilt
 * on each parseJson call and are null before the first one.
 */
package com.neusoft.snap.reponse;

import com.neusoft.nmaf.network.http.Response;
import com.neusoft.snap.vo.CalendarTaskVO;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 此Reponse用于处理日历Tag服务解析工具类
 */
public class CalendarTaskResponse extends Response {

	/**
	 * 日历任务集合
	 */
	private ArrayList<CalendarTaskVO> list;

	private static final long serialVersionUID = 1L;

	Date date;

	private ArrayList<Date> dates;

	public CalendarTaskResponse() {
		super();
	}

	/**
	 * 
	 * 解析JSon
	 * 
	 * @param jsonObject
	 * 
	 */
	public void parseJson(JSONObject jsonObject) {
		super.parseJson(jsonObject);

		// temp初始化
		list = new ArrayList<CalendarTaskVO>();
		dates = new ArrayList<Date>();

		try {
			
			// 获取任务列表
			JSONArray array = jsonObject.getJSONObject("result").getJSONArray("tasks");
			int arrayLen = array.length();

			for (int i = 0; i < arrayLen; i++) {

				CalendarTaskVO task = new CalendarTaskVO();

				JSONObject taskJson = array.getJSONObject(i);

				task.setTaskId(taskJson.getString("taskId"));
				task.setTaskName(taskJson.getString("taskName"));
				task.setState(taskJson.getInt("state"));
				task.setPrincipalName(taskJson.getString("principalName"));
				task.setPrincipalId(taskJson.getString("principalId"));
				task.setCreatorId(taskJson.getString("creatorId"));
				task.setCreatorName(taskJson.getString("creatorName"));
				// planFinishTime is read as milliseconds and feeds both the VO and the Date below;
				// since this read has already succeeded and nothing between the two adds can
				// throw, dates stays index-aligned with list.
				task.setPlanFinishTime(taskJson.getLong("planFinishTime"));
				list.add(task);
				
				date = new Date(taskJson.getLong("planFinishTime"));
				dates.add(date);
				date = null;
				
			}
		} catch (JSONException e) {
			// A malformed task stops parsing; tasks read before it stay in both lists.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 获取日历Taskvo list
	 * 
	 * @return
	 * 
	 */
	public ArrayList<CalendarTaskVO> getList() {
		return list;
	}

	/**
	 * 
	 * 获取Date日期列表
	 * 
	 * @return
	 * 
	 */
	public ArrayList<Date> getDates() {
		return dates;
	}
	
	
}
