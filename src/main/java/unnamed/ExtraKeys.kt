/*
 * Groups compile-time string key constants into nested objects, one object per area, so that the
 * code that stores a value and the code that reads it can refer to one shared name instead of
 * repeating the text. Each constant's value is a camel-cased key string, and no code here reads or
 * writes any value.
 */
package unnamed

/**
 * Const values are inlined where they are used, so changing a key's text takes effect in other
 * code only once that code is compiled again.
 */
object ExtraKeys {
    object SourceExtra {
        const val KEY_SOURCE = "source"
    }

    object WallpaperFloatBallExtra {
        const val KEY_WALLPAPER_FLOAT_BALL = "wallpaperFloatBall"
    }

    object TemplateExtra {
        const val KEY_TEMPLATE_NAME = "templateName"
        const val KEY_IS_NEW_MATERIAL = "isNewMaterial"
        /**
         * This holds the same text as TemplateDetailExtra.KEY_TEMPLATE_INFO, so in one shared key
         * space a value stored under either name is found under the other.
         */
        const val KEY_TEMPLATE_INFO = "templateInfo"
        const val KEY_UNLOCK_BY_WATCH_AD = "unlockByWatchAd"
        const val KEY_CATEGORY_NAME = "categoryName"
        const val KEY_CLASSIFY_ID = "classifyId"

        const val KEY_USING_UNLOCK_BY_WATCH_AD_DIRECTLY = "usingUnlockByWatchAdDirectly"
    }

    object RequestSourceExtra {
        const val KEY_FROM_CUSTOM_NOTIFICATION = "fromCustomNotification"
        const val KEY_REQUEST_BY_SET_WALLPAPER = "requestBySetWallpaper"
        const val KEY_REQUEST_BY_SHARING = "requestBySharing"
    }

    object TemplateDetailExtra {
        const val KEY_EXAMPLE_IMG_URL = "exampleImgUrl"
        const val KEY_TEMPLATE_INFO = "templateInfo"
        const val KEY_SUBSCRIBED_VIP = "subscribedVip"
        const val KEY_WATCHED_AD = "watchedAd"
        const val KEY_HIDE_TIP_VIEW = "hideTipView"
    }

    object PendingRequestExtra {
        const val KEY_PENDING_REQUEST_FOR_GIRL = "pendingRequestForGirl"
    }

    object ShortcutExtra {
        const val KEY_SHORTCUT_LABEL = "shortcutLabel"
        const val KEY_SHORTCUT_ID = "shortcutId"
    }

    object FloatBallRewardExtra {
        const val KEY_RECEIVE_FLOAT_BALL_REWARD = "receiveFloatBallReward"
    }

    object ActivityResultExtra {
        const val KEY_FINISH_WHEN_ON_ACTIVITY_RESULT = "finishWhenOnActivityResult"
    }

    object PushDialogExtra {
        const val KEY_TYPE = "type"
        const val KEY_FROM_PUSH_DIALOG = "fromPushDialog"
    }

    object ServiceExtra {
        const val KEY_TO_RECEIVE_REDPACKET = "toReceiveRedpacket"
        const val KEY_IMG_INDEX = "imgIndex"
        const val KEY_TEMPLATE_ID = "templateId"
        const val KEY_FOREGROUND_SERVICE = "foregroundService"
    }

    object PushMessageExtra {
        const val KEY_PUSH_MESSAGE_INFO = "pushMessageInfo"
    }

    object ProductExtra {
        const val KEY_PRODUCT_ID = "productId"
    }
}
