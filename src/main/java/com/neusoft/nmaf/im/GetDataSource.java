package com.neusoft.nmaf.im;

/**
 * Where a result handed to an ImSendCallback came from.
 */
public enum GetDataSource {
    Local, Server
}
