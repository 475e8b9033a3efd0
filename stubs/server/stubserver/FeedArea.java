/*
 * Keeps posts, their comments, likes and favourites, who follows whom, and per-user notifications
 * in memory, seeded from seed.json "feed", and answers the /co/mobile/ feed, microblog, comment,
 * relation, group, profile and notification paths. register must run first, since it sets data and
 * server. Every feed list passes through page, which drops deleted posts and those visible rejects
 * before the path's own filter. Likes, favourites, comments and mentions of another user, and new
 * follows of a user, go through notify, which puts a notification at the head of the receiver's
 * list. One counter numbers posts ("f" and "m"), comments ("c") and notifications ("n"). Deleted
 * posts stay in the list, flagged, and byFeed and byResource skip them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Feed area: posts (ordinary, question, commendation) with their scope (open, department, group),
 * photo and position; comments, likes, favourites and the adopted answer; who follows whom; the
 * social notifications these create for the people concerned. Photos are uploaded through the chat
 * area's file engine paths (image/upload, image/obtain).
 * A post is a feed entry (feedId) of a microblog (resourceId); the paths use each id as the app does.
 */
public class FeedArea {
    public static class Comment {
        public String id, userId, content;
        public long time;
    }

    public static class Post {
        public String feedId, resourceId, userId, type, commendType = "", content, scopeId = "open", bestAnswer;
        public long time;
        /** latitude, longitude, positionDes; null without a position */
        public JSONObject position;
        /** imageId and sizes as uploaded; null without a photo */
        public JSONObject image;
        public final Set<String> supporters = new LinkedHashSet<>(), favoriters = new LinkedHashSet<>();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        public boolean deleted;
    }

    public static final String ORDINARY = "Microblog_Published_Ordinary", QUESTION = "Microblog_Published_Question",
            COMMEND = "Microblog_Published_Commend";
    private static final Pattern MENTION = Pattern.compile("@([^\\s@#:：,，。]+)");

    /** every post, newest first (deleted ones stay, marked) */
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    /** follower id → ids of the users, groups or departments followed */
    public final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** receiver id → notifications, newest first */
    public final Map<String, List<JSONObject>> notifications = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private Data data;
    private StubServer server;

    void register(Routes routes, StubServer server) {
        data = server.data;
        this.server = server;
        try {
            seed(data.seed.optJSONObject("feed"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String m = "/co/mobile/";
        routes.on(m + "feed/all/former", r -> page(r, p -> true));
        routes.on(m + "feed/friends/former", r -> page(r, p -> p.userId.equals(r.user().id) || following(r.user().id).contains(p.userId)));
        routes.on(m + "feed/user", r -> {
            String uid = id(r.get("userId", ""));
            return page(r, p -> p.userId.equals(uid));
        });
        routes.on(m + "feed/dept", r -> page(r, p -> p.scopeId.equals(r.get("deptId"))));
        routes.on(m + "feed/favorite", r -> page(r, p -> p.favoriters.contains(r.user().id)));
        routes.on(m + "feed/topic", r -> page(r, p -> p.content.contains("#" + r.get("topic") + "#")));
        routes.on(m + "microblog/ordinary/publish", r -> publish(r, ORDINARY));
        routes.on(m + "microblog/question/publish", r -> publish(r, QUESTION));
        routes.on(m + "microblog/commend/publish", r -> publish(r, COMMEND));
        routes.on(m + "microblog/original", r -> {
            Post p = byResource(r.get("id"));
            return p == null ? reply("-1", "动态已删除") : ok("result", new JSONObject().put("feed", detail(p, r.user())));
        });
        routes.on(m + "microblog/obtain/departments", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject d = data.dept(r.user().deptId); d != null; d = data.dept(d.optString("parentId"))) {
                a.put(new JSONObject().put("deptId", d.optString("id")).put("name", d.optString("name")));
            }
            return ok("result", new JSONObject().put("departments", a));
        });
        routes.on(m + "microblog/obtain/groups", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject g : groupsOf(r.user().id)) {
                a.put(new JSONObject().put("groupId", g.optString("id")).put("name", g.optString("name")));
            }
            return ok("result", new JSONObject().put("groups", a));
        });
        routes.on(m + "microblog/question/adopt", r -> {
            Post p = byResource(r.get("questionId"));
            if (p == null || !QUESTION.equals(p.type) || !p.userId.equals(r.user().id) || comment(p, r.get("answerId")) == null) {
                return reply("1", "不能采纳该回答");
            }
            p.bestAnswer = r.get("answerId");
            return reply("0", "采纳成功");
        });
        routes.on(m + "feed/support", r -> mark(r, true, true));
        routes.on(m + "feed/unsupport", r -> mark(r, true, false));
        routes.on(m + "feed/favorite/declare", r -> mark(r, false, true));
        routes.on(m + "feed/favorite/cancel", r -> mark(r, false, false));
        routes.on(m + "feed/delete", r -> {
            Post p = byFeed(r.get("feedId"));
            if (p == null || !p.userId.equals(r.user().id)) {
                return reply("1", "只能删除自己的动态");
            }
            p.deleted = true;
            return reply("0", "删除成功");
        });
        routes.on(m + "comment/obtain", r -> {
            Post p = byResource(r.get("id"));
            if (p == null) {
                return reply("-1", "动态已删除");
            }
            JSONArray a = new JSONArray();
            for (Comment c : p.comments) {
                Data.User u = data.users.get(c.userId);
                a.put(new JSONObject().put("commentId", c.id).put("userId", c.userId).put("userName", u.name)
                        .put("userAvatar", avatar(c.userId)).put("content", c.content).put("commentTime", String.valueOf(c.time)));
            }
            return ok("result", new JSONObject().put("comments", a));
        });
        routes.on(m + "comment/publish", r -> {
            Post p = byResource(r.get("commentedId"));
            String text = r.get("content", "").trim();
            if (p == null || text.isEmpty()) {
                return reply("1", p == null ? "动态已删除" : "评论内容不能为空");
            }
            Comment c = addComment(p, r.user(), text);
            return ok("result", new JSONObject().put("id", c.id));
        });
        routes.on(m + "comment/delete", r -> {
            for (Post p : posts) {
                Comment c = comment(p, r.get("commentId"));
                if (c != null && (c.userId.equals(r.user().id) || p.userId.equals(r.user().id))) {
                    p.comments.remove(c);
                    return reply("0", "删除成功");
                }
            }
            return reply("1", "不能删除该评论");
        });
        routes.on(m + "relation/obtain", r -> ok("result", new JSONObject().put("relation", relation(r.user().id, id(r.get("userId"))))));
        routes.on(m + "relation/follow", r -> {
            Data.User me = r.user();
            String target = id(r.get("targetId"));
            if (target.equals(me.id)) {
                return reply("1", "不能关注自己", "result", new JSONObject().put("status", "0"));
            }
            follow(me, target);
            return ok("result", new JSONObject().put("status", relation(me.id, target)));
        });
        routes.on(m + "relation/unfollow", r -> following(r.user().id).remove(id(r.get("targetId")))
                ? reply("0", "取消关注成功") : reply("1", "尚未关注"));
        routes.on(m + "relation/followers", r -> people(r, u -> following(u.id).contains(id(r.get("userId")))));
        routes.on(m + "relation/friends", r -> people(r, u -> following(id(r.get("userId"))).contains(u.id)));
        routes.on(m + "group/joined/obtain", r -> {
            List<JSONObject> gs = groupsOf(id(r.get("userId")));
            JSONArray a = new JSONArray();
            // Group pages count from 0, ten groups a page, whereas feed and people pages count
            // from 1, and notification pages count from 0 with fifteen a page.
            int page = Integer.parseInt(r.get("page", "0"));
            for (int i = page * 10; i < gs.size() && i < page * 10 + 10; i++) {
                JSONObject g = gs.get(i);
                // groupSmallLogo is always empty here.
                a.put(new JSONObject().put("groupId", g.optString("id")).put("name", g.optString("name"))
                        .put("description", g.optString("description")).put("groupSmallLogo", "")
                        .put("owner", g.optString("creatorId")).put("adminState", role(g, r.user().id).matches("owner|administrator") ? "1" : "0")
                        .put("followState", following(r.user().id).contains(g.optString("id")) ? "1" : "0")
                        .put("publicity", g.optString("publicity")).put("memberState", Data.isMember(g, r.user().id)));
            }
            return ok("result", new JSONObject().put("groups", a).put("amount", String.valueOf(gs.size())));
        });
        // a user's profile (by id, or by name as @links give it) as the account area keeps it, with the fields the home page reads
        routes.on(m + "userprofile/obtain", r -> {
            Data.User u = user(r.get("userId", ""));
            if (u == null) {
                return reply(1, "用户不存在");
            }
            JSONObject o = server.routes.account.userJson(data, u);
            for (String k : new String[]{"birthday", "emailValidated", "hobbies", "hometown", "introduce", "speciality"}) {
                o.put(k, o.optString(k, ""));
            }
            if (o.getJSONArray("avatars").length() < 2) {
                o.put("avatars", new JSONArray().put(avatarUrl(u.id, "small")).put(avatarUrl(u.id, "middle")).put(avatarUrl(u.id, "large")));
            }
            return ok("result", o, "userinfoExt", server.routes.account.userinfoExt(data, u));
        });
        routes.on(m + "userprofile/obtain/statistics", r -> {
            String uid = id(r.get("userId"));
            int feeds = 0, fans = 0;
            for (Post p : posts) {
                feeds += !p.deleted && p.userId.equals(uid) && visible(p, r.user().id) ? 1 : 0;
            }
            for (Data.User u : data.users.values()) {
                fans += following(u.id).contains(uid) ? 1 : 0;
            }
            int friends = 0;
            for (String f : following(uid)) {
                friends += data.users.containsKey(f) ? 1 : 0;
            }
            return ok("result", new JSONObject().put("feedAmount", String.valueOf(feeds)).put("followersAmount", String.valueOf(fans))
                    .put("friendsAmount", String.valueOf(friends)).put("groupAmount", String.valueOf(groupsOf(uid).size())));
        });
        routes.on(m + "notification/obtain/type", r -> {
            String type = r.get("type", "notificationMobile");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject n : notifications.getOrDefault(r.user().id, new ArrayList<>())) {
                String cat = n.optString("category");
                if ("notificationMobile".equals(type) ? !"task".equals(cat) : cat.equals(type) || "notificationTypeTaskListMobile".equals(type) && "task".equals(cat)) {
                    mine.add(n);
                }
            }
            int page = Integer.parseInt(r.get("page", "0"));
            JSONArray a = new JSONArray();
            for (int i = page * 15; i < mine.size() && i < page * 15 + 15; i++) {
                a.put(new JSONObject(mine.get(i).toString()).put("createrAvatarUrl", avatar(mine.get(i).getString("sender"))));
            }
            return ok("result", new JSONObject().put("list", a));
        });
    }

    private void seed(JSONObject seed) throws Exception {
        if (seed == null) {
            return;
        }
        JSONArray fs = seed.optJSONArray("follows");
        for (int i = 0; fs != null && i < fs.length(); i++) {
            following(fs.getJSONArray(i).getString(0)).add(fs.getJSONArray(i).getString(1));
        }
        JSONArray ps = seed.optJSONArray("posts");
        for (int i = ps == null ? -1 : ps.length() - 1; i >= 0; i--) {
            JSONObject o = ps.getJSONObject(i);
            Post p = add(o.getString("userId"), o.optString("type", ORDINARY), o.getString("content"), o.optString("scopeId", "open"));
            // Seed posts are added last to first, each at the front, so they keep their seed
            // order; the first is backdated one hour, the second two hours, and so on.
            p.time -= (i + 1) * 3600000L;
        }
    }

    /** Stores a new post (newest first) and tells the users it mentions. */
    public Post add(String userId, String type, String content, String scopeId) throws Exception {
        Post p = new Post();
        long n = ids.incrementAndGet();
        p.feedId = "f" + n;
        p.resourceId = "m" + n;
        p.userId = userId;
        p.type = type;
        p.content = content;
        p.scopeId = scopeId;
        p.time = System.currentTimeMillis();
        posts.add(0, p);
        Data.User me = data.users.get(userId);
        for (Data.User u : mentioned(content)) {
            notify(u.id, me, "user_referred", "personalletter", "feed", p.feedId,
                    new JSONObject().put("originId", p.resourceId).put("originName", content).put("senderName", me.name));
        }
        return p;
    }

    /** Adds a comment and tells the post's author and the users it mentions. */
    public Comment addComment(Post p, Data.User me, String text) throws Exception {
        Comment c = new Comment();
        c.id = "c" + ids.incrementAndGet();
        c.userId = me.id;
        c.content = text;
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        JSONObject about = new JSONObject().put("commentedObjectName", p.content).put("commentedObjectId", p.resourceId)
                .put("commentedObjectType", "microblog").put("senderName", me.name);
        notify(p.userId, me, "comment_created", "remind", "comment", c.id, about);
        for (Data.User u : mentioned(text)) {
            notify(u.id, me, "user_referred", "personalletter", "comment", c.id, about);
        }
        return c;
    }

    /** Follows a user, group or department; the user followed is told. False if already followed. */
    public boolean follow(Data.User me, String target) throws Exception {
        if (!following(me.id).add(target)) {
            return false;
        }
        if (data.users.containsKey(target)) {
            notify(target, me, "user_followed", "remind", "user", me.id, new JSONObject().put("followerName", me.name));
        }
        return true;
    }

    /** Likes (support) or favourites a post, or takes it back; the author is told of a like or favourite. False if nothing changed. */
    public boolean mark(Post p, Data.User me, boolean support, boolean on) throws Exception {
        Set<String> set = support ? p.supporters : p.favoriters;
        if (!(on ? set.add(me.id) : set.remove(me.id))) {
            return false;
        }
        if (on) {
            notify(p.userId, me, support ? "support_created" : "favorite_created", "remind", "feed", p.feedId,
                    new JSONObject().put("sourceContent", p.content).put("sourceId", p.resourceId).put("senderName", me.name));
        }
        return true;
    }

    private Object publish(Req r, String type) throws Exception {
        String content = r.get("content", "").trim();
        String scope = r.get("scopeId", "open");
        if (content.isEmpty()) {
            return reply(1, "内容不能为空");
        }
        if (!"open".equals(scope) && data.dept(scope) == null && data.group(scope) == null) {
            return reply(1, "发布范围不存在");
        }
        Post p = add(r.user().id, type, content, scope);
        // commendLogo defaults to p1 when absent; other post types keep an empty commendType.
        p.commendType = COMMEND.equals(type) ? r.get("commendLogo", "p1") : "";
        // A photo is kept only when imageId names bytes the chat area already holds; otherwise it
        // is dropped without an error.
        if (server.routes.chat.uploadBytes.containsKey(r.get("imageId", ""))) {
            p.image = new JSONObject();
            for (String k : new String[]{"imageId", "imageWidth", "imageHeight", "mthumbnailWidth", "mthumbnailHeight"}) {
                p.image.put(k, r.get(k, "0"));
            }
            p.image.put("imageUrl", AccountArea.base(r) + "snap-engine-file/image/obtain/" + r.get("imageId"));
            // No separate thumbnail exists: the thumbnail URL is the full image URL.
            p.image.put("mthumbnailUrl", p.image.getString("imageUrl"));
        }
        if (r.get("latitude") != null) {
            p.position = new JSONObject().put("latitude", r.get("latitude")).put("longitude", r.get("longitude"))
                    .put("positionDes", r.get("positionDes", ""));
        }
        return ok("result", new JSONObject().put("feedId", p.feedId).put("resourceId", p.resourceId));
    }

    /** A page of the posts that the request's user may see and that pass the filter: after the feedId cursor, or by page. */
    private Object page(Req r, Predicate<Post> filter) throws Exception {
        Data.User me = r.user();
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (!p.deleted && visible(p, me.id) && filter.test(p)) {
                list.add(p);
            }
        }
        int from = 0;
        String cursor = r.get("feedId", "");
        for (int i = 0; i < list.size() && !cursor.isEmpty(); i++) {
            from = list.get(i).feedId.equals(cursor) ? i + 1 : from;
        }
        if (r.get("page") != null && cursor.isEmpty()) {
            from = (Math.max(1, Integer.parseInt(r.get("page"))) - 1) * 10;
        }
        JSONArray a = new JSONArray();
        for (int i = from; i < list.size() && i < from + 10; i++) {
            a.put(item(list.get(i), me));
        }
        return ok("result", new JSONObject().put("feeds", a));
    }

    /** Whether the user may see the post: open, the author's own, their department (or one above it), or a group they are in. */
    public boolean visible(Post p, String userId) {
        if ("open".equals(p.scopeId) || p.userId.equals(userId)) {
            return true;
        }
        JSONObject g = data.group(p.scopeId);
        if (g != null) {
            return Data.isMember(g, userId);
        }
        for (JSONObject d = data.dept(data.users.get(userId).deptId); d != null; d = data.dept(d.optString("parentId"))) {
            if (d.optString("id").equals(p.scopeId)) {
                return true;
            }
        }
        return false;
    }

    /** A post as the lists read it. */
    public JSONObject item(Post p, Data.User viewer) throws Exception {
        Data.User u = data.users.get(p.userId);
        // Open posts, and scopes matching neither a department nor a group, keep null scopeName
        // and scopeType; department scopes give type 03 and group scopes 02.
        JSONObject scope = new JSONObject().put("scopeId", p.scopeId).put("scopeName", JSONObject.NULL).put("scopeType", JSONObject.NULL);
        JSONObject d = data.dept(p.scopeId), g = data.group(p.scopeId);
        if (d != null || g != null) {
            scope.put("scopeName", (d != null ? d : g).optString("name")).put("scopeType", d != null ? "03" : "02");
        }
        JSONObject refer = new JSONObject();
        for (Data.User m : mentioned(p.content)) {
            refer.put(m.id, m.name);
        }
        // attachment is always null, since posts here store no attachments.
        return new JSONObject().put("feedId", p.feedId).put("resourceId", p.resourceId).put("resourceType", "microblog")
                .put("feedType", p.type).put("userId", p.userId).put("userName", u.name).put("userAvatarUrl", avatar(p.userId))
                .put("content", p.content).put("createTime", String.valueOf(p.time)).put("commendType", p.commendType)
                .put("bestAnswer", p.bestAnswer == null ? "" : p.bestAnswer)
                .put("supportFlag", String.valueOf(p.supporters.contains(viewer.id))).put("supportAmount", String.valueOf(p.supporters.size()))
                .put("favoriteFlag", String.valueOf(p.favoriters.contains(viewer.id))).put("commentAmount", String.valueOf(p.comments.size()))
                .put("position", p.position != null ? p.position
                        : new JSONObject().put("latitude", JSONObject.NULL).put("longitude", JSONObject.NULL).put("positionDes", JSONObject.NULL))
                .put("image", p.image != null ? p.image : JSONObject.NULL).put("scope", scope).put("referUsers", refer)
                .put("attachment", JSONObject.NULL);
    }

    private JSONObject detail(Post p, Data.User viewer) throws Exception {
        JSONObject o = item(p, viewer);
        Comment best = comment(p, p.bestAnswer);
        o.put("position", p.position != null ? p.position : JSONObject.NULL);
        o.put("bestAnswer", best == null ? JSONObject.NULL : new JSONObject().put("commentId", best.id)
                .put("userName", data.users.get(best.userId).name).put("commentTime", String.valueOf(best.time)).put("content", best.content));
        return o;
    }

    private Object mark(Req r, boolean support, boolean on) throws Exception {
        Post p = byFeed(r.get("feedId"));
        if (p == null) {
            return reply("-1", "动态已删除");
        }
        return mark(p, r.user(), support, on) ? reply("0", "成功") : reply("1", on ? "已经操作过了" : "尚未操作");
    }

    /** The people (fans or followed) of a page, each with the request user's relation to them. */
    private Object people(Req r, Predicate<Data.User> filter) throws Exception {
        List<Data.User> list = new ArrayList<>();
        for (Data.User u : data.users.values()) {
            if (filter.test(u)) {
                list.add(u);
            }
        }
        int page = Math.max(1, Integer.parseInt(r.get("page", "1")));
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * 10; i < list.size() && i < page * 10; i++) {
            Data.User u = list.get(i);
            a.put(new JSONObject().put("userId", u.id).put("userName", u.name).put("avatarUrl", avatar(u.id))
                    .put("dept", data.deptName(u.deptId)).put("pos", u.position).put("email", u.email)
                    .put("mobilephone", u.mobile).put("gender", u.seed.optString("sex")).put("relation", relation(r.user().id, u.id)));
        }
        return ok("result", new JSONObject().put("colleagues", a).put("amount", String.valueOf(list.size())));
    }

    /** Adds a notification for the receiver (none for one's own acts). category: remind, personalletter, notice or task. */
    public void notify(String receiver, Data.User sender, String type, String category, String resourceType, String resourceId,
                       JSONObject parameters) throws Exception {
        if (receiver.equals(sender.id)) {
            return;
        }
        // Each notification starts unread with an empty readTime.
        notifications.computeIfAbsent(receiver, k -> new CopyOnWriteArrayList<>()).add(0, new JSONObject()
                .put("notificationId", "n" + ids.incrementAndGet()).put("notificationType", type).put("category", category)
                .put("notifyTime", System.currentTimeMillis()).put("readTime", "").put("readedFlag", "0").put("receiver", receiver)
                .put("resourceId", resourceId).put("resourceType", resourceType).put("sender", sender.id)
                .put("parameters", parameters));
    }

    /** "0" none, "1" a follows b, "2" both follow each other. */
    public String relation(String a, String b) {
        return !following(a).contains(b) ? "0" : following(b).contains(a) ? "2" : "1";
    }

    public Set<String> following(String userId) {
        return follows.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    /** A user by id, or by name as @mentions carry it. */
    Data.User user(String key) {
        Data.User u = data.users.get(key);
        for (Data.User v : data.users.values()) {
            u = u == null && (v.name.equals(key) || v.username.equals(key)) ? v : u;
        }
        return u;
    }

    private String id(String key) {
        Data.User u = user(key);
        return u == null ? key : u.id;
    }

    private List<Data.User> mentioned(String text) {
        List<Data.User> out = new ArrayList<>();
        for (Matcher mt = MENTION.matcher(text); mt.find(); ) {
            Data.User u = user(mt.group(1));
            if (u != null && !out.contains(u)) {
                out.add(u);
            }
        }
        return out;
    }

    public Post byFeed(String feedId) {
        for (Post p : posts) {
            if (!p.deleted && p.feedId.equals(feedId)) {
                return p;
            }
        }
        return null;
    }

    public Post byResource(String resourceId) {
        for (Post p : posts) {
            if (!p.deleted && p.resourceId.equals(resourceId)) {
                return p;
            }
        }
        return null;
    }

    private static Comment comment(Post p, String id) {
        for (Comment c : p.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static String role(JSONObject g, String userId) {
        return g.optJSONObject("roles") == null ? "" : g.optJSONObject("roles").optString(userId);
    }

    /** The interest groups the user is in. */
    private List<JSONObject> groupsOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < data.groups.length(); i++) {
            if ("interest".equals(data.groups.optJSONObject(i).optString("type")) && Data.isMember(data.groups.optJSONObject(i), userId)) {
                out.add(data.groups.optJSONObject(i));
            }
        }
        return out;
    }

    private String avatar(String userId) {
        return avatarUrl(userId, "middle");
    }

    private String avatarUrl(String userId, String size) {
        // The URL is built from the user id and size alone, whether or not that user has an
        // avatar.
        return server.url() + "snap-engine-file/avatar/obtain?avatarId=" + userId + "_user_" + size;
    }
}
