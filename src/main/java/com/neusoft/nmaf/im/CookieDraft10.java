package com.neusoft.nmaf.im;

import org.java_websocket.drafts.Draft_10;

class CookieDraft10 extends Draft_10 {
    final ImSocketClient owner;

    CookieDraft10(ImSocketClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public org.java_websocket.b.b_2 a(org.java_websocket.b.b_2 handshake) {
        handshake.a("cookie", this.owner.getCookieHeader());
        this.owner.setSocket(handshake);
        return super.a(handshake);
    }
}
