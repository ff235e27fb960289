// Stand-in for the ad SDK's material description (outside code): the picture an ad shows and its size.
package com.kwad.sdk.core.response.model;

public class MaterialInfo {
    public final String materialUrl;
    public final int width;
    public final int height;
    public final boolean isImage;
    public final boolean isCover;

    public MaterialInfo(String materialUrl, int width, int height, boolean isImage, boolean isCover) {
        this.materialUrl = materialUrl;
        this.width = width;
        this.height = height;
        this.isImage = isImage;
        this.isCover = isCover;
    }
}
