// Stand-in for the ad SDK's text config item (outside code): a string item.
package com.kwad.sdk.core.config.item;

public class TextConfigItem extends StringConfigItem {
    public TextConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }
}
