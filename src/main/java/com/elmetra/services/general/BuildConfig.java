package com.elmetra.services.general;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.elmetra.services.general";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "cvte";
  public static final int VERSION_CODE = 1012900;
  public static final String VERSION_NAME = "1.1.29";
}
