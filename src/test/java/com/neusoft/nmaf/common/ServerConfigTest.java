/*
 * Checks that ApiUrls gives fixed production URLs and cookie paths while the system property
 * snap.server is unset. When the property is set, URL-valued settings are rewritten onto that
 * server's scheme, host and port. ServerConfig caches what it loaded in a static field, so each
 * test and the teardown clear both the property and that field before relying on a fresh read.
 */
package com.neusoft.nmaf.common;

import static org.junit.Assert.assertEquals;

import com.neusoft.nmaf.im.config.ApiUrls;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

public class ServerConfigTest {

    /**
     * Captured once per test instance, before any test changes it, so the teardown can restore the
     * value the JVM started with.
     */
    private final String setting = System.getProperty("snap.server");

    @After
    public void restoreSetting() throws Exception {
        forgetConfig();
        if (setting != null) {
            System.setProperty("snap.server", setting);
        }
    }

    private void forgetConfig() throws Exception {
        System.clearProperty("snap.server");
        // The field is private, so reflection is needed; nulling it makes the next ApiUrls call
        // load again from the current property.
        Field cached = ServerConfig.class.getDeclaredField("imConfig");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void productionUrlsAndCookiePathsWithoutTheSetting() throws Exception {
        forgetConfig();
        assertEquals("https://im.example/co/mobile/", ApiUrls.getMobileApiUrl());
        assertEquals("https://im.example/snap-app-im/mobile/login", ApiUrls.getLoginUrl());
        assertEquals("/snap-app-im", ApiUrls.getImHost());
        assertEquals("/co", ApiUrls.getMobileHost());
        assertEquals("app.example:forum.example", ApiUrls.getPushBaseUrl());
    }

    @Test
    public void theSettingPointsEveryBaseUrlAtOneServer() throws Exception {
        forgetConfig();
        System.setProperty("snap.server", "http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/co/mobile/", ApiUrls.getMobileApiUrl());
        // The ws scheme and the path stay as they are; only host and port come from the setting.
        assertEquals("ws://127.0.0.1:8123/snap-app-im/chatdemo/chat/", ApiUrls.getSourceBaseUrl());
        assertEquals("http://127.0.0.1:8123/index.html", ApiUrls.getOauthBaseUrl());
        assertEquals("/snap-app-im", ApiUrls.getImHost());
        // not a URL: a WebView host filter stays as it is
        assertEquals("app.example:forum.example", ApiUrls.getPushBaseUrl());
        assertEquals("http://127.0.0.1:8123/snap-app-pan/pfile/download?id=",
                ServerConfig.resolve("http://203.0.113.10:9999/snap-app-pan/pfile/download?id="));
    }
}
