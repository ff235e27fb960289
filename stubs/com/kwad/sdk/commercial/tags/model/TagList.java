// Stand-in for the ad SDK's TagList model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.commercial.tags.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class TagList extends BaseJsonModel {
    public List<String> tags;
}
