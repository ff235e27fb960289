/*
 * Compile-time constants for a release build with debug off, an empty flavor and version name, and
 * version code -1.
 */
package unnamed;

public final class BuildInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.bumptech.glide.integration.webp";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
