/* Stand-in for a piece of the ad SDK that its decompiled files in unnamed/ call; the SDK itself can't be had. */
package unnamed;

/** Sets up the ad sources in stages; the placeholder source needs none of them. */
public final class AdSourceInitializer {
    private static final AdSourceInitializer INSTANCE = new AdSourceInitializer();
    private int stage;

    public static AdSourceInitializer getInstance() {
        return INSTANCE;
    }

    public void preInit() {
        stage = 0;
    }

    public void initStageOne() {
        stage = 1;
    }

    public void initStageTwo() {
        stage = 2;
    }

    public void initStageThree() {
        stage = 3;
        AdLog.info("ygsdk_INIT", "ad sources set up");
    }

    public int getStage() {
        return stage;
    }
}
