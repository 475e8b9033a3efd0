/*
 * Exercises SnapHttpClient under Robolectric against a JDK HttpServer on a free local port. /login
 * sets a session cookie taken from its query string, /me echoes back the Cookie header it
 * received, /fail answers 500 with a JSON body, and /upload records the raw request body and
 * replies with its length. Synchronous calls return the body as a string. Asynchronous calls
 * report through an HttpResponseHandler, and the tests wait for it with AppDriver.waitUntil.
 */
package com.neusoft.nmaf.network.http;

import static com.neusoft.snap.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's HTTP client against a small server on 127.0.0.1 started here. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer http;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String uploaded;

    @Before
    public void startServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/login", ex -> reply(ex, 200, "{\"code\":\"0\"}", "sid=" + ex.getRequestURI().getQuery() + "; Path=/"));
        // String.valueOf turns a missing header into the text "null", which the cookie test
        // compares against.
        http.createContext("/me", ex -> reply(ex, 200, String.valueOf(ex.getRequestHeaders().getFirst("Cookie")), null));
        http.createContext("/fail", ex -> reply(ex, 500, "{\"msg\":\"服务器忙\"}", null));
        http.createContext("/upload", ex -> {
            // ISO-8859-1 maps each byte to one char, so the string length equals the byte count
            // and the raw multipart bytes survive for the contains checks.
            uploaded = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            reply(ex, 200, "{\"length\":" + uploaded.length() + "}", null);
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    /**
     * Adds the cookie header when one is given, then sends a fixed-length body; closing the
     * exchange ends the response.
     */
    private static void reply(HttpExchange ex, int status, String body, String cookie) throws IOException {
        if (cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    @Test
    public void cookiesGoBackWithEachRequestAndSurviveARestartUntilTheSessionIsCleared() throws Exception {
        SnapHttpClient client = new SnapHttpClient(app);
        // A fresh client with no stored cookie sends no Cookie header, so /me answers "null".
        assertEquals("null", client.getSync(base + "/me"));
        client.getSync(base + "/login?zhangsan");
        assertEquals("sid=zhangsan", client.getSync(base + "/me"));

        // A second client on the same application still sends the cookie, so cookies outlive one
        // instance; refreshClient drops them for this client and for any client made later.
        SnapHttpClient restarted = new SnapHttpClient(app);
        assertEquals("sid=zhangsan", restarted.getSync(base + "/me"));
        restarted.refreshClient();
        assertEquals("null", restarted.getSync(base + "/me"));
        assertEquals("null", new SnapHttpClient(app).getSync(base + "/me"));
    }

    @Test
    public void anErrorStatusOrARefusedConnectionReachesOnFailureAndNeverOnSuccess() throws Exception {
        int closedPort;
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so the request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final List<String> calls = new ArrayList<>();
        HttpResponseHandler handler = new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                calls.add("success");
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // The 500 reply's body starts with "{" and the refused connection's content does
                // not, which tells the two failures apart; this assumes content is non-null in
                // both cases.
                calls.add(content.startsWith("{") ? content : "refused");
            }
        };
        SnapHttpClient client = new SnapHttpClient(app);
        client.post(base + "/fail", new RequestParams(), handler);
        client.get("http://127.0.0.1:" + closedPort + "/x", handler);
        waitUntil("both requests finished", () -> calls.size() == 2);
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("{\"msg\":\"服务器忙\"}", "refused")));
    }

    @Test
    public void anUploadReportsRisingProgressUpToTheWholeBodyTheServerGot() throws Exception {
        // 20000 bytes give a body large enough that the test expects more than three progress
        // callbacks.
        byte[] photo = new byte[20000];
        Arrays.fill(photo, (byte) 'x');
        File file = new File(app.getFilesDir(), "photo.jpg");
        Files.write(file.toPath(), photo);
        RequestParams params = new RequestParams();
        params.put("userId", "10001");
        params.put("file", file);
        final List<long[]> progress = new ArrayList<>();
        final JSONObject[] reply = new JSONObject[1];
        new SnapHttpClient(app).post(base + "/upload", params, new HttpResponseHandler() {
            @Override
            public void onProgress(long written, long total) {
                progress.add(new long[] {written, total});
            }

            @Override
            public void onSuccess(JSONObject response) {
                reply[0] = response;
            }
        });
        waitUntil("the upload's reply", () -> reply[0] != null);

        // The byte count the server saw is the total every progress call must carry; written must
        // never fall, and its last value must reach that total.
        long total = reply[0].getLong("length");
        assertTrue(progress.size() > 3);
        for (int i = 0; i < progress.size(); i++) {
            assertEquals(total, progress.get(i)[1]);
            assertTrue(i == 0 || progress.get(i)[0] >= progress.get(i - 1)[0]);
        }
        assertEquals(total, progress.get(progress.size() - 1)[0]);
        // The body must hold the text field as its own part, with its value between CRLFs, and the
        // file part with its file name and every byte of the file.
        assertTrue(uploaded.contains("name=\"userId\"") && uploaded.contains("\r\n10001\r\n"));
        assertTrue(uploaded.contains("filename=\"photo.jpg\"") && uploaded.contains(new String(photo, StandardCharsets.ISO_8859_1)));
    }
}
