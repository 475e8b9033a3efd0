/*
 * Callbacks that the IM socket forwards errors and close events to.
 */
package com.neusoft.nmaf.im;

public interface ImStateListener {
    void onMessage(String message);

    void onError(Exception error);

    void onClose(int code, String reason, boolean remote);
}
