/* Stand-in for the CSJ (pangle) ad SDK (com.bytedance.sdk.openadsdk), which can't be had: it has no ads, so every load answers an error. */
package com.bytedance.sdk.openadsdk;

/** What a load asks for: the code id of the slot. */
public class AdSlot {
    private final String codeId;

    public AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
