package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamInfo;

import java.util.List;

/** Team API answer, filled by Gson: code "0" is success. */
public class TeamInfoResponse {
    public String code;
    public List<TeamInfo> data;
}
