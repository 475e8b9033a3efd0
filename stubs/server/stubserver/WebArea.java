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
 * work tab and the wallet; the user centre's form pages (their forms post to the account area); the
 * micro-app centre pages, served to the IM session's user.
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
        // the user centre's pages that the settings and login screens open: the forms of each part (the URL's #part)
        JSONObject forms = web.optJSONObject("forms");
        for (java.util.Iterator<String> it = forms.keys(); it.hasNext(); ) {
            String path = it.next();
            routes.on("/" + path, r -> forms(forms.getJSONObject(path)));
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

    /**
     * A page of forms: a section for each part, each form [title, path, fields] posting its fields to the stand-in's path. A
     * field is "label:name" ("*name": a password), or a bare name: the user centre's token, which the page's script fills
     * in from the app's getUserToken.
     */
    static String forms(JSONObject page) throws Exception {
        StringBuilder b = new StringBuilder();
        JSONObject parts = page.getJSONObject("parts");
        for (java.util.Iterator<String> it = parts.keys(); it.hasNext(); ) {
            String part = it.next();
            b.append("<section id=\"").append(part).append("\">");
            for (int i = 0; i < parts.getJSONArray(part).length(); i++) {
                JSONArray form = parts.getJSONArray(part).getJSONArray(i);
                b.append("<form method=\"post\" action=\"/").append(form.getString(1)).append("\"><h2>").append(form.getString(0)).append("</h2>");
                for (int j = 2; j < form.length(); j++) {
                    String[] field = form.getString(j).split(":");
                    String name = field[field.length - 1];
                    if (field.length == 1) {
                        b.append("<input type=\"hidden\" name=\"").append(name).append("\">");
                    } else {
                        b.append("<p><label>").append(field[0]).append(" <input type=\"").append(name.startsWith("*") ? "password" : "text")
                                .append("\" name=\"").append(name.replace("*", "")).append("\"></label></p>");
                    }
                }
                b.append("<button type=\"submit\">提交</button></form>");
            }
            b.append("</section>");
        }
        return page(page.getString("title")).replace("</body>", b + "<script>document.addEventListener('WebViewJavascriptBridgeReady',"
                + "function(){WebViewJavascriptBridge.callHandler('getUserToken','',function(r){var t=JSON.parse(r).token_id;"
                + "document.querySelectorAll('input[name=token_id]').forEach(function(i){i.value=t})})})</script></body>");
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
