/*
 * Builds WebSocket clients for the IM server from a target URI and a cookie list. Each connect
 * method pairs one handshake draft with an ImWebSocketClient, which forwards socket events to a
 * SocketListener. The cookie drafts call getCookieHeader while the request is built and store the
 * builder through setSocket, so getSocket returns the most recent cookie handshake. The clients
 * are only constructed here, not started.
 */
package com.neusoft.nmaf.im;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_75;
import org.java_websocket.handshake.ClientHandshakeBuilder;

public class ImSocketClient {

    private URI uri = null;

    private List<Cookie> cookies = null;

    private ClientHandshakeBuilder socket = null;

    public ImSocketClient(URI uri, List<Cookie> cookies) {
        this.setUri(uri);
        this.setCookies(cookies);
    }

    public ImSocketClient(List<Cookie> cookies) {
        // Without an explicit URI, the WebSocket URL from Constant is used.
        this(URI.create(getServerUri()), cookies);
    }

    public WebSocketClient connect(SocketListener listener) {
        return this.createClient(new CookieDraftRfc(this), listener);
    }

    public WebSocketClient connectDraft10(SocketListener listener) {
        return this.createClient(new CookieDraft10(this), listener);
    }

    public WebSocketClient connectDraft17(SocketListener listener) {
        return this.createClient(new CookieDraft17(this), listener);
    }

    public WebSocketClient connectDraft76(SocketListener listener) {
        return this.createClient(new CookieDraft76(this), listener);
    }

    public WebSocketClient connectDraft75(SocketListener listener) {
        // Uses the library's plain Draft_75, so this connection sends no cookie header and leaves
        // the stored handshake unchanged.
        return this.createClient(new Draft_75(), listener);
    }

    protected WebSocketClient createClient(Draft draft, SocketListener listener) {
        return new ImWebSocketClient(this, this.uri, draft, listener);
    }

    /**
     * Only cookies whose path contains "snap-app-im" are included, as name=value pairs ending in
     * ";" inside brackets. For example, matching cookies a=1 and b=2 give "[a=1;b=2]". No matching
     * cookie gives "[]", and a null list gives the empty string.
     */
    final String getCookieHeader() {
        String result = "";
        if (this.cookies != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            Iterator<Cookie> iterator = this.cookies.iterator();

            while (iterator.hasNext()) {
                Cookie cookie = iterator.next();
                if (cookie.getPath().indexOf("snap-app-im") > -1) {
                    buffer.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
                }
            }
            // Trace: "[a=1;b=2;" is longer than 1, so its last ";" is replaced by "]". A buffer
            // holding only "[" has length 1, so "]" is appended instead.
            result = buffer.length() > 1 ? buffer.replace(buffer.length() - 1, buffer.length(), "]").toString() : buffer.append("]").toString();
        }
        return result;
    }

    private static String getServerUri() {
        return Constant.getWebsocketUrl();
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return this.uri;
    }

    public ClientHandshakeBuilder getSocket() {
        return this.socket;
    }

    public void setSocket(ClientHandshakeBuilder socket) {
        this.socket = socket;
    }

    /**
     * Receives the events ImWebSocketClient forwards from the library. The close code, reason and
     * remote flag arrive unchanged.
     */
    public interface SocketListener {

        void onOpen();

        void onClose(int code, String reason, boolean remote);

        void onError(Exception error);

        void onMessage(String msg);
    }
}
