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

    /** The name of the department with the id, or "" when there is none. */
    public String deptName(String id) {
        JSONObject d = dept(id);
        return d == null ? "" : d.optString("name");
    }

    /** The id of the top department above the one with the id (itself at the top, or when it is unknown). */
    public String rootDept(String deptId) {
        JSONObject d = dept(deptId);
        return d == null || d.optString("parentId").isEmpty() ? deptId : rootDept(d.optString("parentId"));
    }

    /** The group of any kind (chat, team or interest) with the id, or null. */
    public JSONObject group(String id) {
        for (int i = 0; i < groups.length(); i++) {
            if (groups.optJSONObject(i).optString("id").equals(id)) {
                return groups.optJSONObject(i);
            }
        }
        return null;
    }

    /** Whether the user is among the group's members (false for no group). */
    public static boolean isMember(JSONObject g, String userId) {
        JSONArray members = g == null ? null : g.optJSONArray("members");
        return members != null && members.toString().contains("\"" + userId + "\"");
    }

    public void addGroup(JSONObject g) {
        synchronized (groups) {
            groups.put(g);
        }
    }

    public void removeGroup(String id) {
        synchronized (groups) {
            for (int i = groups.length() - 1; i >= 0; i--) {
                if (groups.optJSONObject(i).optString("id").equals(id)) {
                    groups.remove(i);
                }
            }
        }
    }

    public boolean areFriends(String a, String b) {
        for (String[] f : friends) {
            if (pair(f, a, b)) {
                return true;
            }
        }
        return false;
    }

    /** Ends the friendship of a and b; false if they were not friends. */
    public boolean unfriend(String a, String b) {
        return friends.removeIf(f -> pair(f, a, b));
    }

    private static boolean pair(String[] f, String a, String b) {
        return f[0].equals(a) && f[1].equals(b) || f[0].equals(b) && f[1].equals(a);
    }
}
