package com.neusoft.nmaf.im;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.java_websocket.drafts.Draft;

public class ImSocketClient {

    private URI uri = null;

    private List<Cookie> cookies = null;

    private org.java_websocket.b.b_2 socket = null;

    public ImSocketClient(URI uri, List<Cookie> cookies) {
        this.setUri(uri);
        this.setCookies(cookies);
    }

    public ImSocketClient(List<Cookie> cookies) {
        this(URI.create(getServerUri()), cookies);
    }

    public org.java_websocket.a.b_2 connect(SocketListener listener) {
        return this.createClient(new CookieDraftRfc(this), listener);
    }

    public org.java_websocket.a.b_2 connectDraft10(SocketListener listener) {
        return this.createClient(new CookieDraft10(this), listener);
    }

    public org.java_websocket.a.b_2 connectDraft17(SocketListener listener) {
        return this.createClient(new CookieDraft17(this), listener);
    }

    public org.java_websocket.a.b_2 connectDraft76(SocketListener listener) {
        return this.createClient(new CookieDraft76(this), listener);
    }

    protected org.java_websocket.a.b_2 createClient(Draft draft, SocketListener listener) {
        return new ImWebSocketClient(this, URI.create(getServerUri()), draft, listener);
    }

    final String getCookieHeader() {
        String result = "";
        if (this.cookies != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("[");
            Iterator<Cookie> iterator = this.cookies.iterator();

            while (iterator.hasNext()) {
                Cookie cookie = (Cookie) iterator.next();
                if (cookie.getPath().indexOf("snap-app-im") > -1) {
                    buffer.append(cookie.getName()).append("=").append(cookie.getValue()).append(";");
                }
            }
            result = buffer.replace(buffer.length() - 1, buffer.length(), "]").toString();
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

    public org.java_websocket.b.b_2 getSocket() {
        return this.socket;
    }

    public void setSocket(org.java_websocket.b.b_2 socket) {
        this.socket = socket;
    }

    public interface SocketListener {

        void onOpen();

        void onClose(int code, String reason, boolean remote);

        void onError(Exception error);

        void onMessage(String msg);
    }
}
