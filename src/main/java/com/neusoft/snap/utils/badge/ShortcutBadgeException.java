/*
 * A checked exception that carries only a message and no cause.
 */
package com.neusoft.snap.utils.badge;

/**
 * 桌面图标角标无法显示时抛出
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }
}
