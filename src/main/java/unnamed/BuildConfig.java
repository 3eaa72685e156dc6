package unnamed;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "unified.vpn.sdk.transport.hydra";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "null";
}
