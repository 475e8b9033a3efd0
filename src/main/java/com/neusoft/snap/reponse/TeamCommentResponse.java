package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamDiscussComment;

/** Team API answer, filled by Gson: code "0" is success. */
public class TeamCommentResponse {
    public String code;
    public TeamDiscussComment comment;
}
