/* Stand-in for the ad SDK's ad type (com.yao.guang): the kinds of placeholder ad the stand-in loader serves. */
package com.yao.guang.adcore.global;

public enum AdSourceType {
    FEED,
    INTERACTION,
    REWARD_VIDEO
}
