package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamMeetDetail;

/** Team API answer, filled by Gson: code "0" is success. */
public class TeamMeetDetailResponse {
    public String code;
    public TeamMeetDetail discussion;
}
