package stubserver;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;

/**
 * The chat channel: STOMP 1.1 frames inside SockJS websocket frames ("o", a["..."]). The handshake's
 * cookie header names the user's IM session; SUBSCRIBE and UNSUBSCRIBE are recorded per connection;
 * SEND frames and subscriptions to request/reply destinations go to the handlers that areas register.
 */
public class ChatSocket extends WebSocketServer {
    /** One connected client. */
    public static class Conn {
        public final WebSocket ws;
        public Data.User user;
        /** subscription id → destination */
        public final Map<String, String> subs = new LinkedHashMap<>();

        Conn(WebSocket ws) {
            this.ws = ws;
        }
    }

    public interface Handler {
        void handle(Conn conn, String destination, Map<String, String> headers, String body) throws Exception;
    }

    private final StubServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    public final Map<WebSocket, Conn> conns = new ConcurrentHashMap<>();
    private final Map<String, Handler> sendHandlers = new LinkedHashMap<>();
    private final Map<String, Handler> subscribeHandlers = new LinkedHashMap<>();
    private final AtomicLong messageIds = new AtomicLong();
    /** every frame the clients sent, oldest first, for a test to see what arrived */
    public final List<String> received = new ArrayList<>();

    ChatSocket(StubServer server, InetSocketAddress address) {
        super(address);
        this.server = server;
        Thread flusher = new Thread(this::flush, "chat-flush");
        flusher.setDaemon(true);
        flusher.start();
    }

    /**
     * Java-WebSocket 1.3.4's server can lose a write: a frame that a worker thread queues while the selector
     * thread ends a write round of the same connection waits for the next send (a CONNECTED that never comes,
     * so the login hangs). This re-arms the write of every connection that has frames waiting.
     */
    private void flush() {
        while (true) {
            for (Conn c : conns.values()) {
                if (c.ws.hasBufferedData()) {
                    onWriteDemand(c.ws);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    void awaitStart() throws InterruptedException {
        started.await();
    }

    /** A SEND to a destination starting with the prefix goes to the handler. */
    public void onSend(String destinationPrefix, Handler h) {
        sendHandlers.put(destinationPrefix, h);
    }

    /** A SUBSCRIBE to a destination starting with the prefix also goes to the handler (request/reply). */
    public void onSubscribe(String destinationPrefix, Handler h) {
        subscribeHandlers.put(destinationPrefix, h);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        Conn c = new Conn(ws);
        c.user = server.data.userOfCookies(handshake.getFieldValue("cookie"));
        if (c.user == null) {
            ws.close(1008, "no session");
            return;
        }
        conns.put(ws, c);
        ws.send("o");
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        conns.remove(ws);
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        Conn c = conns.get(ws);
        if (c == null) {
            return;
        }
        try {
            JSONArray frames = new JSONArray(message);
            for (int i = 0; i < frames.length(); i++) {
                frame(c, frames.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void frame(Conn c, String frame) throws Exception {
        String text = frame.replace("\u0000", "");
        if (text.trim().isEmpty()) {
            return;
        }
        synchronized (received) {
            received.add(text);
        }
        int headEnd = text.indexOf("\n\n");
        String head = headEnd < 0 ? text : text.substring(0, headEnd);
        String body = headEnd < 0 ? "" : text.substring(headEnd + 2);
        String[] lines = head.split("\n");
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
            }
        }
        String dest = headers.get("destination");
        switch (lines[0]) {
            case "CONNECT":
                c.ws.send(sockJs("CONNECTED\nversion:1.1\nheart-beat:0,0\n\n"));
                break;
            case "SUBSCRIBE":
                c.subs.put(headers.get("id"), dest);
                Handler sh = match(subscribeHandlers, dest);
                if (sh != null) {
                    sh.handle(c, dest, headers, body);
                }
                break;
            case "UNSUBSCRIBE":
                c.subs.remove(headers.get("id"));
                break;
            case "SEND":
                Handler h = match(sendHandlers, dest);
                if (h != null) {
                    h.handle(c, dest, headers, body);
                }
                break;
            default:
                break;
        }
    }

    private static Handler match(Map<String, Handler> handlers, String dest) {
        Handler best = null;
        int len = -1;
        for (Map.Entry<String, Handler> e : handlers.entrySet()) {
            if (dest != null && dest.startsWith(e.getKey()) && e.getKey().length() > len) {
                best = e.getValue();
                len = e.getKey().length();
            }
        }
        return best;
    }

    /** Sends a MESSAGE on the given destination to one connection (under its subscription id, if any). */
    public void message(Conn c, String destination, Object body) {
        String sub = "";
        for (Map.Entry<String, String> e : c.subs.entrySet()) {
            if (e.getValue().equals(destination)) {
                sub = e.getKey();
            }
        }
        c.ws.send(sockJs("MESSAGE\ndestination:" + destination + "\nsubscription:" + sub + "\nmessage-id:"
                + messageIds.incrementAndGet() + "\ncontent-type:application/json;charset=UTF-8\n\n" + body));
    }

    /** Sends a MESSAGE on the destination to every connection of the user. */
    public void toUser(String userId, String destination, Object body) {
        for (Conn c : conns.values()) {
            if (c.user.id.equals(userId)) {
                message(c, destination, body);
            }
        }
    }

    public boolean isOnline(String userId) {
        for (Conn c : conns.values()) {
            if (c.user.id.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static String sockJs(String stompFrame) {
        return "a" + new JSONArray().put(stompFrame + "\u0000");
    }
}
