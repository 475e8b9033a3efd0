/*
 * Adapts the library's WebSocketClient callbacks to an ImSocketClient.SocketListener. It forwards
 * open, text message, error and close events one to one. The server handshake given to onOpen is
 * not passed on.
 */
package com.neusoft.nmaf.im;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

class ImWebSocketClient extends WebSocketClient {
    final ImSocketClient owner;
    final ImSocketClient.SocketListener listener;

    ImWebSocketClient(ImSocketClient owner, URI uri, Draft draft, ImSocketClient.SocketListener listener) {
        // The draft chosen by ImSocketClient decides the handshake, including whether a cookie
        // header is sent.
        super(uri, draft);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        this.listener.onOpen();
    }

    @Override
    public void onMessage(String message) {
        this.listener.onMessage(message);
    }

    @Override
    public void onError(Exception error) {
        this.listener.onError(error);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        this.listener.onClose(code, reason, remote);
    }
}
