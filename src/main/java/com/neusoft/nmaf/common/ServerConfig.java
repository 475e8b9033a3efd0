/*
 * Builds, once and lazily, the set of server base URLs the app uses, picking one of two hard-coded
 * environments by the environment field. A system property can then redirect every URL to a single
 * server. getImConfig fills a ServerUrlConfig through its setters, rewrites each of its String
 * fields through resolve by reflection, and caches the result for every later call.
 */
package com.neusoft.nmaf.common;

import com.neusoft.nmaf.im.config.ServerUrlConfig;

/**
 * 服务器配置
 */
public class ServerConfig {
    /**
     * Fixed to the local-file type regardless of environment.
     */
    public static final String getStorageType() {
        return AppConstants.LOCAL_FILE;
    }

    /**
     * Cached after the first getImConfig call; later changes to environment or to the snap.server
     * property do not reach it.
     */
    private static ServerUrlConfig imConfig = null;

    // 1: uat环境, 4: 产线环境
    private static int environment = 4;

    public static final ServerUrlConfig getImConfig() {

        if (imConfig == null) {
            imConfig = new ServerUrlConfig();

            // Only 1 and 4 fill the config; any other value leaves the ServerUrlConfig as freshly
            // constructed, and the reflection pass then runs over those defaults.
            switch (environment) {
                case 1:
                    // uat环境
                    imConfig.setMobileBaseUrl("https://im-uat.example/" + "co/");

                    imConfig.setAvatarBaseUrl("https://im-uat.example/" + "snap-engine-file/");

                    //会话聊天基地址
                    imConfig.setImBaseUrl("https://im-uat.example/" + "snap-app-im/");

                    //websocket
                    imConfig.setSourceHostBaseUrl("ws://ws-uat.example/snap-app-im/chatdemo/chat/");

                    imConfig.setFileBaseUrl("https://im-uat.example/" + "snap-app-pan/pfile/");

                    imConfig.setDownloadBaseUrl("https://im-uat.example/" + "snap-app-pan/gfile/");

                    imConfig.setSourceBaseUrl("https://im-uat.example/" + "snap-app-pan/mobile/");

                    //推送接口
                    imConfig.setTeamBaseUrl("https://im-uat.example/" + "push_service/rest/push/");

                    imConfig.setAppBaseUrl("https://app-uat.example/");

                    // Has no scheme prefix, so resolve leaves it unchanged even when snap.server
                    // is set.
                    imConfig.setPushBaseUrl("app-uat.example:forum.example");

                    imConfig.setUserTokenUrl("https://m-uat.example/" + "user.html#userRegist");

                    imConfig.setFileThumbBaseUrl("https://m-uat.example/" + "user.html#userForgetPwd");

                    imConfig.setOauthBaseUrl("https://m-uat.example/" + "index.html");

                    imConfig.setGroupAvatarBaseUrl("https://m-uat.example/" + "user.html#userRevisePwd");

                    imConfig.setConferenceBaseUrl("https://m-uat.example/" + "revisePay.html#userRevisePayPwd");

                    imConfig.setContactBaseUrl("https://m-uat.example/" + "revisePay.html#userSetPayPwd");

                    imConfig.setSearchBaseUrl("https://m-uat.example/" + "revisePay.html#userForgotPayPwd");

                    imConfig.setOrgBaseUrl("https://m-uat.example/" + "star_up.html");

                    imConfig.setRegisterBaseUrl("https://m-uat.example/" + "realname.html");

                    // These share-page templates hold two %s placeholders each, so they are meant
                    // to be filled by formatting rather than used as is.
                    imConfig.setThirdBaseUrl("http://share.example/app/weixin/newShare/index.html?url=weixin/appShareTest/index.html?params=inviteCode=%s-userName=%s-marketChannel=01");

                    imConfig.setAvatarCacheBaseUrl("http://share.example/app/weixin/appShareTest/index.html?params=inviteCode=%s-userName=%s-marketChannel=01");

                    imConfig.setStatisticsBaseUrl("https://portal-uat.example/app/myWallet.htm");
                    break;
                case 4:
                    // 产线环境
                    imConfig.setMobileBaseUrl("https://im.example/" + "co/");

                    imConfig.setAvatarBaseUrl("https://im.example/" + "snap-engine-file/");

                    imConfig.setImBaseUrl("https://im.example/" + "snap-app-im/");

                    imConfig.setSourceHostBaseUrl("ws://im.example/snap-app-im/chatdemo/chat/");

                    imConfig.setFileBaseUrl("https://im.example/" + "snap-app-pan/pfile/");

                    imConfig.setDownloadBaseUrl("https://im.example/" + "snap-app-pan/gfile/");

                    imConfig.setSourceBaseUrl("https://im.example/" + "snap-app-pan/mobile/");

                    imConfig.setTeamBaseUrl("https://im.example/" + "push_service/rest/push/");

                    imConfig.setAppBaseUrl("https://forum.example/");

                    imConfig.setPushBaseUrl("app.example:forum.example");

                    imConfig.setUserTokenUrl("https://m.example/" + "user.html#userRegist");

                    imConfig.setFileThumbBaseUrl("https://m.example/" + "user.html#userForgetPwd");

                    imConfig.setOauthBaseUrl("https://m.example/" + "index.html");

                    imConfig.setGroupAvatarBaseUrl("https://m.example/" + "user.html#userRevisePwd");

                    imConfig.setConferenceBaseUrl("https://m.example/" + "revisePay.html#userRevisePayPwd");

                    imConfig.setContactBaseUrl("https://m.example/" + "revisePay.html#userSetPayPwd");

                    imConfig.setSearchBaseUrl("https://m.example/" + "revisePay.html#userForgotPayPwd");

                    imConfig.setOrgBaseUrl("https://m.example/" + "star_up.html");

                    imConfig.setRegisterBaseUrl("https://m.example/" + "realname.html");

                    //第三方分享网页
                    imConfig.setThirdBaseUrl("http://share.example/app/weixin/newShare/index.html?url=weixin/appShare/index.html?params=inviteCode=%s-userName=%s-marketChannel=01");

                    imConfig.setAvatarCacheBaseUrl("http://share.example/app/weixin/appShare/index.html?params=inviteCode=%s-userName=%s-marketChannel=01");

                    imConfig.setStatisticsBaseUrl("https://portal.example/app/myWallet.htm");
                    break;

            }
            // The setting "snap.server" points every base URL at one server (see resolve).
            for (java.lang.reflect.Field field : ServerUrlConfig.class.getDeclaredFields()) {
                // Only String fields declared in ServerUrlConfig itself are rewritten;
                // setAccessible lets private fields be read and written, and an
                // IllegalAccessException leaves that one field unchanged.
                if (field.getType() == String.class) {
                    try {
                        field.setAccessible(true);
                        field.set(imConfig, resolve((String) field.get(imConfig)));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return imConfig;
    }

    /**
     * With the system property "snap.server" (for example http://127.0.0.1:8080/) set, the scheme
     * and host of the url are replaced by that server's (ws:// stays a websocket URL); without it,
     * or for a value that is no URL, the url is returned as it is.
     */
    public static String resolve(String url) {
        String server = System.getProperty("snap.server");
        if (server == null || url == null || !url.matches("^[a-z]+://.*")) {
            return url;
        }
        // A trailing slash is added if missing, so the server value and the path join with exactly
        // one slash.
        String base = server.endsWith("/") ? server : server + "/";
        String path = url.replaceFirst("^[a-z]+://[^/]*/?", "");
        return url.startsWith("ws") ? base.replaceFirst("^http", "ws") + path : base + path;
    }

}
