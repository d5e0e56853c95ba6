package com.nt.materialmanagement;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nt.materialmanagement";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.0.6";
  public static final String BASE_URL = "https://mm.example:1006/api";
  public static final String BASE_ADMIN_URL = "https://mm.example:1001/api";
  public static final String ACTIVATION_CODE = "YOUR_ACTIVATION_CODE";
  public static final boolean IS_CORTEX_ENABLED = false;
}
