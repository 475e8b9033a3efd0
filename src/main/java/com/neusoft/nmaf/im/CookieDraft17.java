package com.neusoft.nmaf.im;

import org.java_websocket.exceptions.InvalidHandshakeException;

class CookieDraft17 extends org.java_websocket.drafts.b_2 {
    final ImSocketClient owner;

    CookieDraft17(ImSocketClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public org.java_websocket.b.b_2 a(org.java_websocket.b.b_2 handshake) throws InvalidHandshakeException {
        handshake.a("cookie", this.owner.getCookieHeader());
        this.owner.setSocket(handshake);
        return super.a(handshake);
    }
}
