/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** The SDK's view of the privacy agreement, which the app keeps in PrivacyConfig. */
public final class PrivacyPolicy {
    private PrivacyPolicy() {
    }

    public static final class Status {
        private Status() {
        }

        /** Not agreed yet: the SDK waits with what needs the agreement. */
        public static boolean isPending() {
            return !PrivacyConfig.getInstance().isAgreed();
        }

        /** Without the agreement the SDK collects no device facts. */
        public static boolean isRestricted() {
            return isPending();
        }
    }
}
