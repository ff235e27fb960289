/*
 * Build constants naming the core player library package as a release, non-debug build.
 */
package unnamed;

public final class ExoPlayerBuildInfo {

    public static final String libraryPackage = "com.google.android.exoplayer2.core";

    public static final String buildType = "release";

    public static final boolean debug = false;

}
