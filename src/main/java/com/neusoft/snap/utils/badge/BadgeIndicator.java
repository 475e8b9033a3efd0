package com.neusoft.snap.utils.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Interface for objects that display badge (eg. a number counter) on app badge
 */
public interface BadgeIndicator {

    /**
     * @return List of package names that are supported for this implementation
     */
    public List<String> getSupportedPackages();

    /**
     * Display a number on an application icon according to some configuration
     * (i.e: user preferences)
     *
     * @param context
     * @param notification
     *            the generated notification
     * @param componentName
     *            Component name (package name, activity name)
     * @param badgeCount
     *            Int: Number to display
     * @throws ShortcutBadgeException
     */
    public void applyBadge(Context context, Notification notification,
                           ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

}
