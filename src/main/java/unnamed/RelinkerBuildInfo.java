/*
 * Build constants for the relinker library package: a release, non-debug build with an empty
 * version name and version code -1.
 */
package unnamed;

public final class RelinkerBuildInfo {

  public static final String versionName = "";

  public static final String emptyString = "";

  public static final int versionCode = -1;

  public static final String libraryPackage = "com.getkeepsafe.relinker";

  public static final String buildType = "release";

  public static final boolean debug = false;
}
