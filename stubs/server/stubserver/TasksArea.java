/*
 * Keeps tasks in memory in an insertion-ordered synchronized map and serves the app's task,
 * calendar, notification, micro-app, banner and conference routes. Each task action goes through
 * act, which looks the task up by taskId, tests a route-specific permission on the caller's id and
 * only then runs the change. Actions add newest-first history entries and send notifications
 * through the feed area's notify with category "task". The list routes filter the map while
 * holding its lock, and json renders each task, giving a participant the remind point they chose.
 * The notification count and list routes wrap handlers already registered at those paths, so
 * register has to run after the feed area's, or other notification types get the fallback replies.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Tasks area: the tasks that the app creates (creator, person in charge, participants, state) and
 * what each action does to them, with their comments and history; calendars; task notifications
 * (kept in FeedArea's notification store under category "task"); the micro-app list and its banner
 * images; conferences (IM base), whose invite goes to each member on the chat channel.
 */
public class TasksArea {
    /** A task. state: 0 waiting for acceptance, 1 refused, 2 in progress, 3 completed; 5 (overdue) is computed. */
    public static class Task {
        public String id, name, description = "", creatorId, principalId, remindPoint = "01", rejectionReason = "";
        public List<String> participants = new ArrayList<>();
        public long planFinishTime, createTime = System.currentTimeMillis();
        public int state;
        public final List<JSONObject> comments = new CopyOnWriteArrayList<>(), history = new CopyOnWriteArrayList<>();
        /** participant id → the remind point that participant chose */
        public final Map<String, String> reminds = new ConcurrentHashMap<>();

        public int state() {
            return state == 2 && planFinishTime < System.currentTimeMillis() ? 5 : state;
        }

        boolean involves(String uid) {
            return uid.equals(creatorId) || uid.equals(principalId) || participants.contains(uid);
        }
    }

    interface Action {
        void run(Task k, Data.User me) throws Exception;
    }

    static final String TASK_NOTES = "notificationTypeTaskListMobile";
    /** every live task by id, oldest first (deleting removes it) */
    public final Map<String, Task> tasks = Collections.synchronizedMap(new LinkedHashMap<>());
    /** conference id → conferenceId, conferenceType, creatorId, members */
    public final Map<String, JSONObject> conferences = new ConcurrentHashMap<>();
    /** user id → the conference invite not yet answered: conferenceId, conferenceType */
    public final Map<String, JSONObject> invites = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private StubServer server;

    void register(Routes routes, StubServer server) {
        this.server = server;
        String t = "/co/mobile/task/";
        routes.on(t + "new", r -> {
            Task k = new Task();
            k.creatorId = r.user().id;
            fill(k, r);
            if (k.name == null) {
                return reply(1, "任务名称不能为空");
            }
            k.id = "t" + ids.incrementAndGet();
            tasks.put(k.id, k);
            history(k, r, "创建了任务");
            note(k.principalId, r.user(), "task_created", k);
            // and a work notice, whose link opens the work tab's page
            routes.chat.notice("work", "工作通知", java.util.Collections.singletonList(k.principalId), new JSONObject()
                    .put("msg", r.user().name + "给您分配了任务：" + k.name).put("url", server.url() + "index.html?userId={USERID}&token={TOKEN}"));
            return ok("result", new JSONObject().put("taskId", k.id));
        });
        routes.on(t + "obtain/rejected", r -> list(r, k -> k.creatorId.equals(r.user().id) && k.state() == 1));
        routes.on(t + "obtain/uncompleted", r -> list(r, k -> (r.user().id.equals(k.principalId)
                || k.participants.contains(r.user().id)) && (k.state() == 2 || k.state() == 5)));
        routes.on(t + "obtain/receivable", r -> list(r, k -> r.user().id.equals(k.principalId) && k.state() == 0));
        routes.on(t + "obtain/receivable/amount", r -> {
            int n = 0;
            synchronized (tasks) {
                for (Task k : tasks.values()) {
                    n += r.user().id.equals(k.principalId) && k.state() == 0 ? 1 : 0;
                }
            }
            return ok("result", new JSONObject().put("amount", String.valueOf(n)));
        });
        routes.on(t + "obtain/completed", r -> list(r, k -> k.involves(r.user().id) && k.state() == 3));
        routes.on(t + "schedule", r -> list(r, k -> k.involves(r.get("userId", "")) && k.planFinishTime >= Long.parseLong(r.get("start", "0"))
                && k.planFinishTime <= Long.parseLong(r.get("end", "0"))));
        routes.on(t + "obtain", r -> {
            Task k = tasks.get(r.get("taskId", ""));
            return k == null ? reply(-1, "任务已删除") : ok("result", new JSONObject().put("task", json(k, r.user().id)));
        });
        routes.on(t + "accept", r -> act(r, (k, me) -> me.equals(k.principalId) && k.state() == 0, (k, me) -> {
            k.state = 2;
            history(k, r, "接受了任务");
            note(k.creatorId, me, "task_accepted_to_creator", k);
            for (String p : k.participants) {
                note(p, me, "task_accepted_to_participant", k);
            }
        }));
        routes.on(t + "reject", r -> r.get("rejectionReasion", "").trim().isEmpty() ? reply(1, "请填写拒绝原因")
                : act(r, (k, me) -> me.equals(k.principalId) && k.state() == 0, (k, me) -> {
            k.state = 1;
            k.rejectionReason = r.get("rejectionReasion");
            history(k, r, "拒绝了任务：" + k.rejectionReason);
            note(k.creatorId, me, "task_rejected", k);
        }));
        routes.on(t + "complete", r -> act(r, (k, me) -> (me.equals(k.creatorId) || me.equals(k.principalId))
                && (k.state() == 2 || k.state() == 5), (k, me) -> {
            k.state = 3;
            history(k, r, "完成了任务");
            for (String p : involved(k)) {
                note(p, me, "task_finished", k);
            }
        }));
        routes.on(t + "restart", r -> act(r, (k, me) -> (me.equals(k.creatorId) || me.equals(k.principalId))
                && (k.state() == 3 || k.state() == 5), (k, me) -> {
            k.state = 2;
            history(k, r, "重启了任务");
        }));
        routes.on(t + "delete", r -> act(r, (k, me) -> me.equals(k.creatorId), (k, me) -> tasks.remove(k.id)));
        routes.on(t + "edit", r -> act(r, (k, me) -> me.equals(k.creatorId) || me.equals(k.principalId), (k, me) -> {
            String principal = k.principalId, before = json(k, "").toString();
            long time = k.planFinishTime;
            fill(k, r);
            // an edit that changes nothing (a restart sends one first) leaves no history
            if (!before.equals(json(k, "").toString())) {
                history(k, r, "修改了任务");
            }
            if (!principal.equals(k.principalId)) {
                note(principal, me, "task_principal_edited_to_original", k);
                note(k.principalId, me, "task_principal_edited_to_new", k);
            }
            for (String p : time == k.planFinishTime ? new ArrayList<String>() : involved(k)) {
                note(p, me, "task_planfinishtime_edited", k);
            }
        }));
        routes.on(t + "reallocate", r -> act(r, (k, me) -> me.equals(k.creatorId) && k.state() == 1, (k, me) -> {
            fill(k, r);
            k.state = 0;
            k.rejectionReason = "";
            history(k, r, "重新分配了任务");
            note(k.principalId, me, "task_created", k);
        }));
        routes.on(t + "edit/remindpoint", r -> act(r, (k, me) -> k.participants.contains(me),
                (k, me) -> k.reminds.put(me.id, r.get("value", "01"))));
        routes.on(t + "history", r -> {
            Task k = tasks.get(r.get("taskId", ""));
            return k == null ? reply(-1, "任务已删除") : ok("result", new JSONObject().put("historys", new JSONArray(k.history)));
        });
        routes.on(t + "comment/obtain", r -> {
            Task k = tasks.get(r.get("taskId", ""));
            return k == null ? reply(-1, "任务已删除") : ok("result", new JSONObject().put("comments", new JSONArray(k.comments)));
        });
        routes.on(t + "comment/publish", r -> r.get("content", "").trim().isEmpty() ? reply(1, "评论内容不能为空")
                : act(r, (k, me) -> true, (k, me) -> k.comments.add(0, new JSONObject().put("commentId", "c" + ids.incrementAndGet())
                .put("userId", me.id).put("userName", me.name).put("userAvatar", AccountArea.userAvatar(r, me.id))
                .put("content", r.get("content")).put("commentTime", String.valueOf(System.currentTimeMillis())))));
        routes.on(t + "comment/delete", r -> {
            synchronized (tasks) {
                for (Task k : tasks.values()) {
                    for (JSONObject c : k.comments) {
                        if (c.getString("commentId").equals(r.get("commentId"))) {
                            return c.getString("userId").equals(r.user().id) && k.comments.remove(c) ? ok() : reply(1, "只能删除自己的评论");
                        }
                    }
                }
            }
            return reply(1, "评论不存在");
        });

        // task notifications share the feed area's store; other types stay with the feed area
        Routes.Route feedCount = routes.get("/co/mobile/notification/countTip.ajax");
        routes.on("/co/mobile/notification/countTip.ajax", r -> {
            if (!TASK_NOTES.equals(r.get("type"))) {
                return feedCount == null ? reply(1, "未知的通知类型") : feedCount.handle(r);
            }
            int n = 0;
            for (JSONObject note : taskNotes(r.user().id)) {
                n += "0".equals(note.optString("readedFlag")) ? 1 : 0;
            }
            return ok("result", new JSONObject().put("amount", String.valueOf(n)));
        });
        Routes.Route feedList = routes.get("/co/mobile/notification/obtain/type");
        routes.on("/co/mobile/notification/obtain/type", r -> {
            Object list = feedList == null ? ok("result", new JSONObject().put("list", new JSONArray())) : feedList.handle(r);
            if (TASK_NOTES.equals(r.get("type"))) {
                for (JSONObject note : taskNotes(r.user().id)) {
                    note.put("readedFlag", "1");
                }
            }
            return list;
        });

        routes.on("/co/mobile/microapp/list", r -> {
            Data.User me = r.user();
            JSONObject dept = server.data.dept(me.deptId);
            return ok("result", new JSONArray().put(new JSONObject().put("orgId", me.deptId).put("orgName", dept.optString("name"))
                    .put("admin", me.id.equals(dept.optString("leaderId")))
                    .put("personal", "1".equals(server.data.seed.getJSONObject("sysconfig").optString("MICROAPP_PERSONAL_SWITCH")))
                    .put("appList", server.data.seed.optJSONArray("microapps"))));
        });
        // the work page's banner pictures: a small picture whose colour follows the name
        routes.on("/FileSvc/adv/*", r -> {
            BufferedImage img = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, new Color(r.path.hashCode()).getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Routes.Reply(200, "image/png", out.toByteArray());
        });

        String c = "/snap-app-im/conference/";
        routes.on(c + "create", r -> {
            List<String> members = new ArrayList<>();
            for (String id : r.get("userIdList", "").split(",")) {
                if (server.data.users.containsKey(id)) {
                    members.add(id);
                }
            }
            if (members.isEmpty()) {
                return reply("1", "请添加会议人员");
            }
            JSONObject invite = new JSONObject().put("conferenceId", r.get("conferenceId")).put("conferenceType", r.get("type", "voice"));
            conferences.put(r.get("conferenceId"), new JSONObject(invite.toString()).put("creatorId", r.user().id).put("members", new JSONArray(members)));
            for (String id : members) {
                invites.put(id, invite);
                server.chat.toUser(id, "/topic/conference", new JSONObject().put("teleconfrenceId", r.get("conferenceId"))
                        .put("conferenceType", invite.getString("conferenceType")));
            }
            return reply("0", "成功");
        });
        routes.on(c + "obtain", r -> {
            JSONObject invite = invites.get(r.user().id);
            return reply("0", "成功", "data", invite == null ? "{}" : invite.toString());
        });
        routes.on(c + "cancel", r -> {
            invites.remove(r.user().id);
            return reply("0", "成功");
        });
    }

    /** Takes the fields the request carries; a task without a person in charge is its creator's. */
    private void fill(Task k, Req r) {
        k.name = r.get("taskName", k.name);
        k.description = r.get("description", k.description);
        k.principalId = r.get("principalId", k.principalId == null ? k.creatorId : k.principalId);
        JSONArray ps = r.json == null ? null : r.json.optJSONArray("participantIdList");
        if (ps != null) {
            k.participants = new ArrayList<>();
            for (int i = 0; i < ps.length(); i++) {
                k.participants.add(ps.optString(i));
            }
        }
        k.planFinishTime = Long.parseLong(r.get("planFinishTime", String.valueOf(k.planFinishTime)));
        k.remindPoint = r.get("creatorRemindPoint", r.get("remindPoint", k.remindPoint));
    }

    private Object act(Req r, BiPredicate<Task, String> may, Action action) throws Exception {
        Task k = tasks.get(r.get("taskId", ""));
        if (k == null) {
            return reply(-1, "任务已删除");
        }
        if (!may.test(k, r.user().id)) {
            return reply(1, "不能对此任务执行该操作");
        }
        action.run(k, r.user());
        return ok();
    }

    private JSONObject list(Req r, Predicate<Task> p) throws Exception {
        JSONArray a = new JSONArray();
        synchronized (tasks) {
            for (Task k : tasks.values()) {
                if (p.test(k)) {
                    a.put(json(k, r.user().id));
                }
            }
        }
        return ok("result", new JSONObject().put("tasks", a));
    }

    /** A task as the app reads it; a participant sees the remind point they chose. */
    private JSONObject json(Task k, String viewer) throws Exception {
        JSONArray ps = new JSONArray();
        for (String p : k.participants) {
            ps.put(new JSONObject().put("participantId", p).put("participantName", name(p)));
        }
        return new JSONObject().put("taskId", k.id).put("taskName", k.name).put("description", k.description)
                .put("state", k.state()).put("creatorId", k.creatorId).put("creatorName", name(k.creatorId))
                .put("createTime", k.createTime).put("principalId", k.principalId).put("principalName", name(k.principalId))
                .put("planFinishTime", k.planFinishTime).put("remindPoint", k.reminds.getOrDefault(viewer, k.remindPoint))
                .put("rejectionReasion", k.rejectionReason).put("taskParticipantList", ps);
    }

    private List<String> involved(Task k) {
        List<String> all = new ArrayList<>(k.participants);
        all.add(k.creatorId);
        all.add(k.principalId);
        return all;
    }

    private String name(String uid) {
        Data.User u = server.data.users.get(uid);
        return u == null ? "" : u.name;
    }

    private void history(Task k, Req r, String what) throws Exception {
        k.history.add(0, new JSONObject().put("message", r.user().name + " " + what).put("operationTime", System.currentTimeMillis())
                .put("operatorAvatar", AccountArea.userAvatar(r, r.user().id)));
    }

    private void note(String to, Data.User from, String type, Task k) throws Exception {
        server.routes.feed.notify(to, from, type, "task", "task", k.id,
                new JSONObject().put("taskId", k.id).put("taskName", k.name).put("senderName", from.name));
    }

    private List<JSONObject> taskNotes(String uid) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject n : server.routes.feed.notifications.getOrDefault(uid, new ArrayList<>())) {
            if ("task".equals(n.optString("category"))) {
                mine.add(n);
            }
        }
        return mine;
    }
}
