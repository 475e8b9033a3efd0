package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Contacts area: colleagues, friends and friend requests (send, review, accept, delete), remark
 * names, matching phone numbers to users, departments and the organisation tree (members,
 * external organisations, my departments, a department's home page, announcements, description and
 * avatar), customer service. Departments are seed.json's "depts" (their leader is the supervisor);
 * friendships are Data.friends.
 */
public class ContactsArea {
    /** friend requests: from, to, msg, time, confirm ("0" open, "1" accepted), read */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** department id → its announcements, newest first: title, content, creatorId, time */
    public final Map<String, List<JSONObject>> announcements = new ConcurrentHashMap<>();
    private Data data;
    private StubServer server;

    void register(Routes routes, StubServer server) {
        this.data = server.data;
        this.server = server;
        String co = "/co/", m = "/co/mobile/", im = "/snap-app-im/";
        routes.on(co + "friend/all/obtain", r -> {
            JSONArray a = new JSONArray();
            for (Data.User u : data.users.values()) {
                if (data.areFriends(r.user().id, u.id)) {
                    a.put(person(r, u));
                }
            }
            return reply("0", "成功", "friends", a);
        });
        routes.on(m + "colleague/all/obtain", r -> {
            JSONArray a = new JSONArray();
            for (Data.User u : data.users.values()) {
                if (!u.id.equals(r.user().id)) {
                    a.put(listed(person(r, u)));
                }
            }
            return ok("result", new JSONObject().put("colleagues", a));
        });
        routes.on(co + "friend/mobiles", r -> {
            JSONArray a = new JSONArray();
            for (String mobile : r.get("contacts", "").split(",")) {
                Data.User u = data.byUsername(mobile);
                if (u != null && u.mobile.equals(mobile)) {
                    a.put(new JSONObject().put("userId", u.id).put("userName", u.name).put("mobilephone", u.mobile)
                            .put("relation", data.areFriends(r.user().id, u.id) ? "2" : "0"));
                }
            }
            return reply("0", "成功", "friends", a);
        });
        routes.on(co + "register/checkMobileIdentityExtend.ajax", r -> {
            JSONObject found = new JSONObject();
            JSONArray mobiles = new JSONArray(r.get("data", "[]"));
            for (int i = 0; i < mobiles.length(); i++) {
                Data.User u = data.byUsername(mobiles.getString(i));
                boolean user = u != null && u.mobile.equals(mobiles.getString(i));
                found.put(mobiles.getString(i), new JSONObject().put("userid", user ? u.id : "0")
                        .put("status", !user ? 0 : data.areFriends(r.user().id, u.id) ? 2 : 1));
            }
            return reply("0", "成功", "data", found);
        });
        routes.on(co + "register/customerServiceInfo.ajax", r -> {
            JSONArray a = new JSONArray(), agents = data.seed.optJSONArray("customerService");
            for (int i = 0; agents != null && i < agents.length(); i++) {
                Data.User u = data.users.get(agents.getString(i));
                a.put(new JSONObject().put("id", u.id).put("name", u.name).put("hp", AccountArea.userAvatar(r, u.id)));
            }
            return ok("data", a);
        });
        friends(routes, im);
        depts(routes, m);
    }

    private void friends(Routes routes, String im) {
        routes.on(im + "friend/send/friendreq", r -> {
            String to = r.get("friendId", "");
            if (!data.users.containsKey(to) || to.equals(r.user().id)) {
                return reply("1", "用户不存在");
            }
            if (data.areFriends(r.user().id, to)) {
                return reply("1", "对方已经是您的好友");
            }
            requests.removeIf(q -> q.optString("from").equals(r.user().id) && q.optString("to").equals(to));
            requests.add(0, new JSONObject().put("from", r.user().id).put("to", to).put("msg", r.get("msg", ""))
                    .put("time", System.currentTimeMillis()).put("confirm", "0").put("read", false));
            return reply("0", "成功");
        });
        routes.on(im + "friend/obtain/reqs", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject q : requestsTo(r.user().id)) {
                if ("now".equals(r.get("time", "now")) || q.getLong("time") < Long.parseLong(r.get("time"))) {
                    a.put(new JSONObject().put("friendId", q.get("from")).put("friendName", data.users.get(q.getString("from")).name)
                            .put("confirm", q.get("confirm")).put("time", String.valueOf(q.get("time")))
                            .put("message", new JSONObject().put("msg", q.get("msg")).toString()));
                }
            }
            return reply("0", "成功", "result", a);
        });
        routes.on(im + "friend/unread", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject q : requestsTo(r.user().id)) {
                if (!q.getBoolean("read") && "0".equals(q.get("confirm"))) {
                    a.put(new JSONObject().put("friendId", q.get("from")).put("friendName", data.users.get(q.getString("from")).name));
                }
            }
            return reply("0", "成功", "result", a);
        });
        routes.on(im + "friend/setreadstate", r -> {
            for (JSONObject q : requestsTo(r.user().id)) {
                q.put("read", true);
            }
            return reply("0", "成功");
        });
        routes.on(im + "friend/accept", r -> {
            JSONObject q = request(r.get("friendId", ""), r.user().id);
            if (q == null) {
                return reply("1", "好友请求不存在");
            }
            q.put("confirm", "1").put("read", true);
            if (!data.areFriends(q.getString("from"), q.getString("to"))) {
                data.friends.add(new String[]{q.getString("from"), q.getString("to")});
            }
            return reply("0", "成功");
        });
        routes.on(im + "friend/delete/record", r -> requests.remove(request(r.get("friendId", ""), r.user().id))
                ? reply("0", "成功") : reply("1", "好友请求不存在"));
        routes.on(im + "friend/delete", r -> {
            String a = r.user().id, b = r.get("friendId", "");
            return data.unfriend(a, b)
                    ? reply("0", "成功") : reply("1", "对方不是您的好友");
        });
        routes.on(im + "friend/status", r -> new JSONObject().put("relation", data.areFriends(r.user().id, r.get("friendId", "")) ? "2" : "0"));
        routes.on(im + "friend/remark", r -> {
            if (!data.areFriends(r.user().id, r.get("friendId", ""))) {
                return reply("1", "对方不是您的好友");
            }
            ChatArea.userMap(server.routes.chat.remarks, r.user().id).put(r.get("friendId"), r.get("remarkName", ""));
            return reply("0", "成功");
        });
    }

    private void depts(Routes routes, String m) {
        routes.on(m + "dept/mydepts", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject d : list(data.depts)) {
                if (inDept(r.user(), d)) {
                    a.put(new JSONObject().put("deptId", d.get("id")).put("name", d.get("name")));
                }
            }
            return ok("result", a);
        });
        routes.on(m + "dept/outer", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject d : children("")) {
                if (!d.getString("id").equals(data.rootDept(r.user().deptId))) {
                    JSONArray subs = new JSONArray();
                    for (JSONObject c : children(d.getString("id"))) {
                        subs.put(new JSONObject().put("id", c.get("id")).put("name", c.get("name")));
                    }
                    a.put(new JSONObject().put("deptId", d.get("id")).put("name", d.get("name")).put("mydepts", subs));
                }
            }
            return ok("result", a);
        });
        routes.on(m + "dept/list", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject d : list(data.depts)) {
                a.put(new JSONObject().put("deptId", d.get("id")).put("name", d.get("name"))
                        .put("deptSmallLogo", AccountArea.logo(r, d)).put("memberState", inDept(r.user(), d)));
            }
            return ok("result", a);
        });
        routes.on(m + "dept/organizations", r -> {
            JSONObject d = data.dept(r.get("deptId", data.rootDept(r.user().deptId)));
            if (d == null) {
                return reply(1, "部门不存在");
            }
            JSONArray subs = new JSONArray();
            for (JSONObject c : r.page(children(d.getString("id")), 1000)) {
                subs.put(node(c));
            }
            return ok("result", new JSONObject().put("organizations", node(d).put("childDepts", subs)));
        });
        routes.on(m + "dept/employees/all", r -> ok("members", members(r, members(r.get("deptId", "")))));
        routes.on(m + "dept/employees/list", r -> ok("members", members(r, r.page(members(r.get("deptId", "")), 1000))));
        routes.on(m + "dept/employees/view", r -> {
            JSONObject d = data.dept(r.get("deptId", ""));
            JSONArray a = members(r, members(r.get("deptId", "")));
            for (int i = 0; i < a.length(); i++) {
                listed(a.getJSONObject(i)).put("adminState", d != null && a.getJSONObject(i).get("userId").equals(d.optString("leaderId")));
            }
            return reply("0", "成功", "result", new JSONObject().put("members", a));
        });
        routes.on(m + "dept/home", r -> {
            JSONObject d = data.dept(r.get("deptId", ""));
            if (d == null) {
                return reply(1, "部门不存在");
            }
            String id = d.getString("id");
            int feeds = 0, questions = 0;
            for (FeedArea.Post p : server.routes.feed.posts) {
                feeds += !p.deleted && p.scopeId.equals(id) ? 1 : 0;
                questions += !p.deleted && p.scopeId.equals(id) && FeedArea.QUESTION.equals(p.type) ? 1 : 0;
            }
            List<JSONObject> news = announcements(id);
            JSONObject parent = data.dept(d.optString("parentId")), home = new JSONObject().put("deptId", id).put("name", d.get("name"))
                    .put("description", d.optString("description")).put("deptSmallLogo", AccountArea.logo(r, d)).put("deptLargeLogo", AccountArea.logo(r, d))
                    .put("announcementTitle", news.isEmpty() ? "" : news.get(0).get("title"))
                    .put("announcement", news.isEmpty() ? "null" : news.get(0).get("content"))
                    .put("feedAmount", String.valueOf(feeds)).put("questionAmount", String.valueOf(questions))
                    .put("memberAmount", String.valueOf(members(id).size())).put("adminState", leads(r.user(), d))
                    .put("followState", server.routes.feed.following(r.user().id).contains(id)).put("memberState", inDept(r.user(), d));
            if (parent != null) {
                home.put("superiorDept", new JSONObject().put("deptId", parent.get("id")).put("name", parent.get("name")).put("deptSmallLogo", AccountArea.logo(r, parent)));
            }
            Data.User leader = data.users.get(d.optString("leaderId"));
            JSONArray supervisors = new JSONArray();
            if (leader != null) {
                supervisors.put(new JSONObject().put("userId", leader.id).put("userName", leader.name).put("pos", leader.position).put("avatarUrl", AccountArea.userAvatar(r, leader.id)));
            }
            return ok("result", home.put("superviosrList", supervisors));
        });
        routes.on(m + "dept/announcement/list", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject n : announcements(r.get("deptId", ""))) {
                a.put(n);
            }
            return ok("result", new JSONObject().put("announcements", a));
        });
        routes.on(m + "dept/announcement/add", r -> {
            JSONObject d = data.dept(r.get("deptId", ""));
            if (d == null || !leads(r.user(), d)) {
                return reply(1, "只有部门管理员可以发布公告");
            }
            announce(r.user(), d.getString("id"), r.get("title", ""), r.get("content", ""));
            return ok();
        });
        routes.on(m + "dept/description/edit", r -> {
            JSONObject d = data.dept(r.get("deptId", ""));
            if (d == null || !leads(r.user(), d)) {
                return reply(1, "只有部门管理员可以修改");
            }
            d.put("description", r.get("description", ""));
            return ok();
        });
        routes.on(m + "avatar/dept/update", r -> {
            JSONObject d = data.dept(r.get("id", ""));
            String key = r.get("id", "") + "_dept";
            if (d == null || !leads(r.user(), d) || !server.routes.groups.avatars.containsKey(key) && !server.routes.account.avatars.containsKey(key)) {
                return reply(1, "修改头像失败");
            }
            d.put("logo", key);
            return ok();
        });
    }

    /** Stores a department announcement and notifies the department's people and followers ("notice"). */
    public void announce(Data.User by, String deptId, String title, String content) throws Exception {
        JSONObject d = data.dept(deptId);
        List<JSONObject> news = announcements(deptId);
        String id = deptId + "-a" + (news.size() + 1);
        news.add(0, new JSONObject().put("announcementId", id).put("title", title).put("content", content)
                .put("creatorId", by.id).put("time", String.valueOf(System.currentTimeMillis())));
        for (Data.User u : data.users.values()) {
            if (inDept(u, d) || server.routes.feed.following(u.id).contains(deptId)) {
                server.routes.feed.notify(u.id, by, "department_announcement_created", "notice", "announcement", id,
                        new JSONObject().put("deptId", deptId).put("deptName", d.get("name")).put("announcementId", id).put("title", title));
            }
        }
    }

    /** A user as the member and friend lists carry him, seen by the request's user: relation "2" for a friend, his remark name. */
    private JSONObject person(Req r, Data.User u) throws Exception {
        Map<String, String> remarks = server.routes.chat.remarks.get(r.user().id);
        return server.routes.account.userJson(data, u).put("relation", data.areFriends(r.user().id, u.id) ? "2" : "0")
                .put("remarkName", remarks == null ? "" : remarks.getOrDefault(u.id, ""));
    }

    /**
     * The person as the colleague list and a department's member view carry him: their readers take deptInfos as the text
     * that they show, his department's name (the friend list and the other member lists keep the user answer's list).
     */
    private static JSONObject listed(JSONObject person) throws Exception {
        return person.put("deptInfos", person.getString("dept"));
    }

    private JSONArray members(Req r, List<Data.User> us) throws Exception {
        JSONArray a = new JSONArray();
        for (Data.User u : us) {
            a.put(person(r, u));
        }
        return a;
    }

    private List<Data.User> members(String deptId) {
        List<Data.User> out = new ArrayList<>();
        for (Data.User u : data.users.values()) {
            if (u.deptId.equals(deptId)) {
                out.add(u);
            }
        }
        return out;
    }

    private List<JSONObject> requestsTo(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : requests) {
            if (q.optString("to").equals(userId)) {
                out.add(q);
            }
        }
        return out;
    }

    private JSONObject request(String from, String to) {
        for (JSONObject q : requests) {
            if (q.optString("from").equals(from) && q.optString("to").equals(to)) {
                return q;
            }
        }
        return null;
    }

    private List<JSONObject> announcements(String deptId) {
        return announcements.computeIfAbsent(deptId, k -> new CopyOnWriteArrayList<>());
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    private List<JSONObject> children(String parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : list(data.depts)) {
            if (d.optString("parentId").equals(parentId)) {
                out.add(d);
            }
        }
        return out;
    }

    private JSONObject node(JSONObject d) throws Exception {
        return new JSONObject().put("deptId", d.get("id")).put("name", d.get("name"))
                .put("memberCount", members(d.getString("id")).size()).put("childDeptsCount", children(d.getString("id")).size());
    }

    private static boolean leads(Data.User u, JSONObject d) {
        return u.id.equals(d.optString("leaderId"));
    }

    /** A user is in his own department and in the ones he leads. */
    private static boolean inDept(Data.User u, JSONObject d) {
        return u.deptId.equals(d.optString("id")) || leads(u, d);
    }
}
