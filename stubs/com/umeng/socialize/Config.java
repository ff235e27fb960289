// Stand-in for the UMeng share SDK (com.umeng.socialize): share settings.
package com.umeng.socialize;

public class Config {
    /** Mini program cards open the preview version. */
    public static boolean miniPreView;

    public static void setMiniPreView() {
        miniPreView = true;
    }
}
