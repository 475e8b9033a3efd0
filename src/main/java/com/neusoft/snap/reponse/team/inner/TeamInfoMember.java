/*
 * A team member, Serializable so it can be put into an Intent or Bundle.
 */
package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

public class TeamInfoMember implements Serializable {
    // 成员用户id
    public String userId;
    // 成员名称
    public String name;
}
