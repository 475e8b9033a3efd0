package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamDiscussDetail;

/** Team API answer, filled by Gson: code "0" is success. */
public class TeamDiscussDetailResponse {
    public String code;
    public TeamDiscussDetail discussion;
}
