/*
 * Supplies the ad placement ID strings the app passes to its ad loading code, choosing between a
 * test set and a normal set based on the app's channel. Each placement is a private lazy holder
 * with a public property that reads it through `by`, so a channel lookup happens only when that
 * property is first read. After that the value is cached for the life of the process. Plain
 * constants at the top do not depend on the channel at all.
 */
package com.quaronia.commonbusiness.consts

import com.blankj.utilcode.util.Utils
import unnamed.ChannelConfig

/**
 * Holds the ad IDs as a singleton, so every caller sees the same cached value for each placement.
 */
object AdProductIdConst {
    // 按渠道号判断是否为测试模式
    private fun isTestMode() = when (ChannelConfig.instance.getChannel(Utils.getApp())) {
        "1410116", "1410801", "1410802", "1410803" -> true
        else -> false
    }




    /**
     * These constants are fixed strings, the same in test and normal builds, unlike the lazy IDs
     * below.
     */
    const val productId503 = "503"
    const val productId501 = "501"

    const val productId10008 = "10008"
    const val productId10009 = "10009"

    const val productId40005 = "40005"
    const val productId40006 = "40006"
    const val productId40007 = "40007"

    const val productId99994 = "99994"
    const val productId99995 = "99995"

    const val productId10007 = "10007"
    const val productId10010 = "10010"
    const val productId10011 = "10011"

    /**
     * 开屏
     */
    private val splashAdLazy = lazy {
        // Trace: with channel "1410801", `isTestMode()` is true, so `splashAdId` becomes "20006".
        // With any channel outside the four listed, it becomes "3".
        when (isTestMode()) {
            true -> "20006"
            false -> "3"
        }
    }

    /**
     * 开屏应用外
     */
    private val splashHotStartLazy = lazy {
        // The channel is read again here and not shared with other holders, so each placement runs
        // `getChannel` once, on its own first access.
        when (isTestMode()) {
            true -> "20007"
            false -> "30002"
        }
    }
    private val splashHotStartShareLazy = lazy {
        when (isTestMode()) {
            true -> "20026"
            false -> "30003"
        }
    }
    private val splashHotStartWallpaperLazy = lazy {
        when (isTestMode()) {
            true -> "20027"
            false -> "30004"
        }
    }

    /**
     * 全局广告
     */
    private val commonVideoAdLazy = lazy {
        when (isTestMode()) {
            true -> "20001"
            false -> "1"
        }
    }


    /**
     * 选素材流量包
     */
    private val selectMaterialFlowAdLazy = lazy {
        // The normal ID "20001" equals the test ID of `commonVideoAdLazy`, so the same string can
        // mean different placements depending on the mode.
        when (isTestMode()) {
            true -> "20005"
            false -> "20001"
        }
    }

    /**
     * 玩法流量包
     */
    private val playWayFlowAdLazy = lazy {
        when (isTestMode()) {
            true -> "20015"
            false -> "20005"
        }
    }

    /**
     * 退出应用流量包
     */
    private val exitAppFlowAdLazy = lazy {
        when (isTestMode()) {
            true -> "20004"
            false -> "20006"
        }
    }

    /**
     *  抠图流量包
     */
    private val imageMattingFlowAdLazy = lazy {
        when (isTestMode()) {
            true -> "20003"
            false -> "20008"
        }
    }

    /**
     * 模版制作流量包
     */
    private val templateMakingFlowAdLazy = lazy {
        when (isTestMode()) {
            true -> "20002"
            false -> "20007"
        }
    }


    /**
     * 主页面
     */
    private val mainPageAdLazy = lazy {
        when (isTestMode()) {
            true -> "20018"
            false -> "40001"
        }
    }

    /**
     * 出片页面
     */
    private val completePageAdLazy = lazy {
        when (isTestMode()) {
            true -> "20019"
            false -> "40002"
        }
    }

    /**
     * 主页面抽奖视频广告
     */
    private val mainPageDrawVipVideoAdLazy = lazy {
        when (isTestMode()) {
            true -> "20020"
            false -> "10002"
        }
    }

    /**
     * 主页面抽奖双倍视频广告
     */
    private val mainPageDrawVipDoubleVideoAdLazy = lazy {
        // Gives the same pair of values as `vipRetainDialogVideoAdLazy`, so both placements report
        // under one ID.
        when (isTestMode()) {
            true -> "20021"
            false -> "10003"
        }
    }
    /**
     * VIP挽留弹窗
     */
    private val vipRetainDialogVideoAdLazy = lazy {
        when (isTestMode()) {
            true -> "20021"
            false -> "10003"
        }
    }

    /**
     * 新人抽奖广告
     */
    private val newUserDrawVideoAdLazy = lazy {
        when (isTestMode()) {
            true -> "20023"
            false -> "10005"
        }
    }

    /**
     * 模板广告视频
     */
    private val templateMakingSpeedUpVideoAdLazy = lazy {
        when (isTestMode()) {
            // Both branches return "10006", so this ID does not depend on the channel.
            true -> "10006"
            false -> "10006"
        }
    }

    /**
     *转盘页面视频广告
     */
    private val wheelVideoAdLazy = lazy {
        when (isTestMode()) {
            // Matches the values of `mainPageDrawVipVideoAdLazy`.
            true -> "20020"
            false -> "10002"
        }
    }

    /**
     * 转盘插屏
     */
    private val wheelGiftInteractiveAdLazy = lazy {
        when (isTestMode()) {
            true -> "20024"
            false -> "40003"
        }
    }

    /**
     * 退出应用插屏
     */
    private val exitAppInteractiveAdLazy = lazy {
        when (isTestMode()) {
            // The normal branch reuses `productId40005`, so editing that constant also changes
            // this placement.
            true -> "504"
            false -> productId40005
        }
    }

    /**
     * Reading any of these properties forces its holder to run. The result is then kept, so a
     * channel change after the first read does not reach that ID.
     */
    val splashAdId: String by splashAdLazy
    val mainPageDrawVipVideoAdId: String by mainPageDrawVipVideoAdLazy
    val mainPageDrawVipDoubleVideoAdId: String by mainPageDrawVipDoubleVideoAdLazy
    val vipRetainDialogVideoAdId: String by vipRetainDialogVideoAdLazy
    val newUserDrawVideoAdId: String by newUserDrawVideoAdLazy
    val commonVideoAdId: String by commonVideoAdLazy
    val selectMaterialFlowAdId: String by selectMaterialFlowAdLazy
    val playWayFlowAdId: String by playWayFlowAdLazy
    val exitAppFlowAdId: String by exitAppFlowAdLazy
    val imageMattingFlowAdId: String by imageMattingFlowAdLazy
    val templateMakingFlowAdId: String by templateMakingFlowAdLazy
    val mainPageAdId: String by mainPageAdLazy
    val completePageAdId: String by completePageAdLazy
    val templateMakingSpeedUpVideoAdId: String by templateMakingSpeedUpVideoAdLazy
    val wheelVideoAdId: String by wheelVideoAdLazy
    val wheelGiftInteractiveAdId: String by wheelGiftInteractiveAdLazy
    val exitAppInteractiveAdId: String by exitAppInteractiveAdLazy
    /**
     * The three hot-start splash IDs are separate holders, each with its own test and normal pair.
     */
    val splashHotStartAdId: String by splashHotStartLazy
    val splashHotStartShareAdId: String by splashHotStartShareLazy
    val splashHotStartWallpaperAdId: String by splashHotStartWallpaperLazy
}
