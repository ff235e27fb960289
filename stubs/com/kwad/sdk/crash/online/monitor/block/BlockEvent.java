// Stand-in for the ad SDK's BlockEvent model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.crash.online.monitor.block;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class BlockEvent extends BaseJsonModel {
    public long blockDuration;
    public long blockTimeThreshold;
    public long blockLoopInterval;
    public long calcBlockOverhead;
    public String currentActivity;
    public String processName;
    public List<BlockEvent.StackFrame> stackTraceSample;
    public static class StackFrame extends BaseJsonModel {
        public long timestamp;
        public int repeatCount;
        public boolean isMainThread;
        public String stack;
        public long duration;
    }
}
