package com.zennetia.s22;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennetia.s22";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_NUMBER = "2";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.0.17";
}
