package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.Routes.ok;
import static stubserver.Routes.reply;

/**
 * Web area: the signed tokens of the web sites (the community shop, the work circle, feedback) and
 * the pages served for them, which name the token's user; the app URL registration; the pages of the
 * work tab and the wallet; the micro-app centre pages, served to the IM session's user.
 */
public class WebArea {
    /** tokens handed out: token → {user id, site} */
    public final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** users whose app registered its URL (register/appUrl.ajax) */
    public final Set<String> appUrls = ConcurrentHashMap.newKeySet();
    /** while true the shop's token service is out of reach (503), as when its host is down */
    public volatile boolean shopDown;
    private JSONObject web;

    void register(Routes routes, StubServer server) {
        Data data = server.data;
        web = data.seed.optJSONObject("web");
        // the community tab's shop: sign = md5(userId + timestamp + key)
        routes.on("/onlineshop/user/usertoken.ajax", r -> {
            if (shopDown) {
                return new Routes.Reply(503, "text/plain", new byte[0]);
            }
            String userId = r.get("userId", "");
            return token(data, userId, "shop", userId + r.get("timestamp", ""), r.get("sign", ""), 0);
        });
        // the work circle and feedback sites: sign = md5(userId + groupId + key)
        routes.on("/rest/user/app/token", r -> {
            String userId = r.get("userId", ""), site = r.get("groupId", "");
            return token(data, userId, site, userId + site, r.get("sign", ""), "0");
        });
        for (String path : new String[]{"/home/index", "/feedback.example/home/index"}) {
            routes.on(path, r -> {
                String[] t = tokens.get(r.get("urlToken", ""));
                if (t == null) {
                    return new Routes.Reply(403, "text/html;charset=UTF-8", page("令牌无效").getBytes(StandardCharsets.UTF_8));
                }
                return page(site(t[1]).getString("title"), data.users.get(t[0]).name);
            });
        }
        routes.on("/co/register/appUrl.ajax", r -> {
            Data.User u = r.user();
            if (u == null) {
                return reply("-1", "未登录");
            }
            appUrls.add(u.id);
            return ok("appGoodsUrl", web.getString("goodsUrl"));
        });
        JSONObject pages = web.optJSONObject("pages");
        for (java.util.Iterator<String> it = pages.keys(); it.hasNext(); ) {
            String path = it.next();
            routes.on("/" + path, r -> page(pages.getString(path)));
        }
        // the app centre: the apps of a department, for the signed-in user (its manager for the admin one)
        for (String kind : new String[]{"", "personal/"}) {
            routes.on("/snap-app-im/webim/mobile/" + kind + "appcenter", r -> {
                Data.User u = r.user();
                JSONObject dept = data.dept(r.get("rootid", ""));
                if (u == null || dept == null || !u.id.equals(r.get("username"))
                        || kind.isEmpty() && !u.id.equals(dept.optString("leaderId"))) {
                    return new Routes.Reply(401, "text/html;charset=UTF-8", page("请先登录").getBytes(StandardCharsets.UTF_8));
                }
                List<String> lines = new ArrayList<>();
                lines.add(u.name);
                lines.add(dept.getString("name"));
                JSONArray apps = data.seed.getJSONArray("microapps");
                for (int i = 0; i < apps.length(); i++) {
                    lines.add(apps.getJSONObject(i).getString("name"));
                }
                return page(kind.isEmpty() ? "应用中心(管理员)" : "应用中心(个人)", lines.toArray(new String[0]));
            });
        }
    }

    private JSONObject site(String site) {
        return web.optJSONObject("sites").optJSONObject(site);
    }

    /** A new token of the site for a known user whose request is signed with the site's key. */
    private Object token(Data data, String userId, String site, String signed, String sign, Object okCode) throws Exception {
        JSONObject s = site(site);
        if (s == null || !data.users.containsKey(userId) || !md5(signed + s.getString("signKey")).equals(sign)) {
            return reply("1", "签名错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{userId, site});
        return reply(okCode, "成功", "token", token);
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    static String page(String title, String... lines) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (String line : lines) {
            b.append("<p>").append(line).append("</p>");
        }
        return b.append("</body></html>").toString();
    }
}
