package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;

/** Body of a team discussion (its bodyParameter json), filled by Gson. */
public class TeamDiscussContentResponse {
    public TeamDiscussContent content;
}
