package com.neusoft.nmaf.im;

import java.net.URI;

import org.java_websocket.drafts.Draft;

class ImWebSocketClient extends org.java_websocket.a.b_2 {
    final ImSocketClient owner;
    final ImSocketClient.SocketListener listener;

    ImWebSocketClient(ImSocketClient owner, URI uri, Draft draft, ImSocketClient.SocketListener listener) {
        super(uri, draft);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void a(org.java_websocket.b.h handshake) {
        this.listener.onOpen();
    }

    @Override
    public void a(String message) {
        this.listener.onMessage(message);
    }

    @Override
    public void a(Exception error) {
        this.listener.onError(error);
    }

    @Override
    public void a(int code, String reason, boolean remote) {
        this.listener.onClose(code, reason, remote);
    }
}
