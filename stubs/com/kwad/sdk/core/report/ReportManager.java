// Stand-in for the ad SDK's event reporter (outside code): the SDK batches events to its own server, which can't be
// had; this stand-in keeps the events reported in this run, in order.
package com.kwad.sdk.core.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportManager {
    private static final List<ReportEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private ReportManager() {
    }

    public static void report(ReportEvent event) {
        EVENTS.add(event);
    }
}
