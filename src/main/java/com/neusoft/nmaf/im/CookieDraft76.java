package com.neusoft.nmaf.im;

class CookieDraft76 extends org.java_websocket.drafts.c {
    final ImSocketClient owner;

    CookieDraft76(ImSocketClient owner) {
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
