/*
 * Plain serializable holder of meeting fields, with public members set and read directly. It has
 * no logic; the time values are longs and the member lists hold strings.
 */
package com.neusoft.snap.reponse;

import java.io.Serializable;
import java.util.List;

public class TeamMeetContent implements Serializable{

	public String teamId;

	public String meetingName;

	public String meetingSwitch;
	
	public String meetingSwitchNow;
	
	public List<String> memberNames;

	public String theme;

	public long time;

	public long modifyTime;
	
	public String place;

	public List<String> members;
	
	public String meetingId;
	
	public String userId;
	
	public String userName;
	
	public String operation;
	
	public long createTime;
	
	public String contentDisplay;
	
}
