// Stand-in for the ad SDK's report parameters (outside code): ClientParams is the page's own parameters that a web
// client hands on with its reports; no field of it is read in this build.
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public final class ReportParams {
    private ReportParams() {
    }

    public static class ClientParams extends BaseJsonModel {
    }
}
