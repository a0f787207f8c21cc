package com.caltatix.affairs;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.caltatix.affairs";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100000;
  public static final String VERSION_NAME = "1.0.0";
}
