/*
 * Shared constants: storage-type names, a default code, and the weixin payment action and channel
 * names. cachedToken is the one mutable static slot, which any code may read or overwrite.
 */
package com.neusoft.nmaf.common;

public class AppConstants {

    public static final String NONE = "none";

    public static final String LOCAL_FILE = "local_file";

    public static final String SERVER = "server";

    public static final String DEFAULT_CODE = "00";

    public static String cachedToken;

    public static final String WEIXIN_PAY_ACTION = "com.allinfnt.integratedpayment.ACTION_WEIXINPAY_STATE_CHANGE";

    public static final String PAYMENT_WEIXIN = "weixin";
}
