package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Groups area: interest groups (group/*: list, join and apply, create, home page, members and their
 * roles, applications, profile, quit; kept in Data.groups with type "interest", so that the feed
 * area's publish scopes, visibility and follows apply to them) with their posts and questions
 * (feed/group, microblog/question/*, read from the feed area's posts), team groups (team/*, kept
 * beside their chat group in Data.groups, type "3"), their discussions and meeting posts
 * (discussion/*), meetings (meeting/*), the do-not-disturb switch (groupmsg/*) and avatar uploads.
 */
public class GroupsArea {
    static final String M = "/co/mobile/", IM = "/snap-app-im/", F = "/snap-engine-file/";
    /** interest groups (the same objects as in Data.groups): id, name, description, announcement, publicity, creatorId, logo, roles {userId: role}, members [] */
    public final Map<String, JSONObject> groups = Collections.synchronizedMap(new LinkedHashMap<>());
    /** join applications: applicationId, groupId, userId */
    public final Map<String, JSONObject> applications = Collections.synchronizedMap(new LinkedHashMap<>());
    /** teams: teamId, introduce, avatar, creatorId, admins []; name and members live in the chat group */
    public final Map<String, JSONObject> teams = Collections.synchronizedMap(new LinkedHashMap<>());
    /** team posts: id, teamId, feedType (discussion or meeting), sourceUserId, body, meetingId, createTime, likes [], comments [] */
    public final Map<String, JSONObject> discussions = Collections.synchronizedMap(new LinkedHashMap<>());
    /** meetings: meetingId, discussionId, teamId, userId, meetingName, theme, place, time, members [], meetingSwitch, createTime, modifyTime */
    public final Map<String, JSONObject> meetings = Collections.synchronizedMap(new LinkedHashMap<>());
    /** do-not-disturb per "userId/groupId": "0" notify, "1" quiet */
    public final Map<String, String> msgStatus = Collections.synchronizedMap(new LinkedHashMap<>());
    /** uploaded avatars by "id_avatarType" (a team's cover also as "teamId_discussionGroup", the id the group lists read) */
    public final Map<String, byte[]> avatars = Collections.synchronizedMap(new LinkedHashMap<>());
    /** when each avatar was uploaded (ms), by the same key */
    public final Map<String, Long> avatarDates = Collections.synchronizedMap(new LinkedHashMap<>());
    private final AtomicLong ids = new AtomicLong(100);
    private Data data;
    private FeedArea feed;

    void register(Routes routes, StubServer server) {
        data = server.data;
        feed = routes.feed;
        try {
            seed(data.seed);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        interestGroups(routes);
        teamGroups(routes);
        discussionsAndMeetings(routes);
        // the members of a chat group (a team is one) for the member pickers: {datas: [{id, name}]}
        server.chat.onSubscribe("/topic/group/users/", (c, dest, h, body) -> {
            JSONArray a = new JSONArray();
            for (String uid : teamMembers(dest.substring("/topic/group/users/".length()))) {
                a.put(new JSONObject().put("id", uid).put("name", data.users.get(uid).name));
            }
            server.chat.message(c, dest, new JSONObject().put("datas", a));
        });
        routes.on(F + "mobile/avatar/upload", r -> {
            byte[] image = r.files.get("image");
            if (image == null || image.length == 0) {
                return reply(1, "没有上传图片");
            }
            putAvatar(r.get("id") + "_" + r.get("avatarType", "user"), image);
            return ok();
        });
    }

    void putAvatar(String key, byte[] image) {
        avatars.put(key, image);
        avatarDates.put(key, System.currentTimeMillis());
    }

    /** A team's cover (the id of an uploaded avatar) is the team's group avatar too. */
    void setCover(String teamId, String avatar) {
        if (avatars.containsKey(avatar + "_user")) {
            putAvatar(teamId + "_discussionGroup", avatars.get(avatar + "_user"));
        }
    }

    private void seed(JSONObject seed) throws Exception {
        JSONArray gs = seed.optJSONArray("interestGroups");
        for (int i = 0; gs != null && i < gs.length(); i++) {
            JSONObject g = new JSONObject(gs.getJSONObject(i).toString());
            JSONArray apply = (JSONArray) g.remove("applicants");
            newGroup(g.put("type", "interest").put("logo", ""));
            for (int j = 0; apply != null && j < apply.length(); j++) {
                String id = next("ap");
                applications.put(id, new JSONObject().put("applicationId", id).put("groupId", g.getString("id")).put("userId", apply.getString(j)));
            }
        }
        JSONArray ts = seed.optJSONArray("teams");
        for (int i = 0; ts != null && i < ts.length(); i++) {
            JSONObject t = ts.getJSONObject(i);
            newTeam(t.getString("teamId"), t.getString("teamName"), t.getString("introduce"), "", t.getString("creatorId"), t.getJSONArray("members"));
            teams.get(t.getString("teamId")).put("admins", t.getJSONArray("admins"));
            JSONArray ps = t.optJSONArray("posts");
            for (int j = 0; ps != null && j < ps.length(); j++) {
                JSONObject p = ps.getJSONObject(j);
                if (p.has("meetingName")) {
                    newMeeting(t.getString("teamId"), p.getString("userId"), p);
                } else {
                    newDiscussion(t.getString("teamId"), p.getString("userId"), new JSONObject().put("text", p.getString("text")).put("imgList", ""));
                }
            }
        }
    }

    String next(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    static String me(Req r) {
        Data.User u = r.user();
        if (u == null) {
            throw new IllegalStateException("未登录");
        }
        return u.id;
    }

    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    /** A comma-joined list as an array. */
    static JSONArray list(String joined) {
        return new JSONArray(joined.isEmpty() ? new ArrayList<>() : java.util.Arrays.asList(joined.split(",")));
    }

    static JSONArray without(JSONArray a, String value) {
        JSONArray out = new JSONArray();
        for (String s : strings(a)) {
            if (!s.equals(value)) {
                out.put(s);
            }
        }
        return out;
    }

    static <T> List<T> copy(Map<String, T> map) {
        synchronized (map) {
            return new ArrayList<>(map.values());
        }
    }

    // ---- interest groups ----

    void newGroup(JSONObject g) throws Exception {
        data.addGroup(g);
        groups.put(g.optString("id"), g);
        setRole(g, null, null);
    }

    String role(JSONObject g, String userId) {
        return g.optJSONObject("roles").optString(userId, "");
    }

    /** Sets the user's role in the group (null role: removes the user) and keeps the members list in step. */
    void setRole(JSONObject g, String userId, String role) throws Exception {
        JSONObject roles = g.getJSONObject("roles");
        if (userId != null) {
            roles.remove(userId);
            roles.putOpt(userId, role);
        }
        g.put("members", roles.names() == null ? new JSONArray() : roles.names());
    }

    boolean follows(String userId, JSONObject g) {
        return feed.following(userId).contains(g.optString("id"));
    }

    boolean manages(JSONObject g, String userId) {
        String role = role(g, userId);
        return role.equals("owner") || role.equals("administrator");
    }

    boolean applied(String groupId, String userId) {
        for (JSONObject a : copy(applications)) {
            if (a.optString("groupId").equals(groupId) && a.optString("userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The feed area's posts into an interest group, newest first; only questions when asked. */
    List<FeedArea.Post> groupPosts(String groupId, boolean questions) {
        List<FeedArea.Post> out = new ArrayList<>();
        for (FeedArea.Post p : feed.posts) {
            if (!p.deleted && p.scopeId.equals(groupId) && (!questions || FeedArea.QUESTION.equals(p.type))) {
                out.add(p);
            }
        }
        return out;
    }

    /** One page of posts for the user: after the feedId cursor, or by page number. */
    Object postPage(Req r, List<FeedArea.Post> list) throws Exception {
        int from = (Math.max(1, Integer.parseInt(r.get("page", "1"))) - 1) * 10;
        for (int i = 0; i < list.size() && !r.get("feedId", "").isEmpty(); i++) {
            from = list.get(i).feedId.equals(r.get("feedId")) ? i + 1 : from;
        }
        JSONArray a = new JSONArray();
        for (int i = from; i < list.size() && i < from + 10; i++) {
            a.put(feed.item(list.get(i), r.user()));
        }
        return ok("result", new JSONObject().put("feeds", a));
    }

    JSONObject member(Data.User u, String role) throws Exception {
        return new JSONObject().put("userId", u.id).put("userName", u.name).put("mobilephone", u.mobile).put("email", u.email)
                .put("avatarUrl", "").put("relation", "colleague").put("role", role).put("gender", u.seed.optString("sex"))
                .put("dept", data.deptName(u.deptId)).put("pos", u.position);
    }

    private void interestGroups(Routes routes) {
        routes.on(M + "group/all", r -> {
            String me = me(r);
            JSONArray a = new JSONArray();
            for (JSONObject g : copy(groups)) {
                boolean member = !role(g, me).isEmpty();
                if (!member && "private_customer".equals(g.optString("publicity"))) {
                    continue;
                }
                a.put(new JSONObject().put("groupId", g.getString("id")).put("name", g.getString("name"))
                        .put("description", g.optString("description")).put("owner", g.getString("creatorId"))
                        .put("publicity", g.getString("publicity")).put("groupSmallLogo", AccountArea.logo(r, g))
                        .put("adminState", String.valueOf(manages(g, me))).put("memberState", String.valueOf(member))
                        .put("applyState", String.valueOf(applied(g.getString("id"), me))).put("followState", String.valueOf(follows(me, g))));
            }
            return ok("result", new JSONObject().put("groups", a));
        });
        routes.on(M + "group/member/join", r -> {
            String me = me(r);
            JSONObject g = groups.get(r.get("groupId", ""));
            if (g == null || !role(g, me).isEmpty()) {
                return reply(1, g == null ? "群组不存在" : "你已是该群成员");
            }
            if (!"public".equals(g.optString("publicity"))) {
                return reply(1, "该群需申请加入");
            }
            setRole(g, me, "ordinary_member");
            return ok();
        });
        routes.on(M + "group/member/apply/join", r -> {
            String me = me(r);
            JSONObject g = groups.get(r.get("groupId", ""));
            if (g == null || !role(g, me).isEmpty() || applied(g.getString("id"), me)) {
                return reply(1, g == null ? "群组不存在" : "你已是该群成员或已申请");
            }
            String id = next("ap");
            applications.put(id, new JSONObject().put("applicationId", id).put("groupId", g.getString("id")).put("userId", me));
            return ok();
        });
        routes.on(M + "group/create", r -> {
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                return reply(1, "群名称不能为空");
            }
            for (JSONObject g : copy(groups)) {
                if (g.getString("name").equals(name)) {
                    return reply(1, "群名称已存在");
                }
            }
            String id = next("ig");
            newGroup(new JSONObject().put("id", id).put("type", "interest").put("name", name).put("description", r.get("description", ""))
                    .put("announcement", "").put("publicity", r.get("publicity", "public")).put("creatorId", me(r)).put("logo", "")
                    .put("roles", new JSONObject().put(me(r), "owner")));
            return reply(0, "创建成功", "result", new JSONObject().put("groupId", id));
        });
        routes.on(M + "group/home", r -> {
            String me = me(r);
            JSONObject g = groups.get(r.get("groupId", ""));
            if (g == null) {
                return reply(1, "群组不存在");
            }
            return ok("result", new JSONObject().put("name", g.getString("name")).put("description", g.optString("description"))
                    .put("announcement", g.optString("announcement")).put("publicity", g.getString("publicity"))
                    .put("owner", g.getString("creatorId")).put("groupSmallLogo", AccountArea.logo(r, g)).put("groupLargeLogo", AccountArea.logo(r, g))
                    .put("memberAmount", String.valueOf(g.getJSONArray("members").length()))
                    .put("feedAmount", String.valueOf(groupPosts(g.getString("id"), false).size()))
                    .put("questionAmount", String.valueOf(groupPosts(g.getString("id"), true).size()))
                    .put("memberState", !role(g, me).isEmpty()).put("followState", follows(me, g)));
        });
        routes.on(M + "feed/group", r -> {
            JSONObject g = groups.get(r.get("groupId", ""));
            return g == null || role(g, me(r)).isEmpty() && !"public".equals(g.optString("publicity"))
                    ? reply(1, "没有权限查看") : postPage(r, groupPosts(g.getString("id"), false));
        });
        routes.on(M + "microblog/question/amount", r -> {
            int all = 0, resolved = 0;
            for (FeedArea.Post p : groupPosts(r.get("scopeId", ""), true)) {
                all++;
                resolved += p.bestAnswer != null ? 1 : 0;
            }
            return ok("result", new JSONObject().put("amounts", new JSONObject().put("questionAmount", String.valueOf(all))
                    .put("resolvedQuestionAmount", String.valueOf(resolved)).put("unresolvedQuestionAmount", String.valueOf(all - resolved))));
        });
        String[] kinds = {"obtainall", "obtainanswered", "obtainunanswered"};
        for (String kind : kinds) {
            routes.on(M + "microblog/question/scope/" + kind, r -> {
                List<FeedArea.Post> list = new ArrayList<>();
                for (FeedArea.Post p : groupPosts(r.get("scopeId", ""), true)) {
                    if (kind.equals(kinds[0]) || kind.equals(kinds[1]) == (p.bestAnswer != null)) {
                        list.add(p);
                    }
                }
                return postPage(r, list);
            });
        }
        routes.on(M + "group/member/view", r -> {
            String me = me(r);
            JSONObject g = groups.get(r.get("groupId", ""));
            if (g == null || role(g, me).isEmpty() && !"public".equals(g.optString("publicity"))) {
                return reply(1, "没有权限查看成员");
            }
            JSONArray a = new JSONArray();
            for (String uid : strings(g.getJSONArray("members"))) {
                a.put(member(data.users.get(uid), role(g, uid)));
            }
            return ok("result", new JSONObject().put("members", a));
        });
        routes.on(M + "group/member/application/view", r -> {
            JSONObject g = groups.get(r.get("groupId", ""));
            if (g == null || !manages(g, me(r))) {
                return reply(1, "没有权限审核申请");
            }
            int page = Integer.parseInt(r.get("page", "1"));
            JSONArray a = new JSONArray();
            int i = 0;
            for (JSONObject ap : copy(applications)) {
                if (ap.getString("groupId").equals(g.getString("id")) && i++ >= (page - 1) * 10 && a.length() < 10) {
                    JSONObject m = member(data.users.get(ap.getString("userId")), "");
                    a.put(new JSONObject().put("applicationId", ap.getString("applicationId")).put("userName", m.getString("userName"))
                            .put("avatarUrl", "").put("dept", m.getString("dept")).put("pos", m.getString("pos")).put("flag", 0));
                }
            }
            return ok("result", new JSONObject().put("members", a));
        });
        routes.on(M + "group/member/application/handle", r -> {
            List<String> agree = strings(r.json.optJSONArray("agreeApplicationIdList"));
            List<String> all = new ArrayList<>(agree);
            all.addAll(strings(r.json.optJSONArray("rejectApplicationIdList")));
            for (String id : all) {
                JSONObject ap = applications.get(id);
                if (ap == null || !manages(groups.get(ap.getString("groupId")), me(r))) {
                    return reply(1, "申请不存在或没有权限");
                }
            }
            if (all.isEmpty()) {
                return reply(1, "请选择要处理的申请");
            }
            for (String id : all) {
                JSONObject ap = applications.remove(id);
                if (agree.contains(id)) {
                    setRole(groups.get(ap.getString("groupId")), ap.getString("userId"), "ordinary_member");
                }
            }
            return reply(0, "处理成功");
        });
        routes.on(M + "group/member/admin/set", r -> setAdmin(r, "administrator"));
        routes.on(M + "group/member/admin/cancel", r -> setAdmin(r, "ordinary_member"));
        routes.on(M + "group/member/remove", r -> {
            String me = me(r);
            JSONObject g = groups.get(r.get("groupId", ""));
            String target = r.get("memberId", "");
            String role = g == null ? "" : role(g, target);
            if (g == null || !manages(g, me) || role.isEmpty() || role.equals("owner")
                    || role.equals("administrator") && !role(g, me).equals("owner")) {
                return reply(1, "没有权限移除该成员");
            }
            setRole(g, target, null);
            return ok();
        });
        routes.on(M + "group/member/invite", r -> {
            JSONObject g = groups.get(r.get("groupId", ""));
            List<String> users = strings(r.json.optJSONArray("userIds"));
            if (g == null || role(g, me(r)).isEmpty()) {
                return reply(1, "没有权限邀请成员");
            }
            if (users.isEmpty()) {
                return reply(1, "请选择成员");
            }
            for (String uid : users) {
                if (data.users.containsKey(uid) && role(g, uid).isEmpty()) {
                    setRole(g, uid, "ordinary_member");
                }
            }
            return ok();
        });
        routes.on(M + "group/member/quit", r -> {
            String me = me(r);
            JSONObject g = groups.get(r.get("groupId", ""));
            if (g == null || role(g, me).isEmpty() || role(g, me).equals("owner")) {
                return reply(1, g == null || role(g, me).isEmpty() ? "你不是该群成员" : "群主不能退出群组");
            }
            setRole(g, me, null);
            return reply(0, "已退出该群组");
        });
        for (String field : new String[]{"description", "announcement"}) {
            routes.on(M + "group/" + field + "/edit", r -> {
                JSONObject g = groups.get(r.get("groupId", ""));
                if (g == null || !role(g, me(r)).equals("owner")) {
                    return reply(1, "只有群主可以修改");
                }
                g.put(field, r.get(field, ""));
                return reply(0, "保存成功");
            });
        }
        routes.on(M + "avatar/group/update", r -> {
            JSONObject g = groups.get(r.get("id", ""));
            if (g == null || !role(g, me(r)).equals("owner") || !avatars.containsKey(g.getString("id") + "_group")) {
                return reply(1, "修改头像失败");
            }
            g.put("logo", g.getString("id") + "_group");
            return ok();
        });
    }

    private Object setAdmin(Req r, String newRole) throws Exception {
        JSONObject g = groups.get(r.get("groupId", ""));
        String target = r.get("memberId", "");
        if (g == null || !role(g, me(r)).equals("owner") || role(g, target).isEmpty() || role(g, target).equals("owner")) {
            return reply(1, "只有群主可以设置管理员");
        }
        setRole(g, target, newRole);
        return ok();
    }

    // ---- teams ----

    public List<String> teamMembers(String teamId) {
        JSONObject g = data.group(teamId);
        return g == null ? new ArrayList<>() : strings(g.optJSONArray("members"));
    }

    JSONObject newTeam(String id, String name, String introduce, String avatar, String creator, JSONArray members) throws Exception {
        data.addGroup(new JSONObject().put("id", id).put("name", name).put("creatorId", creator).put("type", "3").put("members", members));
        JSONObject t = new JSONObject().put("teamId", id).put("introduce", introduce).put("avatar", avatar)
                .put("creatorId", creator).put("admins", new JSONArray().put(creator));
        teams.put(id, t);
        return t;
    }

    /** The team of the request (teamId) when the user is a member, else null. */
    JSONObject team(Req r, String key) {
        JSONObject t = teams.get(r.get(key, ""));
        return t != null && teamMembers(t.optString("teamId")).contains(me(r)) ? t : null;
    }

    boolean teamAdmin(JSONObject t, String userId) {
        return strings(t.optJSONArray("admins")).contains(userId);
    }

    /** A user as the team screens show one: name, position, company (top department) and department. */
    JSONObject person(JSONObject into, String prefix, String userId) throws Exception {
        Data.User u = data.users.get(userId);
        return into.put(prefix + "Name", u.name).put(prefix + "Position", u.position)
                .put(prefix + "Company", data.deptName(data.rootDept(u.deptId))).put(prefix + "Dept", data.deptName(u.deptId));
    }

    private void teamGroups(Routes routes) {
        routes.on(IM + "team/create", r -> {
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                return reply("1", "团队名称不能为空");
            }
            String id = next("t");
            newTeam(id, name, r.get("introduce", ""), r.get("avatar", ""), me(r), new JSONArray().put(me(r)));
            setCover(id, r.get("avatar", ""));
            return ok("data", new JSONObject().put("discussionGroupId", id).put("discussionGroupName", name));
        });
        routes.on(IM + "team/home", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null) {
                return reply("1", "你不是该团队成员");
            }
            return ok("data", new JSONArray().put(new JSONObject().put("teamName", data.group(t.getString("teamId")).optString("name"))
                    .put("creatorId", t.getString("creatorId")).put("avatar", t.optString("avatar"))
                    .put("memberCount", teamMembers(t.getString("teamId")).size()).put("fileCount", routes.disk.fileCount("g:" + t.getString("teamId")))
                    .put("feeds", feeds(t.getString("teamId"), null, me(r)))));
        });
        routes.on(IM + "team/feeds", r -> {
            JSONObject t = team(r, "teamId");
            return t == null ? reply("1", "你不是该团队成员") : ok("feeds", feeds(t.getString("teamId"), r.get("feedId"), me(r)));
        });
        routes.on(IM + "team/detail", r -> {
            String me = me(r);
            JSONObject t = team(r, "teamId");
            if (t == null) {
                return reply("1", "你不是该团队成员");
            }
            String id = t.getString("teamId");
            JSONArray members = new JSONArray();
            for (String uid : teamMembers(id)) {
                members.put(new JSONObject().put("userId", uid).put("name", data.users.get(uid).name));
            }
            return ok("data", new JSONArray().put(new JSONObject().put("teamId", id).put("teamName", data.group(id).optString("name"))
                    .put("introduce", t.optString("introduce")).put("avatar", t.optString("avatar")).put("memberCount", members.length())
                    .put("creatorId", t.getString("creatorId")).put("creatorName", data.users.get(t.getString("creatorId")).name)
                    .put("type", "3").put("adminUserIds", t.getJSONArray("admins")).put("members", members)
                    .put("notifyStatus", Integer.parseInt(msgStatus.getOrDefault(me + "/" + id, "0"))).put("messageTop", 0)));
        });
        routes.on(IM + "team/detail/update", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null || !teamAdmin(t, me(r))) {
                return reply("1", "只有管理员可以修改团队信息");
            }
            if (r.params.containsKey("name")) {
                if (r.get("name").trim().isEmpty()) {
                    return reply("1", "团队名称不能为空");
                }
                data.group(t.getString("teamId")).put("name", r.get("name").trim());
            }
            for (String field : new String[]{"introduce", "avatar"}) {
                if (r.params.containsKey(field)) {
                    t.put(field, r.get(field));
                }
            }
            setCover(t.getString("teamId"), r.get("avatar", ""));
            return reply("0", "修改成功");
        });
        routes.on(IM + "team/dissolve", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null || !t.getString("creatorId").equals(me(r))) {
                return reply("1", "只有组长可以解散团队");
            }
            String id = t.getString("teamId");
            teams.remove(id);
            data.removeGroup(id);
            discussions.values().removeIf(d -> d.optString("teamId").equals(id));
            meetings.values().removeIf(m -> m.optString("teamId").equals(id));
            return reply("0", "团队已解散");
        });
        routes.on(IM + "team/members", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null) {
                return reply("1", "你不是该团队成员");
            }
            JSONArray a = new JSONArray();
            for (String uid : teamMembers(t.getString("teamId"))) {
                Data.User u = data.users.get(uid);
                a.put(new JSONObject().put("userId", uid).put("userName", u.name).put("pos", u.position).put("mobilephone", u.mobile)
                        .put("email", u.email).put("gender", u.seed.optString("sex")).put("teamAdmin", teamAdmin(t, uid)));
            }
            return ok("data", a);
        });
        routes.on(IM + "group/invite", r -> {
            String id = r.get("discussionGroupId", "");
            JSONObject g = data.group(id), t = teams.get(id);
            List<String> users = strings(list(r.get("ids", "")));
            if (g == null || "interest".equals(g.optString("type")) || !teamMembers(id).contains(me(r)) || t != null && !teamAdmin(t, me(r))) {
                return reply("1", "没有权限邀请成员");
            }
            if (users.isEmpty()) {
                return reply("1", "请选择成员");
            }
            List<String> added = new ArrayList<>();
            for (String uid : users) {
                if (data.users.containsKey(uid) && !teamMembers(id).contains(uid)) {
                    g.getJSONArray("members").put(uid);
                    added.add(uid);
                }
            }
            // the members hear of the change, the new ones of the group
            routes.chat.groupChanged(g, "user", "");
            routes.chat.groupJoined(g, added, data.users.get(me(r)).name + "邀请你加入了群组");
            return reply("0", "邀请成功");
        });
        routes.on(IM + "team/member/setadmin", r -> teamMember(r, "setadmin"));
        routes.on(IM + "team/member/canceladmin", r -> teamMember(r, "canceladmin"));
        routes.on(IM + "team/member/remove", r -> teamMember(r, "remove"));
        routes.on(IM + "groupmsg/setstatus", r -> {
            if (!teamMembers(r.get("groupId", "")).contains(me(r)) || !r.get("status", "").matches("[01]")) {
                return reply("1", "设置失败");
            }
            msgStatus.put(me(r) + "/" + r.get("groupId"), r.get("status"));
            return reply("0", "设置成功");
        });
        // a chat group's details read status 0 as "do not disturb" (the chat's own rule): a group never set notifies
        routes.on(IM + "groupmsg/obtain", r -> reply("0", "成功", "data",
                new JSONObject().put("status", Integer.parseInt(msgStatus.getOrDefault(me(r) + "/" + r.get("groupId", ""), "1")))));
    }

    private Object teamMember(Req r, String action) throws Exception {
        String me = me(r);
        JSONObject t = team(r, "teamId");
        String target = r.get("userId", "");
        boolean quit = action.equals("remove") && target.equals(me);
        if (t == null || !teamMembers(t.getString("teamId")).contains(target) || target.equals(t.getString("creatorId"))
                || !quit && !teamAdmin(t, me)) {
            return reply(1, "没有权限");
        }
        JSONArray admins = without(t.getJSONArray("admins"), target);
        if (action.equals("setadmin")) {
            admins.put(target);
        } else if (action.equals("remove")) {
            JSONObject g = data.group(t.getString("teamId"));
            g.put("members", without(g.getJSONArray("members"), target));
        }
        t.put("admins", admins);
        return ok();
    }

    // ---- team posts: discussions and meetings ----

    /** A discussion post; its body is what the app reads back: {"content": {"text", "imgList"}}. */
    JSONObject newDiscussion(String teamId, String userId, JSONObject content) throws Exception {
        String id = next("d");
        JSONObject d = new JSONObject().put("id", id).put("teamId", teamId).put("feedType", "discussion").put("sourceUserId", userId)
                .put("body", new JSONObject().put("content", content).toString()).put("createTime", System.currentTimeMillis()).put("likes", new JSONArray()).put("comments", new JSONArray());
        discussions.put(id, d);
        return d;
    }

    JSONObject newMeeting(String teamId, String userId, JSONObject fields) throws Exception {
        JSONObject d = newDiscussion(teamId, userId, new JSONObject()).put("feedType", "meeting");
        String id = next("m");
        JSONObject m = new JSONObject().put("meetingId", id).put("discussionId", d.getString("id")).put("teamId", teamId)
                .put("userId", userId).put("createTime", d.getLong("createTime")).put("meetingSwitch", "1").put("operation", "create");
        meetings.put(id, m);
        d.put("meetingId", id);
        return setMeeting(m, fields);
    }

    JSONObject setMeeting(JSONObject m, JSONObject fields) throws Exception {
        for (String f : new String[]{"meetingName", "theme", "place", "time", "meetingSwitch"}) {
            if (fields.has(f)) {
                m.put(f, fields.getString(f));
            }
        }
        if (fields.has("members")) {
            m.put("members", list(fields.getString("members")));
        }
        return m.put("modifyTime", System.currentTimeMillis());
    }

    /** A meeting as the app reads it (MeetingVO, TeamMeetContent); a started meeting counts as ended ("2"). */
    JSONObject meetingJson(JSONObject m) throws Exception {
        JSONArray names = new JSONArray();
        for (String uid : strings(m.optJSONArray("members"))) {
            names.put(data.users.containsKey(uid) ? data.users.get(uid).name : uid);
        }
        String now = "1".equals(m.getString("meetingSwitch")) && Long.parseLong(m.getString("time")) < System.currentTimeMillis()
                ? "2" : m.getString("meetingSwitch");
        String userName = data.users.get(m.getString("userId")).name;
        return new JSONObject(m.toString()).put("memberNames", names).put("meetingSwitchNow", now).put("userName", userName)
                .put("time", m.getString("time")).put("createTime", String.valueOf(m.getLong("createTime")))
                .put("contentDisplay", userName + ("0".equals(now) ? "取消了会议：" : "发起了会议：") + m.getString("meetingName"));
    }

    JSONObject meetingContent(JSONObject m) throws Exception {
        JSONObject c = meetingJson(m);
        return c.put("time", Long.parseLong(c.getString("time"))).put("createTime", m.getLong("createTime"));
    }

    /** One page (10) of a team's posts, newest first, after the given post id. */
    JSONArray feeds(String teamId, String after, String me) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject d : copy(discussions)) {
            if (d.getString("teamId").equals(teamId)) {
                all.add(0, d);
            }
        }
        JSONArray out = new JSONArray();
        boolean started = after == null || after.isEmpty();
        for (JSONObject d : all) {
            if (started && out.length() < 10) {
                JSONObject m = meetings.get(d.optString("meetingId"));
                out.put(person(new JSONObject(), "sourceUser", d.getString("sourceUserId")).put("id", d.getString("id"))
                        .put("feedType", d.getString("feedType")).put("sourceUserId", d.getString("sourceUserId")).put("titleParameter", "")
                        .put("place", m == null ? "" : m.getString("place"))
                        .put("bodyParameter", m == null ? d.getString("body") : meetingContent(m).toString())
                        .put("likeCount", d.getJSONArray("likes").length()).put("commentCount", d.getJSONArray("comments").length())
                        .put("createTime", String.valueOf(d.getLong("createTime"))).put("likeStatus", strings(d.getJSONArray("likes")).contains(me)));
            }
            started |= d.getString("id").equals(after);
        }
        return out;
    }

    /** The team post of the request when the user is a member of its team, else null. */
    JSONObject discussion(Req r, String key) {
        JSONObject d = discussions.get(r.get(key, ""));
        return d != null && teamMembers(d.optString("teamId")).contains(me(r)) ? d : null;
    }

    private void discussionsAndMeetings(Routes routes) {
        routes.on(IM + "discussion/create", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null) {
                return reply("1", "你不是该团队成员");
            }
            JSONObject content = new JSONObject(r.get("content", "{}"));
            if (content.optString("text").trim().isEmpty()) {
                return reply("1", "请输入内容");
            }
            newDiscussion(t.getString("teamId"), me(r), content).put("referUsers", list(r.get("referUsers", "")));
            return reply("0", "发布成功");
        });
        routes.on(IM + "discussion/detail", r -> {
            String me = me(r);
            JSONObject d = discussion(r, "discussionId");
            if (d == null) {
                return reply("0", "该动态已删除", "discussion", new JSONObject());
            }
            int page = Integer.parseInt(r.get("page", "1"));
            List<JSONObject> comments = new ArrayList<>();
            for (int i = d.getJSONArray("comments").length() - 1; i >= 0; i--) {
                comments.add(d.getJSONArray("comments").getJSONObject(i));
            }
            JSONObject out = new JSONObject().put("likeCount", d.getJSONArray("likes").length()).put("commentCount", comments.size())
                    .put("likeStatus", strings(d.getJSONArray("likes")).contains(me))
                    .put("comments", new JSONArray(comments.subList(Math.min((page - 1) * 10, comments.size()), Math.min(page * 10, comments.size()))));
            JSONObject m = meetings.get(d.optString("meetingId"));
            if (m != null) {
                out.put("bodyParameter", meetingContent(m));
            } else {
                person(out, "sourceUser", d.getString("sourceUserId")).put("id", d.getString("id")).put("bodyParameter", d.getString("body"))
                        .put("createTime", d.getLong("createTime")).put("sourceUserId", d.getString("sourceUserId"));
            }
            return ok("discussion", out);
        });
        routes.on(IM + "discussion/support", r -> like(r, true));
        routes.on(IM + "discussion/cancelsupport", r -> like(r, false));
        routes.on(IM + "discussion/comment", r -> {
            JSONObject d = discussion(r, "commentedId");
            if (d == null) {
                return reply("1", "该动态已删除");
            }
            if (r.get("content", "").trim().isEmpty()) {
                return reply("1", "请输入评论内容");
            }
            JSONObject c = new JSONObject().put("commenter", me(r)).put("commenterName", r.user().name)
                    .put("content", r.get("content")).put("time", System.currentTimeMillis());
            d.getJSONArray("comments").put(c);
            return ok("comment", c);
        });
        routes.on(IM + "discussion/delete", r -> {
            JSONObject d = discussion(r, "discussionId");
            if (d == null || !d.getString("sourceUserId").equals(me(r))) {
                return reply("1", "只能删除自己发布的动态");
            }
            discussions.remove(d.getString("id"));
            meetings.remove(d.optString("meetingId"));
            return reply("0", "删除成功");
        });
        routes.on(IM + "meeting/list", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null) {
                return reply("1", "你不是该团队成员");
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : copy(meetings)) {
                if (m.getString("teamId").equals(t.getString("teamId"))) {
                    list.add(0, meetingJson(m));
                }
            }
            return ok("meetings", new JSONArray(r.page(list, 10)));
        });
        routes.on(IM + "meeting/create", r -> {
            JSONObject t = team(r, "teamId");
            if (t == null) {
                return reply("1", "你不是该团队成员");
            }
            String check = checkMeeting(r);
            if (check != null) {
                return reply("1", check);
            }
            JSONObject m = newMeeting(t.getString("teamId"), me(r), new JSONObject(r.params));
            // the members called hear of it from the meeting notices
            routes.chat.notice("meeting", "会议通知", strings(without(m.optJSONArray("members"), me(r))),
                    new JSONObject().put("msg", data.users.get(me(r)).name + "邀请您参加会议：" + m.getString("meetingName")));
            return reply("0", "创建会议成功");
        });
        routes.on(IM + "meeting/detail", r -> {
            JSONObject m = meetings.get(r.get("meetingId", ""));
            if (m == null || !teamMembers(m.getString("teamId")).contains(me(r))) {
                return reply("1", "会议不存在");
            }
            return ok("meeting", meetingJson(m));
        });
        routes.on(IM + "meeting/update", r -> {
            JSONObject m = meetings.get(r.get("meetingId", ""));
            String check = checkMeeting(r);
            if (m == null || !m.getString("userId").equals(me(r))) {
                return reply("1", "只有发起人可以修改会议");
            }
            if (check != null) {
                return reply("1", check);
            }
            setMeeting(m, new JSONObject(r.params)).put("operation", "update");
            return reply("0", "会议编辑成功");
        });
        routes.on(IM + "meeting/notification", r -> {
            JSONObject m = meetings.get(r.get("meetingId", ""));
            if (m == null || !m.getString("userId").equals(me(r)) || !r.get("meetingSwitch", "").matches("[01]")) {
                return reply("1", "只有发起人可以取消会议");
            }
            setMeeting(m, new JSONObject().put("meetingSwitch", r.get("meetingSwitch"))).put("operation", "cancel");
            return reply("0", "成功");
        });
    }

    static String checkMeeting(Req r) {
        if (r.get("meetingName", "").trim().isEmpty() || r.get("place", "").trim().isEmpty()) {
            return "请输入会议名称和地点";
        }
        return r.get("time", "").matches("\\d+") ? null : "请输入会议时间";
    }

    private Object like(Req r, boolean on) throws Exception {
        JSONObject d = discussion(r, "resourceId");
        if (d == null) {
            return reply("1", "该动态已删除");
        }
        String me = me(r);
        if (strings(d.getJSONArray("likes")).contains(me) == on) {
            return reply("1", on ? "已经赞过了" : "还没有赞过");
        }
        JSONArray likes = without(d.getJSONArray("likes"), me);
        d.put("likes", on ? likes.put(me) : likes);
        return ok();
    }
}
