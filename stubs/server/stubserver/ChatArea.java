package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Chat area: one-to-one, group and secret chats over the chat channel (routing each message to its
 * recipients and echoing it to its sender), records, group chats and their settings.
 * A record is kept as delivered: id, sender, senderName, recipient, recipientName, type ("user", or a
 * group type, then with discussionGroupId = recipient), time, avatar (none: ""), message {msg, file}.
 * deliver() is the one way a record reaches a user: pushed on the destination he subscribed to when
 * he is online, and kept unpushed until his client confirms or obtains it. A group chat makes its
 * record with record(sender, body, type, groupId, groupName) and delivers it to every member on its
 * own destination (the sender gets the echo there too); conversation(), recentOf(), the history
 * page and the unpushed/group paths then serve it as they serve the one-to-one records.
 * Group changes (name, members, dissolution) are pushed to the members on /topic/group/change/<id>,
 * new groups on /topic/group/new. Secret chats go over each user's own queue and leave no records;
 * notices from the system senders "meeting" and "work" are records like the others.
 */
public class ChatArea {
    static final String RECEIVE_SINGLE = "/topic/chat/msg";
    static final int PAGE = 20;

    /** every chat record, oldest first */
    public final List<JSONObject> records = new CopyOnWriteArrayList<>();
    /** per user: ids of records he deleted or cleared from his history */
    public final Map<String, Set<String>> hidden = new ConcurrentHashMap<>();
    /** per user: ids of records delivered to him that his client has not confirmed or obtained */
    public final Map<String, Set<String>> unpushed = new ConcurrentHashMap<>();
    /** per user: conversations ("user/10002") he took off his recent list, with the time he did */
    public final Map<String, Map<String, Long>> removedRecents = new ConcurrentHashMap<>();
    /** per user: remark names he gave his friends (friend id → remark) */
    public final Map<String, Map<String, String>> remarks = new ConcurrentHashMap<>();
    /** uploaded images and voices: file id → {id, name, creator, size, width, height} */
    public final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    /** the bytes of each upload */
    public final Map<String, byte[]> uploadBytes = new ConcurrentHashMap<>();
    private long lastTime;
    private StubServer server;

    void register(Routes routes, StubServer server) {
        this.server = server;
        Data data = server.data;
        ChatSocket chat = server.chat;
        chat.onSend("/app/chat/send", (c, dest, h, body) -> {
            JSONObject in = new JSONObject(body);
            Data.User to = data.users.get(in.optString("recipient"));
            if (to != null) {
                JSONObject rec = record(c.user, in, "user", to.id, to.name);
                deliver(to.id, RECEIVE_SINGLE, rec);
                deliver(c.user.id, RECEIVE_SINGLE, rec);
            }
        });
        chat.onSend("/app/recent/delete/", (c, dest, h, body) -> {
            String[] p = dest.substring("/app/recent/delete/".length()).split("/");
            userMap(removedRecents, c.user.id).put(p[0] + "/" + p[1], now());
        });
        chat.onSubscribe("/topic/chat/recent", (c, dest, h, body) -> chat.message(c, dest, recentOf(c.user.id)));
        chat.onSubscribe("/topic/online/status/", (c, dest, h, body) -> {
            JSONArray datas = new JSONArray();
            for (String id : dest.substring("/topic/online/status/".length()).split(",")) {
                Data.User u = data.users.get(id);
                if (u != null) {
                    datas.put(new JSONObject().put("userId", u.id).put("online", chat.isOnline(u.id) ? 1 : 0)
                            .put("avatar", "").put("dept", data.deptName(u.deptId)));
                }
            }
            chat.message(c, dest, new JSONObject().put("datas", datas));
        });
        chat.onSubscribe("/topic/chat/confirm/", (c, dest, h, body) -> {
            String id = dest.substring("/topic/chat/confirm/".length());
            chat.message(c, dest, new JSONObject().put("id", id).put("code", userSet(unpushed, c.user.id).remove(id) ? "0" : "1"));
        });
        // opening a chat reads its unread messages; the reply tells how many there were
        chat.onSubscribe("/topic/chat/start/", (c, dest, h, body) -> {
            String peer = dest.substring("/topic/chat/start/".length());
            chat.message(c, dest, new JSONObject().put("userId", peer).put("newMsgCtr", read(c.user.id, "user", peer)));
        });
        chat.onSubscribe("/topic/chat/end/", (c, dest, h, body) -> chat.message(c, dest,
                new JSONObject().put("userId", dest.substring("/topic/chat/end/".length()))));
        // history: the page of the conversation's visible records before the cursor ("now": the newest)
        chat.onSubscribe("/topic/chat/history/", (c, dest, h, body) -> {
            String[] p = dest.substring("/topic/chat/history/".length()).split("/");
            chat.message(c, dest, new JSONObject().put("datas", page(conversation(c.user.id, "user", p[0]), p[1])));
        });

        routes.on("/snap-app-im/mobile/record/obtain/unpushed/single", r -> reply("0", "成功", "data", unpushedSingle(r.user().id)));
        routes.on("/snap-app-im/mobile/record/obtain/unpushed/group", r -> reply("0", "成功", "data", unpushedGroups(r.user().id)));
        // the client has the groups' records up to these ("groupId:recordId,...")
        routes.on("/snap-app-im/mobile/record/remove/unpushed", r -> {
            for (String pair : r.get("groupLastRecordIds", "").split(",")) {
                JSONObject last = find(pair.substring(pair.indexOf(':') + 1));
                for (JSONObject rec : last == null ? new ArrayList<JSONObject>() : conversation(r.user().id, last.getString("type"), last.getString("recipient"))) {
                    if (rec.getLong("time") <= last.getLong("time")) {
                        userSet(unpushed, r.user().id).remove(rec.getString("id"));
                    }
                }
            }
            return reply("0", "成功");
        });
        for (String kind : new String[]{"single", "group"}) {
            String type = kind.equals("single") ? "user" : "group";
            routes.on("/snap-app-im/mobile/record/delete/" + kind, r -> {
                JSONObject rec = find(r.get("recordId", ""));
                if (rec == null || !conversation(r.user().id, type, r.get("chatObjectId", "")).contains(rec)) {
                    return reply("1", "消息不存在");
                }
                userSet(hidden, r.user().id).add(rec.getString("id"));
                return reply("0", "成功");
            });
            routes.on("/snap-app-im/mobile/record/clear/" + kind, r -> {
                for (JSONObject rec : conversation(r.user().id, type, r.get("chatObjectId", ""))) {
                    userSet(hidden, r.user().id).add(rec.getString("id"));
                }
                return reply("0", "成功");
            });
        }
        routes.on("/snap-app-im/im/user/search.ajax", r -> {
            String q = r.get("q", "");
            JSONArray users = new JSONArray();
            for (Data.User u : data.users.values()) {
                if (!q.isEmpty() && (u.name.contains(q) || u.username.contains(q) || u.mobile.contains(q))) {
                    users.put(new JSONObject().put("id", u.id).put("name", u.name).put("type", "user")
                            .put("avatar", "").put("online", chat.isOnline(u.id) ? 1 : 0));
                }
            }
            return reply("0", "成功", "users", users);
        });
        // the member picker's search when friends are enabled: the same people search
        routes.on("/co/search/searchfriend.ajax", routes.get("/snap-app-im/im/user/search.ajax"));
        routes.on("/snap-app-im/friend/remark/obtain", r -> {
            JSONObject names = new JSONObject();
            Map<String, String> mine = userMap(remarks, r.user().id);
            for (String id : r.get("userIds", "").split(",")) {
                if (mine.containsKey(id)) {
                    names.put(id, mine.get(id));
                }
            }
            return reply("0", "成功", "remarkNameS", names);
        });
        routes.on("/snap-engine-file/mobile/file/voice/upload", r -> {
            if (!r.files.containsKey("mfile")) {
                return reply(1, "没有文件");
            }
            return ok("data", new JSONObject().put("fileId", upload(r, "mfile", false).getString("id")));
        });
        routes.on("/snap-engine-file/image/upload", r -> {
            if (!r.files.containsKey("image")) {
                return reply(1, "没有图片");
            }
            JSONObject f = upload(r, "image", true);
            if (f == null) {
                return reply(1, "不是有效的图片");
            }
            int w = f.getInt("width"), h = f.getInt("height");
            double scale = Math.min(1.0, 200.0 / Math.max(1, Math.max(w, h)));
            return ok("data", new JSONObject().put("imageId", f.getString("id")).put("imageWidth", w).put("imageHeight", h)
                    .put("mthumbnailWidth", (int) (w * scale)).put("mthumbnailHeight", (int) (h * scale)));
        });
        routes.on("/snap-engine-file/mobile/file/voice/download", r -> download(r.get("fileId", "")));
        routes.on("/snap-engine-file/image/obtain/*", r -> download(r.path.substring(r.path.lastIndexOf('/') + 1).replace("_mobile", "")));
        groupChats(routes, chat);
        secretChats(chat);
        overviews(routes, chat);
    }

    // ---- group chats, kept in Data.groups: {id, name, creatorId, type ("3": a team), members} ----

    private final AtomicLong groupIds = new AtomicLong(100);
    /** "userId|groupId" while the user has the group's chat open */
    public final Set<String> groupOpen = ConcurrentHashMap.newKeySet();

    /** The chat group (not an interest group) with the id, or null. */
    public JSONObject group(String id) {
        JSONObject g = server.data.group(id);
        return g != null && !"interest".equals(g.optString("type")) ? g : null;
    }

    public static List<String> members(JSONObject g) {
        return GroupsArea.strings(g == null ? null : g.optJSONArray("members"));
    }

    /** A group as the lists read it. */
    static JSONObject brief(JSONObject g) throws Exception {
        return new JSONObject().put("id", g.getString("id")).put("name", g.optString("name")).put("creatorId", g.optString("creatorId"))
                .put("type", g.optString("type")).put("count", members(g).size()).put("avatar", "");
    }

    /** Pushes a change of the group ({type: name|user|dissolved, value}) to its members and to the users named (who just left it). */
    public void groupChanged(JSONObject g, String type, String value, String... alsoTo) throws Exception {
        Set<String> to = new LinkedHashSet<>(members(g));
        to.addAll(Arrays.asList(alsoTo));
        for (String uid : to) {
            server.chat.toUser(uid, "/topic/group/change/" + g.getString("id"), new JSONObject().put("type", type).put("value", value));
        }
    }

    /** Tells the users that they are in the group now (the new-groups topic names them in userIdList). */
    public void groupJoined(JSONObject g, List<String> users, String msg) throws Exception {
        JSONObject push = brief(g).put("userIdList", new JSONArray(users)).put("message", new JSONObject().put("msg", msg));
        for (String uid : users) {
            server.chat.toUser(uid, "/topic/group/new", push);
        }
    }

    private void groupChats(Routes routes, ChatSocket chat) {
        Data data = server.data;
        chat.onSubscribe("/topic/group/list", (c, dest, h, body) -> {
            JSONArray datas = new JSONArray();
            for (int i = 0; i < data.groups.length(); i++) {
                JSONObject g = data.groups.optJSONObject(i);
                if (!"interest".equals(g.optString("type")) && members(g).contains(c.user.id)) {
                    datas.put(brief(g));
                }
            }
            chat.message(c, dest, new JSONObject().put("datas", datas));
        });
        // "/topic/group/create/{type}/{ids}": ids is the members' JSON array, the creator first; the name joins their names
        chat.onSubscribe("/topic/group/create/", (c, dest, h, body) -> {
            String[] p = dest.substring("/topic/group/create/".length()).split("/", 2);
            List<String> ids = GroupsArea.strings(new JSONArray(p[1]));
            if (!ids.contains(c.user.id) || ids.size() < 2 || !data.users.keySet().containsAll(ids)) {
                chat.message(c, dest, new JSONObject().put("code", "-1").put("msg", "请选择群组成员"));
                return;
            }
            List<String> names = new ArrayList<>();
            for (String id : ids) {
                names.add(data.users.get(id).name);
            }
            JSONObject g = new JSONObject().put("id", "cg" + groupIds.incrementAndGet()).put("name", String.join("、", names))
                    .put("creatorId", c.user.id).put("type", p[0]).put("members", new JSONArray(ids));
            data.addGroup(g);
            chat.message(c, dest, new JSONObject().put("code", "0").put("msg", "创建成功")
                    .put("discussionGroupId", g.getString("id")).put("discussionGroupName", g.getString("name")));
            groupJoined(g, ids, c.user.name + "创建了群组");
        });
        chat.onSend("/app/group/send", (c, dest, h, body) -> {
            JSONObject in = new JSONObject(body), g = group(in.optString("recipient"));
            if (members(g).contains(c.user.id)) {
                String gid = g.getString("id");
                JSONObject rec = record(c.user, in, "3".equals(g.optString("type")) ? "teamGroup" : "group", gid, g.optString("name"));
                rec.put("creatorId", g.optString("creatorId"));
                String refer = String.valueOf(rec.optJSONArray("referUserIdList"));
                for (String uid : members(g)) {
                    // each member gets his copy with the state of his chat ("open" while he has it open), marked as @him when he is mentioned
                    JSONObject copy = new JSONObject(rec.toString()).put("state", groupOpen.contains(uid + "|" + gid) ? "open" : "close");
                    deliver(uid, "/topic/group/msg/" + gid, refer.contains("\"" + uid + "\"") ? copy.put("atMe", true) : copy);
                }
            }
        });
        // opening a group chat reads its unread messages
        chat.onSubscribe("/topic/group/start/", (c, dest, h, body) -> {
            String gid = dest.substring("/topic/group/start/".length());
            groupOpen.add(c.user.id + "|" + gid);
            chat.message(c, dest, new JSONObject().put("discussionGroupId", gid).put("newMsgCtr", read(c.user.id, "group", gid)));
        });
        chat.onSubscribe("/topic/group/end/", (c, dest, h, body) -> {
            String gid = dest.substring("/topic/group/end/".length());
            groupOpen.remove(c.user.id + "|" + gid);
            chat.message(c, dest, new JSONObject().put("discussionGroupId", gid));
        });
        chat.onSubscribe("/topic/group/history/", (c, dest, h, body) -> {
            String[] p = dest.substring("/topic/group/history/".length()).split("/");
            chat.message(c, dest, new JSONObject().put("datas", members(group(p[0])).contains(c.user.id)
                    ? page(conversation(c.user.id, "group", p[0]), p[1]) : new JSONArray()));
        });
        // a member leaves; the creator leaving dissolves the group
        chat.onSubscribe("/topic/group/quit/", (c, dest, h, body) -> {
            JSONObject g = group(dest.substring("/topic/group/quit/".length()));
            if (!members(g).contains(c.user.id)) {
                chat.message(c, dest, new JSONObject().put("code", "1").put("msg", "你不在该群组中"));
                return;
            }
            if (g.optString("creatorId").equals(c.user.id)) {
                groupChanged(g, "dissolved", "");
                data.removeGroup(g.getString("id"));
            } else {
                g.put("members", GroupsArea.without(g.getJSONArray("members"), c.user.id));
                groupChanged(g, "user", c.user.id, c.user.id);
            }
            chat.message(c, dest, new JSONObject().put("code", "0").put("msg", "成功"));
        });
        // "/topic/group/remove/{gId}/{uId}": the creator removes a member
        chat.onSubscribe("/topic/group/remove/", (c, dest, h, body) -> {
            String[] p = dest.substring("/topic/group/remove/".length()).split("/");
            JSONObject g = group(p[0]);
            boolean ok = g != null && g.optString("creatorId").equals(c.user.id) && !p[1].equals(c.user.id) && members(g).contains(p[1]);
            if (ok) {
                g.put("members", GroupsArea.without(g.getJSONArray("members"), p[1]));
                groupChanged(g, "user", p[1], p[1]);
            }
            chat.message(c, dest, new JSONObject().put("code", ok ? "0" : "1").put("msg", ok ? "移除成功" : "只有群主可以移除成员"));
        });
        routes.on("/snap-app-im/group/obtain/basic", r -> {
            JSONArray a = new JSONArray();
            for (String id : r.get("groupList", "").split(",")) {
                if (members(group(id)).contains(r.user().id)) {
                    a.put(brief(group(id)));
                }
            }
            return reply("0", "成功", "data", a);
        });
        routes.on("/snap-app-im/group/edit/name", r -> {
            JSONObject g = group(r.get("discussionGroupId", ""));
            String name = r.get("discussionGroupName", "").trim();
            if (!members(g).contains(r.user().id)) {
                return reply("1", "你不在该群组中");
            }
            if (name.isEmpty()) {
                return reply("1", "群组名称不能为空");
            }
            g.put("name", name);
            groupChanged(g, "name", name);
            return reply("0", "修改成功");
        });
    }

    // ---- secret chats: over the user's own queue, kept apart from the records (they have no history) ----

    static final String SECRET_QUEUE = "/user/queue/security/msg";
    /** "a|b" while a has his secret chat with b open */
    public final Set<String> secretOpen = ConcurrentHashMap.newKeySet();
    /** "a|b": a invited b, who has not joined yet */
    public final Set<String> secretInvites = ConcurrentHashMap.newKeySet();
    /** the secret messages as delivered, and the ids of those their recipients confirmed */
    public final List<JSONObject> secrets = new CopyOnWriteArrayList<>();
    public final Set<String> secretsRead = ConcurrentHashMap.newKeySet();

    private JSONObject secret(Data.User from, Data.User to, String id, JSONObject message) throws Exception {
        JSONObject rec = new JSONObject().put("id", id).put("sender", from.id).put("senderName", from.name).put("senderAvatar", "")
                .put("recipient", to.id).put("recipientName", to.name).put("type", "security").put("time", now()).put("message", message);
        secrets.add(rec);
        return rec;
    }

    private void secretChats(ChatSocket chat) {
        Data data = server.data;
        // an invitation reaches the other user as a secret message, once until he joins
        chat.onSend("/app/security/invite/", (c, dest, h, body) -> {
            Data.User to = data.users.get(dest.substring("/app/security/invite/".length()));
            if (to != null && !secretOpen.contains(to.id + "|" + c.user.id) && secretInvites.add(c.user.id + "|" + to.id)) {
                chat.toUser(to.id, SECRET_QUEUE, secret(c.user, to, UUID.randomUUID().toString(),
                        new JSONObject().put("msg", c.user.name + "邀请您进入密聊")));
            }
        });
        // a message goes to the other user and back to the sender
        chat.onSend("/app/security/send", (c, dest, h, body) -> {
            JSONObject in = new JSONObject(body), message = new JSONObject(in.optString("message", "{}"));
            Data.User to = data.users.get(in.optString("recipient"));
            if (to != null) {
                JSONObject rec = secret(c.user, to, in.optString("id", UUID.randomUUID().toString()), message.put("msg", Req.decode(message.optString("msg"))));
                chat.toUser(to.id, SECRET_QUEUE, rec);
                chat.toUser(c.user.id, SECRET_QUEUE, rec);
            }
        });
        chat.onSend("/app/security/confirm/", (c, dest, h, body) -> secretsRead.add(dest.substring("/app/security/confirm/".length())));
        // joining or leaving the secret chat with a user: he hears "1" (here) or "0" (gone) on the online-change topic
        for (String action : new String[]{"open", "close"}) {
            chat.onSubscribe("/app/security/" + action + "/", (c, dest, h, body) -> {
                String peer = dest.substring(("/app/security/" + action + "/").length());
                if (action.equals("open")) {
                    secretOpen.add(c.user.id + "|" + peer);
                    secretInvites.remove(peer + "|" + c.user.id);
                } else {
                    secretOpen.remove(c.user.id + "|" + peer);
                }
                chat.toUser(peer, "/topic/online/change/" + c.user.id, action.equals("open") ? "1" : "0");
                chat.message(c, dest, new JSONObject().put("code", "0"));
            });
        }
    }

    // ---- notices, meetings and department overviews ----

    /** A notice from a system sender ("meeting": meeting notices, "work": work notices, with the H5 page in message.url) to each user. */
    public void notice(String from, String fromName, List<String> to, JSONObject message) throws Exception {
        for (String uid : to) {
            if (!server.data.users.containsKey(uid)) {
                continue;
            }
            JSONObject rec = new JSONObject().put("id", UUID.randomUUID().toString()).put("sender", from).put("senderName", fromName)
                    .put("recipient", uid).put("recipientName", server.data.users.get(uid).name).put("type", "user").put("time", now())
                    .put("avatar", "").put("message", message);
            records.add(rec);
            deliver(uid, RECEIVE_SINGLE, rec);
        }
    }

    private void overviews(Routes routes, ChatSocket chat) {
        Data data = server.data;
        // the user's meetings (he is in them or called them), newest first: status -1 all, 3 to come, 2 over
        routes.on("/snap-app-im/meeting/listall", r -> {
            String me = r.user().id, status = r.get("status", "-1");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : GroupsArea.copy(routes.groups.meetings)) {
                JSONObject v = routes.groups.meetingJson(m);
                String now = v.getString("meetingSwitchNow");
                if ((me.equals(m.getString("userId")) || GroupsArea.strings(m.optJSONArray("members")).contains(me))
                        && (status.equals("-1") || status.equals("3") && now.equals("1") || status.equals(now))) {
                    list.add(0, v);
                }
            }
            return ok("meetings", new JSONArray(r.page(list, 10)));
        });
        // every department with its members (directly in it) and how many of them are online
        chat.onSubscribe("/topic/dept/stats", (c, dest, h, body) -> {
            JSONArray depts = new JSONArray();
            for (int i = 0; i < data.depts.length(); i++) {
                JSONObject d = data.depts.getJSONObject(i);
                int all = 0, online = 0;
                for (Data.User u : data.users.values()) {
                    all += u.deptId.equals(d.getString("id")) ? 1 : 0;
                    online += u.deptId.equals(d.getString("id")) && chat.isOnline(u.id) ? 1 : 0;
                }
                depts.put(new JSONObject().put("id", d.getString("id")).put("name", d.getString("name")).put("allCount", all).put("onlineCount", online));
            }
            chat.message(c, dest, new JSONObject().put("depts", depts));
        });
        chat.onSubscribe("/topic/dept/users/", (c, dest, h, body) -> {
            JSONArray datas = new JSONArray();
            for (Data.User u : data.users.values()) {
                if (u.deptId.equals(dest.substring("/topic/dept/users/".length()))) {
                    datas.put(new JSONObject().put("id", u.id).put("name", u.name).put("online", chat.isOnline(u.id) ? 1 : 0));
                }
            }
            chat.message(c, dest, new JSONObject().put("datas", datas));
        });
    }

    /** Pushes the record to the user on the destination if he is online; it stays unpushed until his client confirms it. */
    public void deliver(String userId, String destination, JSONObject rec) throws Exception {
        if (!rec.getString("sender").equals(userId)) {
            userSet(unpushed, userId).add(rec.getString("id"));
        }
        server.chat.toUser(userId, destination, rec);
    }

    /** A new record from the sender's SEND body {message: JSON text with a URL-encoded msg, recipient, id, referUserIdList}. */
    public JSONObject record(Data.User sender, JSONObject in, String type, String recipient, String recipientName) throws Exception {
        JSONObject message = new JSONObject(in.optString("message", "{}"));
        message.put("msg", Req.decode(message.optString("msg")));
        JSONObject rec = new JSONObject().put("id", in.optString("id", UUID.randomUUID().toString())).put("sender", sender.id)
                .put("senderName", sender.name).put("recipient", recipient).put("recipientName", recipientName)
                .put("type", type).put("time", now()).put("avatar", "").put("message", message);
        if (!"user".equals(type)) {
            rec.put("discussionGroupId", recipient);
        }
        if (in.has("referUserIdList")) {
            rec.put("referUserIdList", new JSONArray(in.getString("referUserIdList").split(",")));
        }
        records.add(rec);
        return rec;
    }

    /** The records of a conversation that the user still sees: with a peer ("user") or in a group (other types), oldest first. */
    public List<JSONObject> conversation(String userId, String type, String peer) {
        List<JSONObject> out = new ArrayList<>();
        Set<String> gone = userSet(hidden, userId);
        for (JSONObject r : records) {
            boolean in = "user".equals(type)
                    ? "user".equals(r.optString("type")) && (r.optString("sender").equals(userId) && r.optString("recipient").equals(peer)
                    || r.optString("sender").equals(peer) && r.optString("recipient").equals(userId))
                    : !"user".equals(r.optString("type")) && r.optString("recipient").equals(peer);
            if (in && !gone.contains(r.optString("id"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Up to a page of the records older than the cursor (a time, or "now"), oldest first. */
    static JSONArray page(List<JSONObject> recs, String cursor) {
        long before = "now".equals(cursor) ? Long.MAX_VALUE : Long.parseLong(cursor);
        List<JSONObject> older = new ArrayList<>();
        for (JSONObject r : recs) {
            if (r.optLong("time") < before) {
                older.add(r);
            }
        }
        return new JSONArray(older.subList(Math.max(0, older.size() - PAGE), older.size()));
    }

    /** The user's recent list: one entry per conversation with a visible record newer than his removal of it, newest first. */
    public JSONObject recentOf(String userId) throws Exception {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        Set<String> gone = userSet(hidden, userId);
        for (JSONObject r : records) {
            boolean single = "user".equals(r.optString("type"));
            String peer = !single ? r.optString("recipient") : r.optString("sender").equals(userId) ? r.optString("recipient")
                    : r.optString("recipient").equals(userId) ? r.optString("sender") : null;
            String key = (single ? "user" : r.optString("type")) + "/" + peer;
            Long removed = userMap(removedRecents, userId).get(key);
            if (peer != null && !gone.contains(r.optString("id")) && (single || isMember(userId, peer))
                    && (removed == null || r.optLong("time") > removed)) {
                last.remove(key);
                last.put(key, r);
            }
        }
        List<JSONObject> datas = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : last.entrySet()) {
            JSONObject r = e.getValue();
            String peer = e.getKey().substring(e.getKey().indexOf('/') + 1);
            Data.User u = server.data.users.get(peer);
            int unread = 0;
            for (JSONObject x : conversation(userId, r.getString("type"), peer)) {
                unread += userSet(unpushed, userId).contains(x.getString("id")) ? 1 : 0;
            }
            datas.add(0, new JSONObject().put("userId", peer).put("type", r.getString("type"))
                    .put("name", u != null ? u.name : r.optString(peer.equals(r.optString("sender")) ? "senderName" : "recipientName")).put("time", r.getLong("time"))
                    .put("message", r.getJSONObject("message")).put("newMsgCtr", unread));
        }
        return new JSONObject().put("datas", new JSONArray(datas));
    }

    /** Whether the user is a member of the seeded or created group. */
    public boolean isMember(String userId, String groupId) {
        return Data.isMember(server.data.group(groupId), userId);
    }

    /** Opening a conversation reads its unread records: they stop being unpushed. Returns how many there were. */
    private int read(String userId, String type, String peer) throws Exception {
        int read = 0;
        for (JSONObject r : conversation(userId, type, peer)) {
            read += userSet(unpushed, userId).remove(r.getString("id")) ? 1 : 0;
        }
        return read;
    }

    /** The user's unpushed one-to-one records, oldest first; obtaining them marks them pushed. */
    JSONArray unpushedSingle(String userId) {
        JSONArray out = new JSONArray();
        Set<String> mine = userSet(unpushed, userId);
        for (JSONObject r : records) {
            if ("user".equals(r.optString("type")) && mine.remove(r.optString("id"))) {
                out.put(r);
            }
        }
        return out;
    }

    /** Per group with unpushed records for the user: the newest of them, with their count (newMsgCtr). */
    JSONArray unpushedGroups(String userId) throws Exception {
        Map<String, JSONObject> last = new LinkedHashMap<>();
        Map<String, Integer> count = new HashMap<>();
        for (JSONObject r : records) {
            String g = r.optString("recipient");
            if (!"user".equals(r.optString("type")) && userSet(unpushed, userId).contains(r.optString("id"))) {
                last.put(g, r);
                count.merge(g, 1, Integer::sum);
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONObject> e : last.entrySet()) {
            out.put(new JSONObject(e.getValue().toString()).put("newMsgCtr", count.get(e.getKey())));
        }
        return out;
    }

    public JSONObject find(String id) {
        for (JSONObject r : records) {
            if (r.optString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** Stores an uploaded file; an image that does not decode is refused (null). */
    private JSONObject upload(Req r, String field, boolean image) throws Exception {
        String id = UUID.randomUUID().toString().replace("-", "");
        byte[] bytes = r.files.get(field);
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception ignored) {
        }
        if (image && img == null) {
            return null;
        }
        JSONObject f = new JSONObject().put("id", id).put("name", r.fileNames.get(field)).put("creator", r.get("creator", ""))
                .put("size", bytes.length).put("width", img == null ? 0 : img.getWidth()).put("height", img == null ? 0 : img.getHeight());
        uploads.put(id, f);
        uploadBytes.put(id, bytes);
        return f;
    }

    private Object download(String id) {
        byte[] b = uploadBytes.get(id);
        return b != null ? b : new Routes.Reply(404, "text/plain", ("no such file: " + id).getBytes());
    }

    synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static Set<String> userSet(Map<String, Set<String>> m, String userId) {
        return m.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    static <V> Map<String, V> userMap(Map<String, Map<String, V>> m, String userId) {
        return m.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
    }
}
