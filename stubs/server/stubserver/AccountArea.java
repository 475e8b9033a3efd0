package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Login area: the mobile login with its single-sign-on hops to the IM and pan apps (each hop hands
 * out the session cookie for that app's path), the profile, settings and session paths, log out.
 */
public class AccountArea {
    /** one-time tickets of the sign-on hops: ticket → user id */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** the stand-in's message settings per user: notificationStatus, sound, vibration ("1" on) */
    public final Map<String, JSONObject> msgSettings = new ConcurrentHashMap<>();
    public final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> pushSettings = new ConcurrentHashMap<>();
    /** the newest app version the server offers: versionCode, versionNum, downloadUri */
    public JSONObject latestVersion;

    void register(Routes routes, StubServer server) {
        Data data = server.data;
        latestVersion = server.data.seed.optJSONObject("version");
        routes.on("/co/mobile/login", r -> {
            Data.User u = data.byUsername(r.get("username", ""));
            if (u == null || !u.password.equals(r.get("password"))) {
                return reply(1, "用户名或密码错误");
            }
            r.setCookie("co_sid", data.newSession(u), "/co");
            deviceIds.put(u.id, r.get("devId", ""));
            return ok("devId", r.get("devId", ""), "result", userJson(data, u), "userinfoExt", userinfoExt(data, u));
        });
        routes.on("/co/mobile/logout", r -> {
            Data.User u = r.user();
            if (u != null) {
                data.sessions.values().removeIf(uid -> uid.equals(u.id));
            }
            return reply("0", "成功");
        });
        // sign-on: the app asks IM (or pan) for its session, is sent to co/ for a ticket, and hands it back
        routes.on("/snap-app-im/mobile/login", r -> signOnStart(r, "im"));
        routes.on("/snap-app-pan/mobile/", r -> signOnStart(r, "pan"));
        routes.on("/co/oauth/authorize", r -> {
            Data.User u = r.user();
            if (u == null) {
                return reply("-1", "未登录");
            }
            String ticket = UUID.randomUUID().toString();
            tickets.put(ticket, u.id);
            String app = "pan".equals(r.get("service")) ? "snap-app-pan" : "snap-app-im";
            return reply("0", "成功", "result", new JSONObject().put("redirectUrl", base(r) + app + "/oauth/callback?ticket=" + ticket));
        });
        routes.on("/snap-app-im/oauth/callback", r -> signOnEnd(r, data, "/snap-app-im", "im_sid"));
        routes.on("/snap-app-pan/oauth/callback", r -> signOnEnd(r, data, "/snap-app-pan", "pan_sid"));
        routes.on("/snap-app-im/device/id/save", r -> {
            deviceIds.put(r.user().id, r.get("deviceId", ""));
            return ok();
        });
        routes.on("/push_service/rest/push/setusersettingentity", r -> {
            JSONObject d = new JSONObject(r.get("data", "{}"));
            pushSettings.put(d.optString("userid"), d);
            return ok();
        });
        routes.on("/co/sysconfig/queryall", r -> {
            JSONArray a = new JSONArray();
            JSONObject config = data.seed.getJSONObject("sysconfig");
            for (java.util.Iterator<String> it = config.keys(); it.hasNext(); ) {
                String k = it.next();
                a.put(new JSONObject().put("paramKey", k).put("paramValue", config.getString(k)));
            }
            return a;
        });
        routes.on("/co/mobile/user/obtain", r -> {
            Data.User u = data.users.get(r.get("userId", r.user() == null ? "" : r.user().id));
            if (u == null) {
                return reply(1, "用户不存在");
            }
            return ok("result", new JSONArray().put(userJson(data, u)), "userinfoExt", userinfoExt(data, u));
        });
        routes.on("/snap-app-im/usermsg/obtain", r -> reply("0", "成功", "data", settingsOf(r.user().id)));
        routes.on("/snap-app-im/session/continue", r -> r.user() == null ? reply("-1", "会话已过期") : reply("0", "成功"));
        routes.on("/co/mobile/version/lastest", r -> {
            int current = Integer.parseInt(r.get("currentVersionCode", "0"));
            if (latestVersion == null || latestVersion.getInt("versionCode") <= current) {
                return ok();
            }
            return ok("version", new JSONObject().put("versionNum", latestVersion.getString("versionNum"))
                    .put("downloadUri", base(r) + latestVersion.getString("downloadPath")));
        });
    }

    public JSONObject settingsOf(String userId) throws Exception {
        JSONObject s = msgSettings.get(userId);
        if (s == null) {
            s = new JSONObject().put("notificationStatus", "1").put("sound", "1").put("vibration", "1");
            msgSettings.put(userId, s);
        }
        return s;
    }

    private Object signOnStart(Req r, String app) throws Exception {
        if (r.user() != null) {
            return reply("0", "成功");
        }
        return reply("-2", "未登录", "result", new JSONObject().put("redirectUrl", base(r) + "co/oauth/authorize?service=" + app));
    }

    private Object signOnEnd(Req r, Data data, String path, String cookie) throws Exception {
        String uid = tickets.remove(r.get("ticket", ""));
        if (uid == null) {
            return reply("-1", "票据无效");
        }
        r.setCookie(cookie, data.newSession(data.users.get(uid)), path);
        return reply("0", "成功");
    }

    /** The server's own base URL as the app reached it. */
    static String base(Req r) {
        return "http://" + r.ex.getRequestHeaders().getFirst("Host") + "/";
    }

    /** A user as user/obtain and login return it (the fields PersonalInfoVO reads). */
    public static JSONObject userJson(Data data, Data.User u) throws Exception {
        JSONObject dept = data.dept(u.deptId);
        return new JSONObject().put("userId", u.id).put("userName", u.name).put("name", u.name)
                .put("mobilephone", u.mobile).put("email", u.email).put("pos", u.position)
                .put("gender", u.seed.optString("sex")).put("type", 0).put("hasOuters", false)
                .put("dept", dept == null ? "" : dept.optString("name"))
                .put("deptInfos", new JSONArray().put(new JSONObject().put("dept", dept == null ? "" : dept.optString("name")).put("position", u.position)))
                .put("avatars", new JSONArray());
    }

    /** userinfoExt: the extended profile (userinfoext) and the accounts of this login (allUsers). */
    public static JSONObject userinfoExt(Data data, Data.User u) throws Exception {
        JSONObject ext = new JSONObject().put("userid", u.id).put("a_yaming", u.name).put("a_email", u.email)
                .put("a_shoujihao", u.mobile).put("info_tpye", 1);
        JSONArray all = new JSONArray().put(new JSONObject().put("userId", u.id).put("userName", u.username).put("name", u.name));
        return new JSONObject().put("userinfoext", ext).put("allUsers", all);
    }
}
