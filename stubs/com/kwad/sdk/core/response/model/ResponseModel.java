// Stand-in for the ad SDK's base of web bridge answers (outside code): a JSON model.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;

public class ResponseModel extends BaseJsonModel {
}
