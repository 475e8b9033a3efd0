package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamMainFeed;

import java.util.List;

/** Team API answer, filled by Gson: code "0" is success. */
public class TeamMainFeedsResponse {
    public String code;
    public List<TeamMainFeed> feeds;
}
