/* Stand-in for the ad SDK's log configuration entry (com.yao.guang): which log tag is on. */
package com.yao.guang.base.log;

public class LogConfigE {
    public final String tag;
    public final boolean enabled;

    public LogConfigE(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }
}
