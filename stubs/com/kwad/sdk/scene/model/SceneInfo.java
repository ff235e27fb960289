// Stand-in for the ad SDK's SceneInfo model (outside code): the fields its JSON parser reads and writes.
package com.kwad.sdk.scene.model;

import com.kwad.sdk.core.response.base.BaseJsonModel;
import java.util.List;

public class SceneInfo extends BaseJsonModel {
    public String sceneId;
    public List<ApkInfo> apkInfos;
}
