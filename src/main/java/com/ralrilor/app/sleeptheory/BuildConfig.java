package com.ralrilor.app.sleeptheory;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralrilor.app.sleeptheory";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlePro";
  public static final int VERSION_CODE = 3142;
  public static final String VERSION_NAME = "3.14.2";
  // Field from build type: release
  public static final int ENVIRONMENT_TYPE = 0;
  // Field from build type: release
  public static final int URL_TYPE = 1;
  // Field from product flavor: google
  public static final String FLAVOR_apk = "google";
  // Field from product flavor: pro
  public static final String FLAVOR_env = "pro";
}
