// Stand-in for the Umeng share SDK (com.umeng.socialize): see ShareAction.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
