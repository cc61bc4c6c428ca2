package com.solviro.rider;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solviro.rider";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2419;
  public static final String VERSION_NAME = "2.41.9";
}
