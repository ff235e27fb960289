/*
 * Compile-time build constants for a release, non-debug build of the library package below, at
 * version name 1.0 and code 1.
 */
package unnamed;

public final class BuildInfo2 {

  public static final String versionName = "1.0";

  public static final String emptyString = "";

  public static final int versionCode = 1;

  public static final String libraryPackage = "com.scwang.smartrefresh.horizontal";

  public static final String buildType = "release";

  public static final boolean debug = false;
}
