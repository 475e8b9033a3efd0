package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamMainData;

import java.util.List;

/** Team API answer, filled by Gson: code "0" is success. */
public class TeamMainResponse {
    public String code;
    public List<TeamMainData> data;
}
