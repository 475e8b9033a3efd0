package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's path table: each area's handler class registers its paths (the full path from the
 * root, e.g. "/co/mobile/login"); a path ending in "*" matches any path with that prefix.
 */
public class Routes implements HttpHandler {
    public interface Route {
        /** Returns a JSONObject, JSONArray, String or byte[] reply; a Reply for a status or type of its own. */
        Object handle(Req r) throws Exception;
    }

    /** A reply with its own status and content type. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Route> exact = new TreeMap<>();
    private final Map<String, Route> prefix = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));
    final StubServer server;
    public final AccountArea account = new AccountArea();
    public final ChatArea chat = new ChatArea();
    public final ContactsArea contacts = new ContactsArea();
    public final GroupsArea groups = new GroupsArea();
    public final FeedArea feed = new FeedArea();
    public final TasksArea tasks = new TasksArea();
    public final DiskArea disk = new DiskArea();
    public final WebArea web = new WebArea();

    Routes(StubServer server) {
        this.server = server;
        account.register(this, server);
        chat.register(this, server);
        contacts.register(this, server);
        groups.register(this, server);
        feed.register(this, server);
        tasks.register(this, server);
        disk.register(this, server);
        web.register(this, server);
    }

    public void on(String path, Route route) {
        if (path.endsWith("*")) {
            prefix.put(path.substring(0, path.length() - 1), route);
        } else {
            exact.put(path, route);
        }
    }

    /** The route registered for the exact path, or null: an area may hand on the requests it doesn't serve. */
    public Route get(String path) {
        return exact.get(path);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex, server.data);
            Route route = exact.get(req.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefix.entrySet()) {
                    if (req.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                reply = new Reply(404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            } else {
                reply = toReply(route.handle(req));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply toReply(Object o) {
        if (o instanceof Reply) {
            return (Reply) o;
        }
        if (o instanceof byte[]) {
            return new Reply(200, "application/octet-stream", (byte[]) o);
        }
        String type = o instanceof JSONObject || o instanceof JSONArray ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8";
        return new Reply(200, type, String.valueOf(o).getBytes(StandardCharsets.UTF_8));
    }

    /** {"code":code,"msg":msg} plus the given key/value pairs. */
    public static JSONObject ok(Object... kv) throws Exception {
        return reply(0, "成功", kv);
    }

    public static JSONObject reply(Object code, String msg, Object... kv) throws Exception {
        JSONObject o = new JSONObject().put("code", code).put("msg", msg);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }
}
