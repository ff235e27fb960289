// Stand-in for the ad SDK's server-site (IDC) config model (outside code): no field of it is read in this build.
package com.kwad.sdk.core.network.idc.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class IdcConfig extends BaseJsonModel {
}
