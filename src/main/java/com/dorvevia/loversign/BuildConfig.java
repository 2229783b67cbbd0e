package com.dorvevia.loversign;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "mrpig.qinglvqian.catandroid";
  public static final String FLAVOR = "release_all";
  public static final int VERSION_CODE = 133;
  public static final String VERSION_NAME = "5.6.4";
}
