/*
 * Draft 10 handshake for the Java-WebSocket library. It puts the owner's cookie header into the
 * client request and passes the handshake builder to the owner before the library completes it.
 */
package com.neusoft.nmaf.im;

import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ClientHandshakeBuilder;

import org.java_websocket.drafts.Draft_10;

class CookieDraft10 extends Draft_10 {
    final ImSocketClient owner;

    CookieDraft10(ImSocketClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public ClientHandshakeBuilder postProcessHandshakeRequestAsClient(ClientHandshakeBuilder handshake) {
        handshake.put("cookie", this.owner.getCookieHeader());
        this.owner.setSocket(handshake);
        return super.postProcessHandshakeRequestAsClient(handshake);
    }

    @Override
    public Draft copyInstance() {
        // The copy keeps the same owner, so it sends the same cookie header.
        return new CookieDraft10(owner);
    }
}
