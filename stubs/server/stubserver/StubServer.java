/*
 * Stand-in for the app's back-end server (the company server can't be had): one process on
 * 127.0.0.1 that serves the HTTP paths the app calls under its base URLs (co/, snap-app-im/,
 * snap-app-pan/, snap-engine-file/, push_service/, the web pages' hosts) and the STOMP-over-WebSocket
 * chat channel, from in-memory data seeded by seed.json. One port: a small front reads the first
 * request line of each connection and hands it to the HTTP server or, for a websocket upgrade, to the
 * chat socket. Start alone: see the README; tests start it in-process with start(0).
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class StubServer {
    public final Data data;
    public final ChatSocket chat;
    public final Routes routes;
    private final HttpServer http;
    private final ServerSocket front;

    public StubServer(int port) throws Exception {
        data = Data.seed();
        chat = new ChatSocket(this, new InetSocketAddress("127.0.0.1", 0));
        chat.start();
        chat.awaitStart();
        routes = new Routes(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", routes);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        front = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "stub-front");
        accept.setDaemon(true);
        accept.start();
    }

    /** The base URL that the setting snap.server takes, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public void stop() throws Exception {
        front.close();
        http.stop(0);
        chat.stop();
    }

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                new Thread(() -> pass(client), "stub-pass").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head, then pipes the connection to the HTTP server or the chat socket. */
    private void pass(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = new byte[65536];
            int n = 0;
            while (n < head.length && !new String(head, 0, n, "ISO-8859-1").contains("\r\n\r\n")) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) {
                    client.close();
                    return;
                }
                n += r;
            }
            boolean upgrade = new String(head, 0, n, "ISO-8859-1").toLowerCase(Locale.ROOT).contains("upgrade: websocket");
            Socket back = new Socket("127.0.0.1", upgrade ? chat.getPort() : http.getAddress().getPort());
            back.getOutputStream().write(head, 0, n);
            pump(client.getInputStream(), back.getOutputStream(), back);
            pump(back.getInputStream(), client.getOutputStream(), client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pump(InputStream from, OutputStream to, Socket closeAtEnd) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[16384];
            try {
                for (int r; (r = from.read(buf)) >= 0; ) {
                    to.write(buf, 0, r);
                    to.flush();
                }
            } catch (IOException ignored) {
            }
            try {
                closeAtEnd.shutdownOutput();
            } catch (IOException ignored) {
            }
        }, "stub-pump");
        t.setDaemon(true);
        t.start();
    }

    /** Starts it alone: -Dsnap.port=PORT (0 or none: any free port); prints its URL and the seeded users. */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Integer.getInteger("snap.port", 0));
        System.out.println("stand-in server at " + server.url() + " (set -Dsnap.server=" + server.url() + ")");
        List<String> users = new ArrayList<>();
        for (Data.User u : server.data.users.values()) {
            users.add(u.username + "/" + u.password);
        }
        System.out.println("seeded users: " + users);
        Thread.currentThread().join();
    }
}
