package stubserver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stand-in's in-memory data, seeded from seed.json: users, departments, friends, chat groups, sessions. */
public class Data {
    public static class User {
        public String id, username, password, name, mobile, email, deptId, position;
        public final JSONObject seed;

        User(JSONObject o) {
            seed = o;
            id = o.optString("id");
            username = o.optString("username");
            password = o.optString("password");
            name = o.optString("name");
            mobile = o.optString("mobile");
            email = o.optString("email");
            deptId = o.optString("deptId");
            position = o.optString("position");
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final JSONArray depts;
    public final List<String[]> friends = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final JSONArray groups;
    public final JSONObject seed;
    /** session id → user id, for every cookie the stand-in handed out */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    Data(JSONObject seed) throws Exception {
        this.seed = seed;
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            User u = new User(us.getJSONObject(i));
            users.put(u.id, u);
        }
        depts = seed.getJSONArray("depts");
        JSONArray fs = seed.getJSONArray("friends");
        for (int i = 0; i < fs.length(); i++) {
            friends.add(new String[]{fs.getJSONArray(i).getString(0), fs.getJSONArray(i).getString(1)});
        }
        groups = seed.getJSONArray("groups");
    }

    static Data seed() throws Exception {
        try (InputStream in = Data.class.getResourceAsStream("seed.json")) {
            return new Data(new JSONObject(new String(Req.readAll(in), StandardCharsets.UTF_8)));
        }
    }

    public User byUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username) || u.mobile.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public String newSession(User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        return sid;
    }

    /** The user of the first known session among the cookies of a Cookie header ("a=b; c=d" or "[a=b;c=d]"). */
    public User userOfCookies(String header) {
        if (header == null) {
            return null;
        }
        for (String c : header.replace("[", "").replace("]", "").split(";")) {
            int eq = c.indexOf('=');
            String uid = eq < 0 ? null : sessions.get(c.substring(eq + 1).trim());
            if (uid != null) {
                return users.get(uid);
            }
        }
        return null;
    }

    public JSONObject dept(String id) {
        for (int i = 0; i < depts.length(); i++) {
            if (depts.optJSONObject(i).optString("id").equals(id)) {
                return depts.optJSONObject(i);
            }
        }
        return null;
    }

    public boolean areFriends(String a, String b) {
        for (String[] f : friends) {
            if (f[0].equals(a) && f[1].equals(b) || f[0].equals(b) && f[1].equals(a)) {
                return true;
            }
        }
        return false;
    }
}
