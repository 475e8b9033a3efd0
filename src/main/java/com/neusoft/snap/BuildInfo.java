/*
 * Fixed build constants for one app variant: identifier, build type, flavor, version code and
 * name, build date, and a debug flag parsed from a string.
 */
package com.neusoft.snap;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.neusoft.snap.sevenipr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "snapEnvSevenipr";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.17";
  public static final String BUILD_DATE = "20170811";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
