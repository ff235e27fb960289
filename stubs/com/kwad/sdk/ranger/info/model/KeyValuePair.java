// Stand-in for the ad SDK's KeyValuePair model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.ranger.info.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class KeyValuePair extends BaseJsonModel {
}
