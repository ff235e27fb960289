/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The ad SDK's debug log switch. */
public final class LogSwitch {
    public static boolean debug;

    private LogSwitch() {
    }
}
