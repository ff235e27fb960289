/*
 * Carries the floating ad list for the emoji collection page. The getter returns the stored list
 * itself, or null when it was never set.
 */
package com.quaronia.finevideo.http.bean;

import androidx.annotation.Keep;
import com.quaronia.finevideo.mvp.model.bean.AdInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 运营位广告配置
 *
 * emojiClassifyHover 表情合集页悬浮广告
 */
@Keep
public class AdResponse implements Serializable {
    private List<AdInfo> emojiClassifyHover;

    public List<AdInfo> getEmojiClassifyHover() {
        return emojiClassifyHover;
    }
}
