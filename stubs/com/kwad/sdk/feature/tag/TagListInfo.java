// Stand-in for the ad SDK's TagListInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.feature.tag;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class TagListInfo extends BaseJsonModel {
    public List<String> tags;
    public List<TagListInfo.StyleItemInfo> styleItems;
    public static class StyleItemInfo extends BaseJsonModel {
    }
}
