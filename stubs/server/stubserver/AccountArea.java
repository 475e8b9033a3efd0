/*
 * Answers the app's login and account paths as its server would, but keeps what it learns only in
 * the in-memory maps below and in Data, not in any store of its own. Codes meant for a phone are
 * stored for the later checks rather than texted, and a membership purchase is answered without
 * any payment.
 */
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
 * out the session cookie for that app's path), the profile, settings and session paths, the user
 * centre (its token, mobile and WeChat binding, and the forms of its web pages), log out.
 */
public class AccountArea {
    /** one-time tickets of the sign-on hops: ticket → user id */
    public final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** the stand-in's message settings per user: notificationStatus, sound, vibration ("1" on) */
    public final Map<String, JSONObject> msgSettings = new ConcurrentHashMap<>();
    public final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> pushSettings = new ConcurrentHashMap<>();
    /** the newest app version the server offers: versionCode, versionNum, downloadPath */
    public JSONObject latestVersion;
    /** each user's extended profile (userinfoext), as the app last saved it */
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** the microblog profile fields each user changed (userprofile/update): field → value */
    public final Map<String, JSONObject> fields = new ConcurrentHashMap<>();
    /** uploaded avatars: "<id>_<avatarType>" → image bytes (the upload path is the groups area's) */
    public Map<String, byte[]> avatars;
    /** WeChat accounts bound to users: unionId → user id */
    public final Map<String, String> wechat = new ConcurrentHashMap<>();
    /** user-centre tokens handed out at login (token_id → user id) and the codes texted to mobiles */
    public final Map<String, String> tokens = new ConcurrentHashMap<>(), smsCodes = new ConcurrentHashMap<>();
    /** payment passwords set on the payment password page: user id → password */
    public final Map<String, String> payPasswords = new ConcurrentHashMap<>();
    /** web logins confirmed by scanning their code: uid → user id */
    public final Map<String, String> webLogins = new ConcurrentHashMap<>();

    void register(Routes routes, StubServer server) {
        Data data = server.data;
        latestVersion = server.data.seed.optJSONObject("version");
        avatars = routes.groups.avatars;
        routes.on("/co/mobile/login", r -> {
            Data.User u = byName(data, r.get("username", ""));
            if (u == null || !u.password.equals(r.get("password"))) {
                return reply(1, "用户名或密码错误");
            }
            return loggedIn(r, data, u);
        });
        // WeChat sign-in: the user bound to that WeChat account, or a new account made from it
        routes.on("/co/mobile/thirdlogin", r -> {
            JSONObject wx = new JSONObject(r.get("data", "{}"));
            String uid = wx.optString("uid");
            Data.User u = data.users.get(wechat.getOrDefault(uid, ""));
            if (u == null) {
                u = newUser(data, "wx_" + uid, "", wx.optString("name"), "");
                u.seed.put("dataFrom", "weixin" + uid);
                wechat.put(uid, u.id);
            }
            return loggedIn(r, data, u);
        });
        routes.on("/co/register/checkid.ajax", r -> byName(data, r.get("userId", "")) == null
                ? ok() : reply("1", "该邮箱已被注册"));
        routes.on("/co/register/new_reg", r -> {
            if (byName(data, r.get("userId", "")) != null) {
                return reply("1", "该邮箱已被注册");
            }
            newUser(data, r.get("userId"), r.get("userPwd"), r.get("userName"), r.get("userId"));
            return ok("msg", "注册成功，请登录");
        });
        routes.on("/co/register/userCode.ajax", r -> data.seed.getJSONObject("userCodes"));
        routes.on("/co/register/randomQXQ.ajax", r -> {
            JSONArray free = new JSONArray();
            for (int i = 1; free.length() < 5; i++) {
                String no = String.format("7IPR%04d", i);
                if (ownerOfIpr(data, no) == null) {
                    free.put(no);
                }
            }
            return ok("data", free);
        });
        routes.on("/co/register/updateUserPersonalExt.ajax", r -> {
            JSONObject ext = new JSONObject(r.get("data", "{}"));
            Data.User u = r.user(), owner = ownerOfIpr(data, ext.optString("a_7iprno"));
            if (u == null || !u.id.equals(ext.optString("userid"))) {
                return reply("1", "无权修改");
            }
            if (owner != null && owner != u) {
                return reply("1", "品牌编号已被使用");
            }
            profiles.put(u.id, ext);
            return ok();
        });
        routes.on("/co/mobile/userprofile/update", r -> {
            Data.User u = r.user();
            fieldsOf(u.id).put(r.get("fieldName"), r.get("fieldValue", ""));
            if ("name".equals(r.get("fieldName"))) {
                u.name = r.get("fieldValue");
            }
            return ok();
        });
        routes.on("/co/mobile/avatar/user/update", r -> ok());
        routes.on("/snap-engine-file/avatar/obtain", r -> {
            byte[] image = avatars.get(avatarKey(r.get("avatarId", "")));
            return image == null ? new Routes.Reply(404, "text/plain", new byte[0]) : image;
        });
        // when the avatars of the ids (a group's "<id>_discussionGroup", a user's "<id>_user_mobile_middle") were uploaded
        routes.on("/snap-engine-file/avatar/uploaddate", r -> {
            JSONArray dates = new JSONArray();
            for (String id : r.get("imageIds", "").split(",")) {
                Long date = routes.groups.avatarDates.get(avatarKey(id));
                if (date != null) {
                    dates.put(new JSONObject().put("imageId", id).put("uploadDate", String.valueOf(date)));
                }
            }
            return ok("data", dates);
        });
        // the user centre: binding info, WeChat binding and the mobile number, keyed by the login's token
        routes.on("/co/mobile/third/getUserInfo", r -> {
            Data.User u = byToken(data, r);
            if (u == null) {
                return new JSONObject().put("returnCode", "N").put("returnMsg", "令牌无效");
            }
            JSONObject info = new JSONObject().put("cellPhone", u.mobile);
            for (Map.Entry<String, String> e : wechat.entrySet()) {
                if (e.getValue().equals(u.id)) {
                    info.put("wxUnionId", e.getKey());
                }
            }
            return new JSONObject().put("returnCode", "Y").put("userResult", info);
        });
        routes.on("/co/mobile/third/bindingOrUnBindingWeiXin", r -> {
            String uid = tokens.get(r.get("token_id", "")), unionId = r.get("unionId", ""), type = r.get("type", "");
            String holder = wechat.get(unionId);
            JSONObject o = new JSONObject().put("returnCode", "Y").put("WXBindingResultFlag", "0");
            if (uid == null) {
                return o.put("returnCode", "N").put("returnMsg", "令牌无效");
            } else if ("unbinding".equals(type)) {
                wechat.remove(unionId, uid);
            } else if ("binding".equals(type) && holder != null && !holder.equals(uid)) {
                return o.put("returnCode", "N").put("WXBindingResultFlag", "1").put("returnMsg", "该微信已绑定其他账号");
            } else {
                wechat.put(unionId, uid);
            }
            return o;
        });
        routes.on("/co/mobile/third/send_binding_phone_code", r -> {
            if (!tokens.containsKey(r.get("token_id", ""))) {
                return new JSONObject().put("returnCode", "N").put("returnMsg", "令牌无效");
            }
            text(r.get("mobile"));
            return new JSONObject().put("returnCode", "Y");
        });
        routes.on("/co/mobile/third/setMobile", r -> {
            Data.User u = byToken(data, r);
            if (u == null || !r.get("checkCode", "").equals(smsCodes.get(r.get("mobile")))) {
                return new JSONObject().put("returnCode", "N").put("returnMsg", "验证码错误");
            }
            smsCodes.remove(r.get("mobile"));
            u.mobile = r.get("mobile");
            profile(u).put("a_shoujihao", u.mobile).put("c_shoujihao", u.mobile);
            return new JSONObject().put("returnCode", "Y");
        });
        // the forms of the user centre's web pages (the web area serves them) post here; each is answered with a page
        routes.on("/co/mobile/third/register", r -> WebArea.page("注册", ((JSONObject) routes.get("/co/register/new_reg").handle(r)).getString("msg")));
        routes.on("/co/mobile/third/revisePwd", r -> {
            Data.User u = byToken(data, r);
            if (u == null || !u.password.equals(r.get("oldPwd")) || r.get("newPwd", "").isEmpty()) {
                return WebArea.page("修改登录密码", "原密码错误");
            }
            u.password = r.get("newPwd");
            return WebArea.page("修改登录密码", "修改成功");
        });
        routes.on("/co/mobile/third/payPwd", r -> {
            Data.User u = byToken(data, r);
            String old = u == null ? null : payPasswords.get(u.id);
            if (u == null || old != null && !old.equals(r.get("oldPayPwd")) || r.get("payPwd", "").isEmpty()) {
                return WebArea.page("支付密码", "原支付密码错误");
            }
            payPasswords.put(u.id, r.get("payPwd"));
            return WebArea.page("支付密码", "支付密码已保存");
        });
        routes.on("/co/mobile/third/realName", r -> {
            Data.User u = byToken(data, r);
            if (u == null || r.get("realName", "").trim().isEmpty() || r.get("idNumber", "").trim().isEmpty()) {
                return WebArea.page("实名认证", "请填写真实姓名和身份证号");
            }
            profile(u).put("c_zhenshiname", r.get("realName").trim()).put("c_shenfenzhenghao", r.get("idNumber").trim());
            return WebArea.page("实名认证", "认证成功");
        });
        routes.on("/co/mobile/third/sendCode", r -> {
            Data.User u = data.byUsername(r.get("mobile", ""));
            if (u == null || !u.mobile.equals(r.get("mobile"))) {
                return WebArea.page("找回密码", "该手机号未注册");
            }
            text(u.mobile);
            return WebArea.page("找回密码", "验证码已发送");
        });
        routes.on("/co/mobile/third/resetPwd", r -> {
            Data.User u = data.byUsername(r.get("mobile", ""));
            if (u == null || r.get("newPwd", "").isEmpty() || !r.get("checkCode", "").equals(smsCodes.get(r.get("mobile")))) {
                return WebArea.page("找回密码", "验证码错误");
            }
            smsCodes.remove(r.get("mobile"));
            u.password = r.get("newPwd");
            return WebArea.page("找回密码", "密码已重置，请登录");
        });
        routes.on("/co/mobile/third/resetPayPwd", r -> {
            Data.User u = byToken(data, r);
            if (u == null || r.get("payPwd", "").isEmpty() || !r.get("checkCode", "").equals(smsCodes.get(u.mobile))) {
                return WebArea.page("找回支付密码", "验证码错误");
            }
            smsCodes.remove(u.mobile);
            payPasswords.put(u.id, r.get("payPwd"));
            return WebArea.page("找回支付密码", "支付密码已重置");
        });
        // buying a membership grade is a billing service: nothing is paid here, and the grade stays
        routes.on("/co/mobile/third/buyGrade", r -> {
            Data.User u = byToken(data, r);
            return u == null ? WebArea.page("购买会员", "请先登录")
                    : WebArea.page("购买会员", "未支付", "当前会员等级：" + profile(u).optString("gradeMembership"));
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
        routes.on("/co/oauth/authorize", r -> {
            Data.User u = byName(data, r.get("username", ""));
            if (u == null || !u.password.equals(r.get("password"))) {
                u = r.get("password", "").isEmpty() ? r.user() : null;
            }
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
            pushOf(d.optString("userid")).put("devicetoken", d.opt("devicetoken")).put("mobiletype", d.opt("mobiletype"));
            return ok();
        });
        routes.on("/push_service/rest/push/getusersettingentity", r -> pushOf(r.get("userid", "")));
        routes.on("/push_service/rest/push/setkeyvalue", r -> {
            String v = r.get("keyvalue", "");
            pushOf(r.get("userid", "")).put(r.get("keycode"), v.matches("\\d+") ? (Object) Integer.valueOf(v) : v);
            return new JSONObject().put("success", "ok");
        });
        routes.on("/snap-app-im/usermsg/setnotification", r -> setMsg(r, "notificationStatus", "notifyStatus"));
        routes.on("/snap-app-im/usermsg/setsound", r -> setMsg(r, "sound", "soundStatus"));
        routes.on("/snap-app-im/usermsg/setvibration", r -> setMsg(r, "vibration", "vibrationStatus"));
        // a web page's login code, confirmed by a signed-in phone that scanned it
        routes.on("/snap-app-im/webim/2d/writeauthrt", r -> {
            if (r.get("uid", "").isEmpty()) {
                return reply(1, "二维码无效");
            }
            webLogins.put(r.get("uid"), r.user().id);
            return ok();
        });
        // a companion app's sign-on: the app posts to the pan or mobile root and is sent for a ticket
        routes.on("/snap-app-pan/mobile/", r -> "POST".equals(r.method) ? companionSignOn(r, "pan") : signOnStart(r, "pan"));
        routes.on("/co/mobile/", r -> companionSignOn(r, "task"));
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
            return ok("result", userJson(data, u), "userinfoExt", userinfoExt(data, u));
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
        routes.on("/co/mobile/version/download/*", r -> r.path.equals("/" + latestVersion.getString("downloadPath"))
                ? packageOf(latestVersion) : new Routes.Reply(404, "text/plain", new byte[0]));
    }

    /** The package of a version: a zip holding its version number, as the download serves it. */
    public static byte[] packageOf(JSONObject version) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("version.txt");
            entry.setTime(0); // a fixed entry time: packed twice (download, check), a version gives the same bytes
            zip.putNextEntry(entry);
            // The package holds only this text entry, for example "12 1.2.0" for versionCode 12
            // and versionNum "1.2.0", not an installable app as a real update download would.
            zip.write((version.getInt("versionCode") + " " + version.getString("versionNum")).getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    private Object loggedIn(Req r, Data data, Data.User u) throws Exception {
        r.setCookie("co_sid", data.newSession(u), "/co");
        deviceIds.put(u.id, r.get("devId", ""));
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.id);
        return ok("devId", r.get("devId", ""), "result", userJson(data, u), "userinfoExt", userinfoExt(data, u),
                "loginResult", new JSONObject().put("token_id", token));
    }

    /** The user of the user centre's token (token_id), or null. */
    private Data.User byToken(Data data, Req r) {
        return data.users.get(tokens.getOrDefault(r.get("token_id", ""), ""));
    }

    /** Texts a new code to the mobile. */
    private void text(String mobile) {
        // No message leaves the server: the code is only kept in smsCodes, zero-padded to six
        // digits (42 gives "000042"), where setMobile, resetPwd and resetPayPwd compare and then
        // remove it, and a second call for the same mobile replaces the first code.
        smsCodes.put(mobile, String.format("%06d", new java.util.Random().nextInt(1000000)));
    }

    /** A user by login name, mobile or id. */
    static Data.User byName(Data data, String name) {
        return data.users.containsKey(name) ? data.users.get(name) : data.byUsername(name);
    }

    private static Data.User newUser(Data data, String username, String password, String name, String email) throws Exception {
        JSONObject seed = new JSONObject().put("id", String.valueOf(20001 + data.users.size())).put("username", username)
                .put("password", password).put("name", name).put("email", email).put("mobile", "").put("deptId", "");
        Data.User u = new Data.User(seed);
        data.users.put(u.id, u);
        return u;
    }

    private Data.User ownerOfIpr(Data data, String no) {
        for (Data.User u : data.users.values()) {
            if (!no.isEmpty() && no.equals(profile(u).optString("a_7iprno"))) {
                return u;
            }
        }
        return null;
    }

    private Object companionSignOn(Req r, String app) throws Exception {
        if (!"POST".equals(r.method)) {
            return new Routes.Reply(404, "text/plain", new byte[0]);
        }
        return reply("-2", "未登录", "result", new JSONObject().put("redirectUrl", base(r) + "co/oauth/authorize?service=" + app));
    }

    private Object setMsg(Req r, String key, String param) throws Exception {
        settingsOf(r.user().id).put(key, "true".equals(r.get(param)) ? "1" : "0");
        return reply("0", "成功");
    }

    private JSONObject pushOf(String userId) throws Exception {
        JSONObject p = pushSettings.get(userId);
        if (p == null) {
            p = new JSONObject().put("userid", userId).put("newnotify", 1).put("sound", 1).put("vibrate", 1)
                    .put("playlights", 1).put("isfriend", 0).put("disturb", 0).put("soundpath", "default");
            pushSettings.put(userId, p);
        }
        return p;
    }

    JSONObject fieldsOf(String userId) {
        return fields.computeIfAbsent(userId, k -> new JSONObject());
    }

    /** A user's extended profile: the saved one, else one made from the seed (personal, or enterprise with infoType 1). */
    public JSONObject profile(Data.User u) {
        return profiles.computeIfAbsent(u.id, k -> {
            try {
                JSONObject ext = new JSONObject().put("userid", u.id).put("info_tpye", u.seed.optInt("infoType"))
                        .put("a_yaming", u.name).put("a_email", u.email).put("a_shoujihao", u.mobile).put("c_shoujihao", u.mobile)
                        .put("a_xingbie", "女".equals(u.seed.optString("sex")) ? "F" : "M").put("a_7iprno", u.seed.optString("iprNo"))
                        .put("gs_yaming", u.name).put("gs_name", u.seed.optString("company")).put("gs_jc", u.seed.optString("company"))
                        .put("gs_bank", u.seed.optString("bank")).put("gs_lxrsj", u.mobile).put("gs_emal", u.email)
                        .put("gradeMembership", u.seed.optString("grade"));
                for (String f : new String[]{"xueli", "xuexiao", "danweimingcheng", "zhiwu", "zhiyezige", "gonglishengri",
                        "nonglishengri", "techang", "aihao", "weixin", "weibo", "gerenweb"}) {
                    ext.put("b_" + f + "_display", "0");
                }
                ext.put("b_qq_dispaly", "0");
                if (u.seed.has("dataFrom")) {
                    ext.put("dataFrom", u.seed.getString("dataFrom"));
                }
                return ext;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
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

    /** The key of an uploaded avatar ("<id>_<avatarType>") that the image id names, less its size. */
    static String avatarKey(String imageId) {
        return imageId.replaceAll("_(mobile_)?(small|middle|large|original)$", "");
    }

    /** The URL of an uploaded avatar ("<id>_<avatarType>", a user's with its size) on this server. */
    static String avatarUrl(Req r, String avatarId) {
        return base(r) + "snap-engine-file/avatar/obtain?avatarId=" + avatarId;
    }

    /** A user's middle-size avatar URL. */
    static String userAvatar(Req r, String userId) {
        return avatarUrl(r, userId + "_user_middle");
    }

    /** The URL of a department's or group's logo, or "" when it has none. */
    static String logo(Req r, JSONObject o) {
        return o.optString("logo").isEmpty() ? "" : avatarUrl(r, o.optString("logo"));
    }

    /** A user as user/obtain and login return it (the fields PersonalInfoVO reads), with the fields the user changed. */
    public JSONObject userJson(Data data, Data.User u) throws Exception {
        JSONObject o = new JSONObject().put("userId", u.id).put("userName", u.name).put("name", u.name)
                .put("mobilephone", u.mobile).put("email", u.email).put("pos", u.position)
                .put("gender", u.seed.optString("sex")).put("type", 0).put("hasOuters", false)
                .put("dept", data.deptName(u.deptId))
                .put("deptInfos", new JSONArray().put(new JSONObject().put("dept", data.deptName(u.deptId))
                        .put("parentDept", data.deptName(data.dept(u.deptId) == null ? "" : data.dept(u.deptId).optString("parentId"))).put("position", u.position)))
                .put("avatars", new JSONArray()).put("hide", 0).put("hideMobile", 0)
                .put("modifiedFields", new JSONArray(java.util.Arrays.asList("name", "gender", "introduce", "telephone", "fax", "workPlace", "company")))
                .put("company", u.seed.optString("company")).put("telephone", "").put("fax", "").put("workPlace", "").put("introduce", "")
                .put("userinfoext", profile(u));
        JSONObject changed = fieldsOf(u.id);
        for (java.util.Iterator<String> it = changed.keys(); it.hasNext(); ) {
            String k = it.next();
            o.put(k, "hide".equals(k) || "hideMobile".equals(k) ? (Object) changed.getInt(k) : changed.get(k));
        }
        return o;
    }

    /**
     * userinfoExt: the extended profile (userinfoext) and the accounts of this login (allUsers): the main
     * account and the sub-accounts it manages (seed "subAccounts"), with the passwords that switching uses.
     */
    public JSONObject userinfoExt(Data data, Data.User u) throws Exception {
        Data.User main = u;
        for (Data.User m : data.users.values()) {
            if (m.seed.has("subAccounts") && m.seed.getJSONArray("subAccounts").toString().contains("\"" + u.id + "\"")) {
                main = m;
            }
        }
        JSONArray all = new JSONArray().put(account(main, true));
        JSONArray subs = main.seed.optJSONArray("subAccounts");
        for (int i = 0; subs != null && i < subs.length(); i++) {
            all.put(account(data.users.get(subs.getString(i)), false));
        }
        return new JSONObject().put("userinfoext", profile(u)).put("allUsers", all);
    }

    private static JSONObject account(Data.User u, boolean main) throws Exception {
        return new JSONObject().put("userId", u.id).put("userName", u.name).put("passWord", u.password).put("mainAccount", main);
    }
}
