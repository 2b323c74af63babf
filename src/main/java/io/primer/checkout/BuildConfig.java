package io.primer.checkout;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "io.primer.checkout";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_GROUP_ID = "io.primer";
  public static final String SDK_VERSION_STRING = "3.0.0-beta.4";
}
