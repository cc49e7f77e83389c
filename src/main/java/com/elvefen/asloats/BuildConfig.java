package com.elvefen.asloats;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hdiuwah.aliwq.ooqwbet";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.0";
  public static final int VERSION_CODE = 3;
  // The address service: this machine, where a stand-in answers.
  public static final String API_URL = "http://localhost:8765/";
}
