package com.neusoft.nmaf.im;

class CookieDraftRfc extends org.java_websocket.drafts.a_2 {
    final ImSocketClient owner;

    CookieDraftRfc(ImSocketClient owner) {
        super();
        this.owner = owner;
    }

    @Override
    public org.java_websocket.b.b_2 a(org.java_websocket.b.b_2 handshake) {
        this.owner.getCookieHeader();
        handshake.a("cookie", this.owner.getCookieHeader());
        this.owner.setSocket(handshake);
        return super.a(handshake);
    }
}
