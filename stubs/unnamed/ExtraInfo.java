/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Four extra values the app attaches to the SDK's reports. */
public final class ExtraInfo {
    private static final String[] VALUES = new String[4];

    private ExtraInfo() {
    }

    public static synchronized void set(String first, String second, String third, String fourth) {
        VALUES[0] = first;
        VALUES[1] = second;
        VALUES[2] = third;
        VALUES[3] = fourth;
    }

    public static synchronized String get(int index) {
        return VALUES[index];
    }
}
