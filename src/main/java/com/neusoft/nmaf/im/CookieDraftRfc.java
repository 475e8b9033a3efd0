/*
 * RFC 6455 handshake used by ImSocketClient.connect. It puts the owner's cookie header into the
 * client request and passes the handshake builder to the owner before the library completes it.
 */
package com.neusoft.nmaf.im;

import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshakeBuilder;

class CookieDraftRfc extends Draft_6455 {
    final ImSocketClient owner;

    CookieDraftRfc(ImSocketClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public ClientHandshakeBuilder postProcessHandshakeRequestAsClient(ClientHandshakeBuilder handshake) {
        this.owner.getCookieHeader();
        handshake.put("cookie", this.owner.getCookieHeader());
        this.owner.setSocket(handshake);
        return super.postProcessHandshakeRequestAsClient(handshake);
    }

    @Override
    public Draft copyInstance() {
        // The copy keeps the same owner, so it sends the same cookie header.
        return new CookieDraftRfc(owner);
    }
}
