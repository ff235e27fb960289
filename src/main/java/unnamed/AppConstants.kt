/*
 * Collects the app's shared literals in one singleton object: string keys for stored settings and
 * passed-along values, prefixes for building links and query pairs, request and result codes,
 * ratios, sizes and small numbers, plus four nested objects that group related keys and codes.
 * Callers read these by name, so a writer and a reader of the same key use identical text. Most
 * members are const val, which Kotlin inlines into every caller at compile time, so changing one
 * means recompiling its users. The few plain val members are instead read from the object instance
 * at run time. No state exists beyond these fixed values, and no call order applies.
 */
package unnamed

/**
 *  App常量
 *
 */
object AppConstants {
    //是否是第一次进入应用
    const val FIRST_INTO = "KEY_FIRST_INTO";

    //第一次进入拍摄
    const val FIRST_INTO_CAPTURE = "KEY_FIRST_INTO_CAPTURE";


    //详情页面
    val IS_FRIST_VIDEO_DEATIL = "KEY_IS_FRIST_VIDEO_DEATIL";

    const val CURRENT_PRODUCT_DETAIL = "KEY_CURRENT_PRODUCT_DETAIL";

    //游客信息
    const val GUEST_INFO = "KEY_GUEST_INFO";

    //当前用户信息
    const val CURRENT_USER = "KEY_CURRENT_USER";

    /**
     * The text "KEY_CURRENT_REQUEST_USER" differs from the CURRENT_USER text "KEY_CURRENT_USER",
     * so values kept under the two keys never overlap.
     */
    const val CURRENT_REQUEST_USER = "KEY_CURRENT_REQUEST_USER";

    //常规测评
    const val ASSESSMENT = "KEY_ASSESSMENT";

    /**
     * The value is "SHARE_PATH", while sharePath further down is "sharePath"; string keys compare
     * case-sensitively, so these are two separate keys, not aliases of one another.
     */
    const val FINEVIDEO_SHARE_PATH = "SHARE_PATH"

    //用途
    const val UPLOAD_PURPOSE = "uploadPurpose"

    const val FRAGMENT_TAB_TYPE = "KEY_FRAGMENT_TAB_TYPE"

    const val ASSESSMENT_TIME = "KEY_ASSESSMENT_TIME"

    /**
     * The four tab values run 0, 1, 2, 3 with no gap, so they line up with zero-based positions; a
     * fifth tab placed after HOME_TAB_MINE would take 4.
     */
    const val HOME_TAB_CATEGORY = 0
    const val HOME_TAB_RECOMMEND = 1
    const val HOME_TAB_SQUARE = 2
    const val HOME_TAB_MINE = 3

    const val WX_APP_ID_ONE = "YOUR_APP_ID_ONE"

    const val WX_APP_ID_TWO = "YOUR_APP_ID_TWO"

    // 渠道标识码 key
    const val CHANNEL_CODE = "channel_code="

    /**
     * Like CHANNEL_CODE above and the keys below it down to SHARE_TEMPLATE_ID, the text ends in
     * "=", so appending a value gives a ready key=value pair. For example, CHANNEL_CODE + "42"
     * yields "channel_code=42". A comparison against the bare name "channel_code" would not match.
     */
    const val SHARE_PHONE_ID = "sharePhoneid="

    // 模板名称
    const val TEMPLATE_NAME = "templateName="

    // 邀请人渠道
    const val INVITER_CHANNEL = "inviterChannel="

    // 邀请场景
    const val INVITE_SCENE = "inviteScene="

    // 分享场景
    const val SHARE_SCENE = "shareScene="

    // 分享TemplateId
    const val SHARE_TEMPLATE_ID = "shareTemplateId="

    // isVip
    const val IS_VIP = "isVip"

    // customJoinVipText
    const val CUSTOM_JOIN_VIP_TEXT = "customJoinVipText"

    // imageSelectKey
    const val IMAGE_SELECT_KEY = "key_image_select"

    // imageSelectMaxKey
    const val IMAGE_SELECT_MAX_KEY = "key_image_select_max"

    // activityShumeiKey
    const val ACTIVITY_SHUMEI_KEY = "key_is_activity_shumei"

    const val FIRST_TRACK_APP_START = "key_is_first_track_app_start"

    // adInfoKey
    const val AD_INFO_KEY = "key_adInfo"

    //是否首次初始化 sa user profile
    const val FIRST_INIT_SA_USER_PROFILE = "key_first_init_sa_user_profile"

    const val USER_EXTRA_PROFILE_KEY = "key_has_set_user_extra_profile"

    //trackSource
    const val TRACK_SOURCE_KEY = "key_track_source"
    /**
     * The text "key_order_source" is distinct from TRACK_SOURCE_KEY's "key_track_source", so an
     * order source and a track source are kept apart.
     */
    const val ORDER_SOURCE_KEY = "key_order_source"

    const val TODAY_IS_MARK = "key_today_is_mark"
    /**
     * Keys from here on mix styles: some carry a "key_" prefix and others are bare camelCase. Only
     * the value text matters to a lookup. Renaming a constant is harmless, but editing its value
     * means anything written under the old text is no longer found through the new one.
     */
    const val DISCOVERY_HOVER_SHOWN_TIMES = "discoveryHoverShownTimes"
    const val LAST_DISCOVERY_HOVER_SHOWN_TIME = "lastDiscoveryHoverShownTime"
    const val LAST_DISCOVERY_AD_SHOWN_TIME = "lastDiscoveryAdShownTime"
    const val LAST_HOME_AD_SHOWN_TIME = "lastHomeAdShownTime"
    const val LAST_EMOJI_AD_SHOWN_TIME = "lastEmojiAdShownTime"
    const val SHOW_COMPLETE_GUIDE = "KEY_IS_SHOW_COMPLETE_GUIDE"
    const val LAST_CHECK_IN = "lastCheckIn"
    const val TODAY_IS_SHARE = "key_today_is_share"
    const val AI_TYPE_KEY = "key_ai_type"
    const val MAIN_RED_PACKAGE_DIALOG_SHOWN = "mainRedPackageDialogShown"
    const val LAST_BOX_ACTIVITY_END_TIME = "lastBoxActivityEndTime"

    //福袋的红包模式
    const val RED_PACKAGE_MODE = "redPackageMode"

    const val WALLPAPER_PREVIEW_BUY_VIP = "key_wallpaper_preview_buy_vip"

    const val MAKE_COMPLETED_WHEN_SET_WALLPAPER =
        "key_make_completed_when_set_wallpaper"
    const val LAST_UPDATE_VIP_FULL_PAGE_OUT_OF_TRIAL_MARK =
        "key_last_update_vip_full_page_out_of_trial_mark"
    /**
     * The text differs from LAST_UPDATE_VIP_FULL_PAGE_OUT_OF_TRIAL_MARK's only by the leading
     * "key_last_update_" part, yet the two are independent keys with separate values.
     */
    const val VIP_FULL_PAGE_OUT_OF_TRIAL_MARK = "key_vip_full_page_out_of_trial_mark"

    const val CREATE_CACHE = "create_cache"

    //key_is_try_vip_dialog
    const val KEY_IS_TRY_VIP_DIALOG = "key_is_try_vip_dialog"

    //ket_is_show_play_tip
    const val KET_IS_SHOW_PLAY_TIP = "ket_is_show_play_tip"

    const val FONT_REQUEST_DATE = "fontRequestDate"
    const val LAST_UPLOAD = "key_last_upload"
    const val SHARE_UPLOAD = "SHARE_UPLOAD"
    const val AD_SHOW_TIMES = "adShowTimes"

    /**
     * The six AKYUN_ keys share one text prefix and differ only in their suffix. Each holds its
     * own value and must be read by its own constant.
     */
    const val AKYUN_DOMAIN = "aliyunDomain"
    const val AKYUN_ACCESS_KEY_ID = "aliyunAccessKeyId"
    const val AKYUN_ACCESS_KEY_SECRET = "aliyunAccessKeySecret"
    const val AKYUN_END_POINT = "aliyunEndPoint"
    const val AKYUN_PREFIX = "aliyunPrefix"
    const val AKYUN_BUCKET_NAME = "aliyunBucketName"

    //首页选中的tab标签
    val MAIN_SELECTED_TAB = "mainSelectedTab"

    const val CREATION_SELECTED_TAB = "creationSelectedTab"
    const val ADD_TEMPLATE_FIRST_GUIDE = "KEY_ADD_TEMPLATE_FIRST_GUIDE"

    // bindAndroidIdAlias
    const val BIND_ANDROID_ID_ALIAS = "KEY_BIND_ANDROID_ID_ALIAS"

    const val BIND_USER_ID_ALIAS = "KEY_BIND_USER_ID_ALIAS"

    const val PUSH_RESPONSE = "KEY_PUSH_RESPONSE"
    const val PUSH_PASS = "KEY_PUSH_PASS"
    const val NEW_STICKER = "KEY_NEW_STICKER"

    //uri
    const val FINEVIDEO_URI_PREFIX = "finevideo://jmhdt?utm_source="
    /**
     * Both this prefix and SHARE_PARAMS_URI_PREFIX end with "?", so query pairs follow directly.
     * For example, SHARE_PARAMS_URI_PREFIX + id + "7" gives the prefix followed by "id=7".
     * FINEVIDEO_URI_PREFIX above instead ends with an open "utm_source=" awaiting its value.
     */
    const val COMMON_PROMOTION_URI_PREFIX = "finevideo://CommonPromotion?"
    const val SHARE_PARAMS_URI_PREFIX = "finevideo://shareParams?"
    const val CLICK_PUSH_SENCE = "clickPushSence"

    // 去升级会员的event
    const val FINEVIDEO_DETAIL_UPGRADE_VIP_WECHAT = "FINEVIDEO_DETAIL_UPGRADE_VIP_WECHAT"
    /**
     * For most of the keys from here down to FIVEVIDEO_VIP_PROMOTION, the value text equals the
     * constant's own name, so a value seen in stored data maps straight back to its constant.
     * FIRST_SHOW_PUSH, SHOW_MY_WALLET and the two *_TRACK_INFO keys differ from their names.
     */
    const val FIVEVIDEO_DETAIL_UPGRADE_VIP_ALIPAY = "FIVEVIDEO_DETAIL_UPGRADE_VIP_ALIPAY"
    const val KEY_LOGIN_TYPE = "KEY_LOGIN_TYPE"
    const val KEY_LAST_LONGIN_TYPE = "KEY_LAST_LONGIN_TYPE"
    const val KEY_REGISTER_TYPE = "KEY_REGISTER_TYPE"
    const val KEY_IS_WX_OR_BIND_WX_LOGING = "KEY_IS_WX_OR_BIND_WX_LOGING"
    const val FIVEVIDEO_ALIPAY_VIP = "FIVEVIDEO_ALIPAY_VIP"
    const val WXIPAY_REQ_VIP_PAY_CANCEL = "WXIPAY_REQ_VIP_PAY_CANCEL"
    const val ALIPAY_REQ_VIP_PAY_CANCEL = "ALIPAY_REQ_VIP_PAY_CANCEL"
    const val FIVEVIDEO_ALIPAY_TEMPLATE = "FIVEVIDEO_ALIPAY_TEMPLATE"
    const val KEY_LOGIN_PHONE = "KEY_LOGIN_PHONE"
    const val KEY_LOGIN_CODE = "KEY_LOGIN_CODE"
    const val MARKET_CHANNEL_LIMIT = "MARKET_CHANNEL_LIMIT"
    const val AUTOMATIC_RENEWAL_LIMIT = "AUTOMATIC_RENEWAL_LIMIT"
    const val FIVEVIDEO_INTEGRAL = "FIVEVIDEO_INTEGRAL"
    const val HIDE_DETAIL_UPGRADE_VIP = "HIDE_DETAIL_UPGRADE_VIP"
    const val HIDE_MY_WALLET = "HIDE_MY_WALLET"
    /**
     * "SHOW_BIND_ACCOUNT_CANCEL" and showBindAccountCancel's "showBindAccountCancel" are different
     * texts, so a flag written through one is not seen through the other.
     */
    const val SHOW_BIND_ACCOUNT_CANCEL = "SHOW_BIND_ACCOUNT_CANCEL"
    /**
     * Distinct from showOneKeyLogin's "showOneKeyLogin" in the same way: case and underscores make
     * them two separate keys.
     */
    const val SHOW_ONE_KEY_LOGIN = "SHOW_ONE_KEY_LOGIN"
    const val FIRST_SHOW_PUSH = "KEY_FIRST_SHOW_PUSH"
    /**
     * Unlike its neighbours, the text is camelCase "showMyWallet", which does not equal the
     * constant's name and is separate from HIDE_MY_WALLET's "HIDE_MY_WALLET".
     */
    const val SHOW_MY_WALLET = "showMyWallet"
    const val ANDROID_INTEGRAL_RULE = "ANDROID_INTEGRAL_RULE"
    const val ANDROID_SDK_LICENSE = "ANDROID_SDK_LICENSE"
    const val FIVEVIDEO_VIP = "FIVEVIDEO_VIP"
    const val FIVEVIDEO_VIP_MINE = "FIVEVIDEO_VIP_MINE"
    const val AI_EFFECT_TRACK_INFO = "key_ai_effect_track_info"
    const val VIDEO_EFFECT_TRACK_INFO = "key_video_effect_track_info"
    const val FIVEVIDEO_VIP_DETAIL = "FIVEVIDEO_VIP_DETAIL"
    const val FIVEVIDEO_VIP_H5 = "FIVEVIDEO_VIP_H5"
    const val FIVEVIDEO_VIP_BUY_INTEGRAL = "FIVEVIDEO_VIP_BUY_INTEGRAL"
    const val FIVEVIDEO_VIP_WORK_LIST = "FIVEVIDEO_VIP_WORK_LIST"
    const val FIVEVIDEO_VIP_PROMOTION = "FIVEVIDEO_VIP_PROMOTION"


    //clearBannerListAppWidgetCache
    const val CLEAR_BANNER_LIST_APP_WIDGET_CACHE = "clearBannerListAppWidgetCache"

    const val LAST_CLEAR_BANNER_LIST_APP_WIDGET_CACHE_TIME =
        "lastClearBannerListAppWidgetCacheTime"


    const val FIRST_SHOW_GUIDE = "KEY_FIRST_SHOW_GUIDE"

    const val IS_BIND_PHONE = "isBindPhone"

    const val CAPTURE_Y_COORDINATE = "captureYCoordinate"

    /**
     * The key text is "Document", not "DRAFT", so anything read or written through this constant
     * appears under "Document".
     */
    const val DRAFT = "Document"

    const val KEY_QUESTION_NAME = "key_question_name"

    const val COMMON_H5_NEED_RESULT = "common_h5_need_result"
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    //微信启动小程序的原始id
    val MINI_PROGRAM_ORIGINAL_ID = "YOUR_MINI_PROGRAM_ID"

    // 分享小程序的path
    val SHARE_MINI_PROGRAM_PATH = "pages/detail/share"

    // 分享红包小程序的path
    val RED_PACK_MINI_PROGRAM_PATH = "pages/redpack/index"

    const val UPDATE_APP_PACKAGE_NAME =
        "com.quaronia.finevideo.update.app"

    //用户id
    val CURRENT_USER_ID = "current_user_id"

    /**
     * Plain val rather than const, so it is not inlined. Java code reaches it through
     * AppConstants.INSTANCE.getUSER_TOKEN(), and it cannot be used as an annotation argument.
     */
    val USER_TOKEN = "UserToken"

    /**
     * The media types start at 1, so an Int left at its default of 0 matches none of
     * MEDIA_TYPE_VIDEO, MEDIA_TYPE_IMAGE or MEDIA_TYPE_CLIP_IMAGE.
     */
    const val MEDIA_TYPE_VIDEO = 1
    const val MEDIA_TYPE_IMAGE = 2
    const val MEDIA_TYPE_CLIP_IMAGE = 3

    /**
     * In decimal, 0X15 is 21, and the codes rise by one through requestCodeD at 0X18 = 24.
     */
    const val requestCodeA = 0X15
    const val requestCodeB = 0X16
    const val requestCodeC = 0X17
    const val requestCodeD = 0X18
    /**
     * 0X1A is 26, so 25 (0X19) is not assigned to any letter. From here the codes rise by one
     * again through requestCodeX at 0X2D = 45.
     */
    const val requestCodeE = 0X1A
    const val requestCodeF = 0X1B
    const val requestCodeG = 0X1C
    const val requestCodeH = 0X1D
    const val requestCodeI = 0X1E
    const val requestCodeJ = 0X1F
    const val requestCodeK = 0X20
    const val requestCodeL = 0X21
    const val requestCodeM = 0X22
    const val requestCodeN = 0X23
    const val requestCodeO = 0X24
    const val requestCodeP = 0X25
    const val requestCodeQ = 0X26
    const val requestCodeR = 0X27
    const val requestCodeS = 0X28
    const val requestCodeT = 0X29
    const val requestCodeU = 0X2A
    const val requestCodeV = 0X2B
    const val requestCodeW = 0X2C
    const val requestCodeX = 0X2D
    /**
     * 0X2F is 47, skipping 46, and requestCodeZ follows at 0X30 = 48. The lettered codes therefore
     * span 21 to 48.
     */
    const val requestCodeY = 0X2F
    const val requestCodeZ = 0X30
    /**
     * These three are 0X10, 0X11 and 0X12, that is 16, 17 and 18, matching their name suffixes.
     * They sit below the 21 to 48 range of the lettered codes, so they never collide with them.
     */
    const val requestCodeA16 = 0X10
    const val requestCodeB17 = 0X11
    const val requestCodeC18 = 0X12

    const val videoList = "videoList"

    //showNav
    const val showNav = "showNav"

    const val downloadFilePathKey = "downloadFilePath"

    //16：9
    const val ratio916Float = (9f / 16f)
    /**
     * val fixes only the array reference; its elements remain writable and are shared by every
     * reader, which is why the IntArray fields cannot be const.
     */
    val ratio916Sizes = intArrayOf(9, 16)

    //3:4
    val ratio34Sizes = intArrayOf(3, 4)
    /**
     * 3f / 4f folds to 0.75 at compile time, matching ratio34Sizes read as 3 over 4. Likewise,
     * ratio916Float is 9f / 16f = 0.5625, equal to ratio916Sizes[0] / ratio916Sizes[1].
     */
    const val ratio34Float = (3f / 4f)

    //1:1
    val ratio11Sizes = intArrayOf(1, 1)

    /**
     * Each numeric constant here carries its value in its name. Several share one value: tenCount
     * and tenValue are both 10. A comparison cannot tell which of them a caller meant. The run
     * skips 17, going from sixteenValue to eighteenValue.
     */
    const val oneValue = 1
    const val twoValue = 2
    const val threeValue = 3
    const val fourValue = 4
    const val fiveValue = 5
    const val sixValue = 6
    const val sevenValue = 7
    const val eightValue = 8
    const val nineValue = 9
    const val tenCount = 10
    const val tenValue = 10
    const val elevenValue = 11
    const val twelveValue = 12
    const val thirteenValue = 13
    const val fourteenValue = 14
    const val fifteenValue = 15
    const val sixteenValue = 16
    const val eighteenValue = 18
    const val nineteenValue = 19
    const val twentyValue = 20
    const val twentyFiveCount = 25

    const val scale1Float = 1f

    /**
     * nineCount and nineCountB both hold 9, the same as nineValue, so they are interchangeable
     * wherever only the value matters.
     */
    const val nineCount = 9
    const val nineCountB = 9

    //useFrontCamera
    const val useFrontCamera = "useFrontCamera"

    //useCountdown
    const val useCountdown = "useCountdown"

    //videoPath
    const val videoPath = "videoPath"

    //isMute
    const val isMute = "isMute"

    //mediaType
    const val mediaType = "mediaType"

    //imagePath
    const val imagePath = "imagePath"

    //imageWidth
    const val imageWidth = "imageWidth"

    //imageHeight
    const val imageHeight = "imageHeight"

    //localFile
    const val localFile = "localFile"

    //dbid
    const val dbId = "dbId"

    //filePath
    const val filePath = "filePath"

    //pageTitle
    const val pageTitle = "pageTitle"

    //textFontList
    const val textFontList = "textFontList"

    //总数
    const val TOTAL_COUNT = "totalCount"

    //GIF动图封面
    const val COVERGIFURL = "coverGifUrl"

    const val COVERURL = "coverUrl"

    const val COVERURLSHORT = "coverUrlShort"

    //视频描述
    const val VIDEODESC = "videoDesc"

    //视频ID
    const val VIDEOID = "videoId"

    //vipFrom
    const val vipFrom = "vipFrom"

    //视频名称
    const val VIDEONAME = "videoName"

    //templateId
    const val templateId = "templateId"

    //请求码
    const val requestCode1000 = 1000

    //请求码
    const val requestCode1001 = 1001

    //请求码
    const val requestCode1002 = 1002

    //请求码
    const val requestCode1003 = 1003

    const val is_first_login = "is_first_login"

    //通知消息Id
    const val message_id = "messageId"

    //requestCode2007
    const val requestCode2007 = 2007

    //requestCode2008
    const val requestCode2008 = 2008

    //id
    const val id = "id="

    // buyIntegralSource
    const val BUY_INTEGRAL_SOURCE = "buyIntegralSource"

    // buyVipSource
    const val BUY_VIP_SOURCE = "buyVipSource"

    /**
     * oneCount to fiveCount hold 1 to 5, the same values as oneValue to fiveValue above.
     */
    const val oneCount = 1
    const val twoCount = 2
    const val threeCount = 3
    const val fourCount = 4
    const val fiveCount = 5

    /**
     * The type, mode and state groups below all start at 1 (types to 6, modes to 7, states to 4),
     * so 0 matches none of them.
     */
    const val oneType = 1
    const val twoType = 2
    const val threeType = 3
    const val fourType = 4
    const val fiveType = 5
    const val sixType = 6

    const val oneMode = 1
    const val twoMode = 2
    const val threeMode = 3
    const val fourMode = 4
    const val fiveMode = 5
    const val sixMode = 6
    const val sevenMode = 7

    const val oneState = 1
    const val twoState = 2
    const val threeState = 3
    const val fourState = 4

    // 模板资源中的配置文件名
    const val CONFIG_JSON_FILE = "config.json"
    /**
     * Like CONFIG_JSON_FILE, these are bare file names with no directory part, so a full path
     * needs a folder joined in front, e.g. "t" + "/" + UI_JSON_FILE gives "t/ui.json".
     */
    const val UI_JSON_FILE = "ui.json"
    const val EXTRA_JSON_FILE = "extra.json"

    const val VIDEO_UPLOAD_OBJECT_KEY = "key_video_upload_object"
    const val androidId = "androidId"
    const val videoType = "videoType"
    const val videoDetailModel = "videoDetailModel"
    const val videoDetailResponse = "videoDetailResponse"
    const val videoDraft = "videoDraft"
    const val VIDEO_FROM_DRAFT_KEY = "key_video_from_draft"
    const val videoMaterial = "videoMaterial"
    const val materialPath = "materialPath"
    const val musicPath = "musicPath"
    const val classifyParentId = "classifyParentId"
    const val classifyId = "classifyId"
    const val USE_OLD_CLASSIFY_KEY = "key_ues_old_classify"
    const val isFaceClassify = "isFaceClassify"
    const val KEY_CLASSIFY_TITLE = "KEY_CLASSIFY_TITLE"
    const val sortType = "sortType"
    const val sharePicUrl = "sharePicUrl"
    const val uploadAddress = "uploadAddress"
    const val uploadAuth = "uploadAuth"
    const val uploadStatus = "uploadStatus"
    const val sharePath = "sharePath"
    const val originalId = "originalId"
    const val photoNum = "photoNum"
    const val textNum = "textNum"
    const val templateIndex = "templateIndex"
    const val itemIndex = "itemIndex"
    const val tabIndex = "tabIndex"
    const val videoAudios = "videoAudios"
    const val useDefaultBg = "useDefaultBg"
    const val isFirstCheckIn = "isFirstCheckIn"
    const val firstWelcome = "firstWelcome"
    const val loginScene = "loginScene"
    const val SDK_LICENSE_CREATE_TIME = "sdk_license_createtime"
    const val fullScreenEditInfo = "fullScreenEditInfo"
    const val fullScreenEditReturnInfo = "fullScreenEditReturnInfo"
    const val uiFilePath = "uiFilePath"
    const val maskStartX = "maskStartX"
    const val maskStartY = "maskStartY"
    const val maskWidth = "maskWidth"
    const val maskHeight = "maskHeight"
    const val bgWidth = "bgWidth"
    const val bgHeight = "bgHeight"
    const val INSTALL_PERMISSION_SHOWN = "install_permission_shown"
    const val startTime = "startTime"
    const val refreshDetail = "refreshDetail"
    const val fromMyCreation = "fromMyCreation"
    const val mineNewNotify = "mineNewNotify"
    const val newNotifyState = "newNotifyState"
    const val mineSettingRedDot = "mineSettingRedDot"
    const val mineMoreRedDot = "mineMoreRedDot"
    const val settingNotifyRedDot = "settingNotifyRedDot"
    const val lastOpenAppTime = "lastOpenAppTime"
    const val firstOpenAppTime = "firstOpenAppTime"
    const val keyFirstOpenCompleteTime = "keyFirstOpenCompleteTime"
    const val lastWelfareTaskClickTime = "lastWelfareTaskClickTime"
    const val isVipTemplateDialogShown = "isVipTemplateDialogShown"
    const val showAutoPlayTips = "showAutoPlayTips"
    const val hideMusicFilterTab = "hideMusicFilterTab"
    const val creationType = "creationType"
    const val completedDetail = "completedDetail"
    const val startAdInfo = "startAdInfo"
    const val adResponse = "adResponse"
    const val changeFaceNewShown = "changeFaceNewShown"
    const val emojiBg = "emojiBg"
    const val upgradeVipCloseTipsShown = "upgradeVipCloseTipsShown"
    const val upgradeVipSuccess = "upgradeVipSuccess"
    const val waterMarkPoint = "waterMarkPoint"
    const val isUpdateUser = "isUpdateUser"
    const val videoCompletedFrom = "videoCompletedFrom"
    const val mainShootGuideShown = "mainShootGuideShown"
    const val mineIntegralTipShown = "mineIntegralTipShown"
    const val mineIntegralTipShownTime = "mineIntegralTipShownTime"
    const val vipDetailResponse = "vipDetailResponse"
    const val showDetailVipDialog = "showDetailVipDialog"
    const val sdkSignInFrom = "sdkSignInFrom"
    const val sdkWheelTemplateId = "sdkWheelTemplateId"
    const val originalChannelCode = "originalChannelCode"
    const val addScene = "addScene"
    const val canSelectVideo = "canSelectVideo"
    const val canReplaceVideo = "canReplaceVideo"
    const val templateCount = "templateCount"
    const val replaceSeconds = "replaceSeconds"
    const val selectedDuration = "selectedDuration"
    /**
     * The text "key_share_phone_id" is unrelated to SHARE_PHONE_ID's "sharePhoneid=", so the two
     * never match each other.
     */
    const val SHARE_PHONE_ID_KEY = "key_share_phone_id"
    const val selectedClipTemplate = "selectedClipTemplate"
    const val selectedMusicMVTemplate = "selectedMusicMVTemplate"
    const val selectedStickingingPointFlashTemplate = "selectedStickingingPointFlashTemplate"
    const val showVideoDetailSlideGuide = "showVideoDetailSlideGuide"
    const val oaid = "oaid"
    const val showRankSetting = "showRankSetting"
    const val isBindForVipSuccess = "isBindForVipSuccess"
    const val needCheckVipAgreement = "needCheckVipAgreement"
    const val showBindAccountCancel = "showBindAccountCancel"
    const val needToCheckVersionInVipPage = "needToCheckVersionInVipPage"
    const val vipLastLeftoverCount = "vipLastLeftoverCount"
    const val materialCarryShown = "materialCarryShown"
    const val fromSelectMaterial = "fromSelectMaterial"
    const val newUserGuideResultFilePath = "newUserGuideResultFilePath"
    const val fromFreeVip = "fromFreeVip"
    const val isLoginClose = "isLoginClose"
    const val showOneKeyLogin = "showOneKeyLogin"
    const val fromTryOut = "fromTryOut"
    const val singTabGuideTipsShown = "singTabGuideTipsShown"
    const val fromAppWidget = "fromAppWidget"
    /**
     * The four widget keys differ only in their trailing digit, so "bannerListAppWidget" + n for n
     * from 1 to 4 produces exactly these values; n = 5 produces a key none of them holds.
     */
    const val bannerListAppWidget1 = "bannerListAppWidget1"
    const val bannerListAppWidget2 = "bannerListAppWidget2"
    const val bannerListAppWidget3 = "bannerListAppWidget3"
    const val bannerListAppWidget4 = "bannerListAppWidget4"
    const val addAppWidgetSuccessSensor = "addAppWidgetSuccessSensor"
    const val settingExport720P = "settingExport720P"
    const val CANCEL_UPGRADE_VIP_TIP_KEY = "key_cancel_upgrade_vip_tip"
    const val downloadUrl = "downloadUrl"
    const val downloadFileMd5 = "downloadFileMd5"
    const val downloadProgress = "downloadProgress"
    const val downloadNotifyType = "downloadNotifyType"
    const val KET_PLAY_AUTO = "ket_play_auto"
    const val LATEST_TAB_LIST_KEY = "key_latest_tab_list"
    const val HAS_SHOWED_OPPO_NEW_USER_GUIDE_TIP_KEY = "key_has_showed_oppo_new_user_guide_tip"
    const val VIDEO_SHOW_FIRST_LAUNCH_APP_KEY = "key_video_show_first_launch_app"
    const val hasPrejudgeActivityChannel = "hasPrejudgeActivityChannel"
    const val isNatureUser = "isNatureUser"
    const val CLOUD_STORAGE_CONFIG_KEY = "CLOUD_STORAGE_CONFIG_KEY"

    // H5 页面参数
    const val simpleTitle = "simpleTitle"
    const val showProgressIndicator = "showProgressIndicator"
    const val h5Url = "h5Url"
    const val h5Title = "h5Title"
    /**
     * The value ends with a space, "h5NavigationStatus ", so a lookup matches only when it uses
     * this exact text; typing the name without the space yields a different key.
     */
    const val h5NavigationStatus = "h5NavigationStatus "
    const val h5IsAd = "h5IsAd"
    const val h5IsAdDownload = "h5IsAdDownload"
    const val checkInSource = "checkInSource"
    const val canH5Back = "canH5Back"

    const val KEY_MAGIC_EFFECT_GUIDE = "KEY_MAGIC_EFFECT_GUIDE"
    const val KEY_MAGIC_EFFECT_LIST_GUIDE = "KEY_MAGIC_EFFECT_LIST_GUIDE"
    /**
     * Both action strings share one dotted prefix and differ only in their last segment, so a
     * receiver must compare the full string to tell them apart.
     */
    const val DOWNLOAD_MATERIAL_ACTION = "com.quaronia.finevideo.download_material"
    const val UPLOAD_VIDEO_ACTION = "com.quaronia.finevideo.upload_video"

    /**
     * The three status values are -1, 0 and 1, so minusOneStatus is the only negative value among
     * them.
     */
    const val minusOneStatus = -1
    const val zeroStatus = 0
    const val oneStatus = 1

    /**
     * The code1000 series runs to 1042 but has no 1029, so code1028 is followed directly by
     * code1030. requestCode1000 to requestCode1003 above hold the same numbers as code1000 to
     * code1003.
     */
    const val code1000 = 1000
    const val code1001 = 1001
    const val code1002 = 1002
    const val code1003 = 1003
    const val code1004 = 1004
    const val code1005 = 1005
    const val code1006 = 1006
    const val code1007 = 1007
    const val code1008 = 1008
    const val code1009 = 1009
    const val code1010 = 1010
    const val code1011 = 1011
    const val code1012 = 1012
    const val code1013 = 1013
    const val code1014 = 1014
    const val code1015 = 1015
    const val code1016 = 1016
    const val code1017 = 1017
    const val code1018 = 1018
    const val code1019 = 1019
    const val code1020 = 1020
    const val code1021 = 1021
    const val code1022 = 1022
    const val code1023 = 1023
    const val code1024 = 1024
    const val code1025 = 1025
    const val code1026 = 1026
    const val code1027 = 1027
    const val code1028 = 1028
    const val code1030 = 1030
    const val code1031 = 1031
    const val code1032 = 1032
    const val code1033 = 1033
    const val code1034 = 1034
    const val code1035 = 1035
    const val code1036 = 1036
    const val code1037 = 1037
    const val code1038 = 1038
    const val code1039 = 1039
    const val code1040 = 1040
    const val code1041 = 1041
    const val code1042 = 1042
    /**
     * code1024B holds 1024, the same as code1024, so the two are indistinguishable at run time.
     */
    const val code1024B = 1024

    const val currentIntegral = "currentIntegral"

    // 推送消息参数
    const val pushMsg = "pushMsg"
    const val pushTitle = "pushTitle"
    const val pushTime = "pushTime"
    const val toH5 = "toH5"
    const val KEY_TO_MINI_PROGRAM = "KEY_TO_MINI_PROGRAM"
    const val fromNotification = "fromNotification"
    const val KEY_PUSH_UPLOAD_RESPONSE = "KEY_PUSH_UPLOAD_RESPONSE"
    const val KEY_STICKING_POINT_FLASH_REUSE = "KEY_STICKING_POINT_FLASH_REUSE"

    // 页面路径
    const val PATH_START_ACTIVITY = "/com/StartActivity"
    /**
     * Each path has a leading "/" followed by a group and a name. PATH_START_ACTIVITY,
     * PATH_COMM_WEB_ACTIVITY and PATH_BIND_PHONE_ACTIVITY share the "/com/" group, while this one
     * uses "/web/".
     */
    const val PATH_WEB_MAIN_ACTIVITY = "/web/MainActivity"
    const val PATH_COMM_WEB_ACTIVITY = "/com/CommWebActivity"
    const val PATH_BIND_PHONE_ACTIVITY = "/com/BindPhoneActivity"

    const val categoryName = "categoryName"
    const val categoryType = "categoryType"
    const val templateSource = "templateSource"
    const val templateType = "templateType"
    /**
     * Holds "templateName" without the "=" that TEMPLATE_NAME carries, so the two never compare
     * equal.
     */
    const val templateName = "templateName"
    const val ENABLE_AD_SHOW_TIP_KEY = "key_enable_ad_show_tip"
    const val AD_SCENE_KEY = "key_ad_scene"

    /**
     * With requestCode2007 and requestCode2008 declared earlier, the 2000 series is contiguous
     * from 2000 to 2008.
     */
    const val requestCode2000 = 2000
    const val requestCode2001 = 2001
    const val requestCode2002 = 2002
    const val requestCode2003 = 2003
    const val requestCode2004 = 2004
    const val requestCode2005 = 2005
    const val requestCode2006 = 2006

    /**
     * These 5000-series codes are plain val, not const. They work in Kotlin when branches, which
     * accept non-constant expressions, but cannot be annotation arguments, and Java reads them
     * through getters on AppConstants.INSTANCE.
     */
    val requestCode5000 = 5000
    val requestCode5001 = 5001
    val requestCode5002 = 5002
    val requestCode5003 = 5003
    val requestCode5004 = 5004
    val requestCode5005 = 5005
    val requestCode5006 = 5006

    /**
     * Plain val as well, read at run time; its text equals its own name.
     */
    val START_ACTIVITY_FROM_CAPTURE = "START_ACTIVITY_FROM_CAPTURE"

    // 视频拍摄与编辑
    const val KEY_VIDEO_RECORD_INFO = "KEY_VIDEO_RECORD_INFO"
    const val KEY_VIDEO_EDIT_DIALOG_TYPE = "KEY_VIDEO_EDIT_DIALOG_TYPE"
    const val KEY_VIDEO_EDIT_VIDEO_LEFT_VOLUME = "KEY_VIDEO_EDIT_VIDEO_LEFT_VOLUME"
    const val KEY_VIDEO_EDIT_VIDEO_MATRAIL = "KEY_VIDEO_EDIT_VIDEO_MATRAIL"
    const val KEY_VIDEO_CLIP_INFO = "KEY_VIDEO_CLIP_INFO"
    const val useBeauty = "useBeauty"
    const val recordDuration = "recordDuration"
    const val isUseFlash = "isUseFlash"

    const val KEY_UPLOAD_SOURCE_FROM = "KEY_UPLOAD_SOURCE_FROM"
    const val KEY_STICKER_TABBEANS = "KEY_STICKER_TABBEANS"
    const val KEY_MAGIC_EFFECT_TAB_INDEX = "KEY_MAGIC_EFFECT_TAB_INDEX"
    const val KEY_MAGIC_EFFECT_TAB_DATAS = "KEY_MAGIC_EFFECT_TAB_DATAS"
    const val KEY_FILTER_TABBEANS = "KEY_FILTER_TABBEANS"
    const val KEY_HAS_CLICK_RED_BAG = "KEY_HAS_CLICK_RED_BAG"
    const val CURRENT_TEMPLATE_ID = "current_template_id"
    const val KEY_FLASH_MATERIAL_PAGE_TYPE = "KEY_FLASH_MATERIAL_PAGE_TYPE"
    const val KEY_FLASH_MATERIAL_POINT_SIZE = "KEY_FLASH_MATERIAL_POINT_SIZE"
    const val KEY_FLASH_MATERIAL_POINT_MATERIAL_ID = "KEY_FLASH_MATERIAL_POINT_MATERIAL_ID"

    const val oneFlag = 1
    const val twoFlag = 2

    const val customFreeMakeText = "customFreeMakeText"
    const val customAdTipsText = "customAdTipsText"

    const val isStoreCheckHide = "isStoreCheckHide"
    const val KEY_ALBUM_MV_THEME_SHOW_GUIDE = "KEY_ALBUM_MV_THEME_SHOW_GUIDE"
    const val KEY_ALBUM_MV_CLIP_SHOW_GUIDE = "KEY_ALBUM_MV_CLIP_SHOW_GUIDE"
    const val imageEditGuide1Shown = "imageEditGuide1Shown"
    const val imageEditGuide2Shown = "imageEditGuide2Shown"
    const val canRequestAdInfo = "canRequestAdInfo"

    // 视频尺寸
    const val VIDEO_SIZE_544 = 544
    /**
     * 720 / 1280 = 0.5625, the same as ratio916Float, so VIDEO_SIZE_720 by VIDEO_SIZE_1280 has
     * that 9 to 16 proportion.
     */
    const val VIDEO_SIZE_720 = 720
    const val VIDEO_SIZE_960 = 960
    const val VIDEO_SIZE_1280 = 1280

    const val threeHundredValue = 300

    /**
     * Every group below gives one number several names, such as zeroIndex, zeroLevel and
     * zeroOption all being 0. Swapping a caller from one to another of the same number changes
     * nothing at run time.
     */
    const val zeroIndex = 0
    const val zeroLevel = 0
    const val zeroOption = 0

    const val oneIndex = 1
    const val oneLevel = 1
    const val oneOption = 1
    const val oneStep = 1
    const val oneKind = 1
    const val oneItem = 1
    const val oneSize = 1
    const val oneNumber = 1
    const val oneAmount = 1

    const val twoIndex = 2
    const val twoLevel = 2
    const val twoOption = 2
    const val twoStep = 2
    const val twoKind = 2
    const val twoItem = 2

    const val threeIndex = 3
    const val threeLevel = 3
    const val threeOption = 3
    const val threeStep = 3

    const val fourIndex = 4
    const val fourLevel = 4
    const val fourOption = 4
    const val fourStep = 4

    const val fiveIndex = 5
    const val fiveLevel = 5
    const val fiveOption = 5

    const val sixIndex = 6
    const val sixLevel = 6

    const val sevenIndex = 7
    const val sevenLevel = 7

    const val eightIndex = 8
    const val eightLevel = 8

    const val elevenIndex = 11
    const val elevenLevel = 11

    const val twelveIndex = 12
    const val thirteenIndex = 13
    const val fourteenIndex = 14
    const val fifteenIndex = 15

    // AI 效果类型的 key
    object AiEffectKeys {
        /**
         * Reached as AppConstants.AiEffectKeys.HAIR_STYLE and so on. All six values start with
         * "key_" and differ from each other after it.
         */
        const val IMAGE_ANIMATION = "key_image_animation"
        const val ALL_AGE_GENERATION = "key_all_age_generation"
        const val HAIR_STYLE = "key_hair_style"
        const val CONVERT_PHOTO = "key_convert_photo"
        const val JP_CARTOON = "key_jpcartoon"
        const val FACE_PRETTY = "key_face_pretty"
    }

    /**
     * A nested object is its own singleton, so GenderKeys.SWAP_GENDER is written with the nested
     * name and is separate from the top-level keys.
     */
    object GenderKeys {
        const val SWAP_GENDER = "key_swap_gender"
    }

    /**
     * KEY is the text under which the type is passed, and the TYPE_ members give its values: 0, 1,
     * 2 and 4. No member holds 3, so a value of 3 matches none of them.
     */
    object LockType {
        const val KEY = "lockType"
        const val TYPE_ZERO = 0
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val TYPE_FOUR = 4
    }

    /**
     * Codes form two runs, 1 to 13 and 101 to 104, so any value from 14 to 100 matches no ACTION_
     * member. KEY gives the text the code travels under.
     */
    object ActionType {
        const val KEY = "key_action_type"
        const val ACTION_1 = 1
        const val ACTION_2 = 2
        const val ACTION_3 = 3
        const val ACTION_4 = 4
        const val ACTION_5 = 5
        const val ACTION_6 = 6
        const val ACTION_7 = 7
        const val ACTION_8 = 8
        const val ACTION_9 = 9
        const val ACTION_10 = 10
        const val ACTION_11 = 11
        const val ACTION_12 = 12
        const val ACTION_13 = 13
        const val ACTION_101 = 101
        const val ACTION_102 = 102
        const val ACTION_103 = 103
        const val ACTION_104 = 104
    }

    /**
     * Only 1 and 3 are named here, so a value of 2 matches neither TYPE_ONE nor TYPE_THREE.
     */
    object ExtraTypes {
        const val TYPE_ONE = 1
        const val TYPE_THREE = 3
    }

}
