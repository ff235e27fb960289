/*
 * Holds the server endpoint paths and a few full URLs the app calls, with small functions that
 * pick a host each time they are called. Endpoint constants are paths under a service prefix and
 * carry no host. getBaseUrl, getOssUrl, getWebImUrl and getSensorsUrl each return the test or
 * release value of a pair, chosen by AdConfigManager.isTestEnvironment(). The agreement-page
 * functions instead consult AppEnvironment and build a full link ending in the caller's channel.
 * Nothing is cached, so a change in either environment check shows on the next call.
 */
package unnamed

object ApiUrls {
    /**
     * A plain val rather than const, read through getBaseUrl, which returns it when
     * AdConfigManager.isTestEnvironment() is false.
     */
    val releaseBaseUrl = "https://api.example"
    /**
     * Returned by getBaseUrl only when isTestEnvironment() is true.
     */
    val testBaseUrl = "https://test-api.example"
    /**
     * From here on each endpoint constant is a path with no scheme or host. This object never
     * joins a path to getBaseUrl(), so adding an endpoint means adding only its path here.
     */
    const val classifyInfoUrl = "nice-finevideo-service/api/classify/getClassifyInfo"


    const val abValueUrl = "nice-finevideo-service/api/app/ab/getAbValue"
    const val shareLuckyUrl = "nice-finevideo-service/api/activity/treasure/share_lucky"
    //抽奖配置
    const val lottryConfigUrl = "nice-finevideo-service/api/draw/queryLottryConfig"
    //获取音频列表
    const val videoAudiosUrl = "nice-finevideo-service/api/video/app/vidoeaudios"
    const val videoDetailUrl = "nice-finevideo-service/api/video/app/detail"

    const val vipPriceUrl = "nice-finevideo-service/api/vip/price"
    const val authCodeUrl = "nice-finevideo-service/api/authcode"
    const val addUserFreeNumUrl = "nice-finevideo-service/api/material/free/addUserFreeNum"

    const val collectAddOrCancelUrl = "nice-finevideo-service/api/app/collect/add_or_cancel"
    const val userLotteryUrl = "nice-finevideo-service/api/draw/userLottery"
    const val systemNotifyOpenUrl = "nice-finevideo-service/api/user/system_notify/open"

    const val freeMaterialUserInfoUrl = "nice-finevideo-service/api/material/free/getUserInfo"

    const val statAdClickUrl = "nice-finevideo-service/api/statAdClick"

    const val emotionSlidebarUrl = "nice-finevideo-service/api/app/emotion/slidebar"

    const val bindAccountUrl = "nice-finevideo-service/api/app/user/bind_account"

    const val drawIndexUrl = "nice-finevideo-service/api/draw/getDrawIndex"
    // 登录
    const val loginUrl = "nice-finevideo-service/api/login/"
    const val userDetailUrl = "nice-finevideo-service/api/user/detail"
    const val vipIncreaseTryTimesUrl = "nice-finevideo-service/api/vip/increase_try_times"

    const val sysConfigUrl = "nice-finevideo-service/api/sys/config"
    const val payGearUrl = "/nice-finevideo-service/api/apy/queryPayGearNew"
    const val purchaseEvaluateUrl = "nice-finevideo-service/api/apy/getPurchaseEvaluate"
    const val rechargeHorseLampUrl = "nice-finevideo-service/api/apy/rechargeHorseLamp"
    const val buyProductUrl = "nice-finevideo-service/api/pay/buyProduct"
    const val alipayBuyProductUrl = "nice-finevideo-service/api/alipay/buyProduct"
    //表情列表
    const val emotionIconListUrl = "nice-finevideo-service/api/advertising/emotioniconlist"
    const val userSigninUrl = "nice-finevideo-service/api/user/signin"
    const val awardDoubleLotteryUrl = "nice-finevideo-service/api/draw/awardDouleLottery"

    const val newUserFreeMaterialNumUrl = "nice-finevideo-service/api/mx/app/getNewUserFreeMaterialNum"
    const val recommendV1Url = "nice-finevideo-service/api/video/recommendV1"
    const val reduceNewUserFreeMaterialNumUrl = "nice-finevideo-service/api/mx/app/reduceNewUserFreeMaterialNum"

    const val finishNotifyUrl = "nice-finevideo-service/api/user_work/finish_notify"
    const val startNotifyUrl = "nice-finevideo-service/api/user_work/start_notify"

    const val addUserSignNumberUrl = "nice-finevideo-service/api/app/special/activity/sign/addUserSignNumber"
    const val signActivityRewardConfigUrl = "nice-finevideo-service/api/app/special/activity/sign/getSignActivityRewardConfig"
    const val doubleUserSignRewardUrl = "nice-finevideo-service/api/app/special/activity/sign/doubleUserSignReward"
    const val userPointUpdateUrl = "nice-finevideo-service/api/app/user/point/update"

    //视频推荐
    const val videoRecommendUrl = "nice-finevideo-service/api/video/recommend"

    const val videoDeblockUrl = "nice-finevideo-service/api/video/deblock"

    const val collectListUrl = "nice-finevideo-service/api/app/collect/list"
    const val productDetailUrl = "nice-finevideo-service/api/product/detail"

    /**
     * Returns the agreement-one host over plain HTTP when
     * AppEnvironment.usesPrimaryAgreementHost() is true, otherwise the agreement-three host over
     * HTTPS. The secondary host is never used here, unlike getServiceAgreementUrl. The channel is
     * appended as the last query value, e.g. channel "abc" ends the link with
     * type=8&prdId=1410145&channel=abc.
     */
    fun getPrivacyAgreementUrl(channel: String) = if (AppEnvironment.usesPrimaryAgreementHost()) {
        "http://agreement-one.example/scenead-frontend/agreement?type=8&prdId=1410145&channel=$channel"
    } else {
        "https://agreement-three.example/scenead-frontend/agreement?type=8&prdId=1410145&channel=$channel"
    }

    /**
     * Ignores AppEnvironment: it always gives the agreement-one host over HTTP with type=12,
     * whichever host the other agreement functions would pick.
     */
    fun getAgreementUrlType12(channel: String) = "http://agreement-one.example/scenead-frontend/agreement?type=12&prdId=1410145&channel=$channel"

    /**
     * The primary check comes first, so if both AppEnvironment checks are true the agreement-one
     * URL wins. Only when both are false does it fall through to the HTTPS agreement-three host.
     * All three branches share the same type=7 query and differ only in scheme and host.
     */
    fun getServiceAgreementUrl(channel: String) = if (AppEnvironment.usesPrimaryAgreementHost()) {
        "http://agreement-one.example/scenead-frontend/agreement?type=7&prdId=1410145&channel=$channel"
    } else if (AppEnvironment.usesSecondaryAgreementHost()) {
        "http://agreement-two.example/scenead-frontend/agreement?type=7&prdId=1410145&channel=$channel"
    } else {
        "https://agreement-three.example/scenead-frontend/agreement?type=7&prdId=1410145&channel=$channel"
    }

    const val userFeedbackUrl = "nice-finevideo-service/api/user/feedback"

    const val adRedpackRemainUrl = "nice-finevideo-service/api/app/ad/redpackremain"
    const val videoUserLikeInfoUrl = "nice-finevideo-service/api/video/user/likeInfo"

    const val videoDownloadUrl = "nice-finevideo-service/api/video/download"
    const val videoListUrl = "nice-finevideo-service/api/video/list"

    const val advertisingListUrl = "nice-finevideo-service/api/advertising/list"

    //校验版本更新
    const val sysAppUpdateUrl = "nice-finevideo-service/api/sys/app/update"
    /**
     * Not an endpoint path but a bare action name with no service prefix, kept among the paths.
     */
    const val videoDownResultAction = "VIDEO_DOWN_RESULT"
    const val videoListV2Url = "nice-finevideo-service/api/video/v2/list"
    const val videoUserListUrl = "nice-finevideo-service/api/video/user/list"
    const val videoUserDelUrl = "nice-finevideo-service/api/video/user/del"

    const val tabListUrl = "nice-finevideo-service/api/app/tab/tablist"
    const val homeAllInOneUrl = "nice-finevideo-service/api/app/home/all_in_one"
    const val emotionClassifyTemplateUrl = "nice-finevideo-service/api/app/emotion/home/classify_template"
    const val playIndexInfoUrl = "nice-finevideo-service/api/app/home/playIndexInfo"
    const val effectIndexInfoUrl = "nice-finevideo-service/api/app/home/effectIndexInfo"
    const val bannerConfigUrl = "nice-finevideo-service/api/app/home/getBannerConfig"
    const val userUpdateInfoUrl = "nice-finevideo-service/api/user/updateInfo"
    const val dailyUpdateListUrl = "nice-finevideo-service/api/video/dailyUpdateList"
    const val emotionAllInOneUrl = "nice-finevideo-service/api/app/emotion/all_in_one"
    const val emotionHomeUrl = "nice-finevideo-service/api/app/emotion/home"
    const val finishedTaskUrl = "nice-finevideo-service/api/taskcenter/finishedtask"
    const val cashUserInfoUrl = "nice-finevideo-service/api/mx/app/activity/cash/getUserInfo"
    const val addCashAwardUrl = "nice-finevideo-service/api/mx/app/activity/cash/addCashAward"
    const val addDoubleCashMoneyUrl = "nice-finevideo-service/api/mx/app/activity/cash/addDoubleCashMoney"
    const val mxConfUrl = "nice-finevideo-service/api/mx/app/getMxConf"
    const val materialCarryInfoV1Url = "/nice-finevideo-service/api/app/home/getMaterialCarryInfoV1"
    const val invitationIntetimeUrl = "/nice-finevideo-service/api/act/invitationEventRecord/intetime"
    const val invitationBindingUrl = "/nice-finevideo-service/api/act/invitationEventRecord/binDing"
    const val discoverHomeUrl = "/nice-finevideo-service/api/discover/home"
    const val videoFeedPointUrl = "nice-finevideo-service/api/act/redenvelopexchange/videoFeedPoint"
    const val discoverHotRankUrl = "/nice-finevideo-service/api/discover/hot_rank"
    const val adChannelFilterUrl = "nice-finevideo-service/api/app/ad/channel_filter"
    const val discoverFastRiseUrl = "/nice-finevideo-service/api/discover/fastRiseV2"
    const val discoverMostPopularUrl = "/nice-finevideo-service/api/discover/mostPopular"
    const val discoverShareMostUrl = "/nice-finevideo-service/api/discover/shareMost"
    const val userIdeaUrl = "nice-finevideo-service/api/app/home/getUserIdea"
    const val sysDictUrl = "nice-finevideo-service/api/sys/dict"
    const val materialCarryInfoUrl = "nice-finevideo-service/api/app/home/getMaterialCarryInfo"
    const val qixiSaveGroupUrl = "nice-finevideo-service/api/qixi/savegroup"
    const val templateDetailUrl = "nice-finevideo-service/api/app/template/detail"

    const val countdownMillisUrl = "nice-finevideo-service/api/act/invite4vip/v2/countdownMillis"

    const val channelListUrl = "nice-finevideo-service/api/videoFeed/channelList"
    const val videoFeedListUrl = "nice-finevideo-service/api/videoFeed/videoList"

    /**
     * The only path here under the push service prefix instead of the video service one; like the
     * rest it has no host of its own.
     */
    const val pushUploadGtUrl = "nice-push-service/push/upload_gt"

    const val userSettingsUpdateUrl = "nice-finevideo-service/api/user/settings/update"

    const val submitVideoJobUrl = "nice-finevideo-service/api/face/submitVideoJob"
    const val queryVideoJobUrl = "nice-finevideo-service/api/face/queryVideoJob"
    const val videoSlidebarUrl = "nice-finevideo-service/api/video/slidebar"
    const val userInviteUrl = "nice-finevideo-service/api/user/invite"
    //用户状态
    const val userStatusUrl = "nice-finevideo-service/api/app/user/getUserStatus"

    const val logoutUrl = "nice-finevideo-service/api/logout"

    const val clickAdAwardNumUrl = "nice-finevideo-service/api/draw/clickAdAwardNum"

    const val checkShowVipUrl = "nice-finevideo-service/api/user_work/checkShowVip"
    const val aliVodPlayAuthUrl = "nice-finevideo-service/api/alivod/play_auth/get"
    const val addMakeNumNewUrl = "nice-finevideo-service/api/user_work/addMakeNumNew"
    const val addPreviewNumUrl = "nice-finevideo-service/api/user_work/addPreviewNum"
    const val addClickMakeNumUrl = "nice-finevideo-service/api/user_work/addClickMakeNum"
    const val addExposureNumUrl = "nice-finevideo-service/api/user_work/addExposureNum"
    const val tencentStsUrl = "/nice-finevideo-service/api/tencent/getTenceSts"
    const val volcanoAthUrl = "/nice-finevideo-service/api/volcano/getAth"
    const val baiduAccessTokenUrl = "/nice-finevideo-service/api/baidu/getAccessToken"
    const val fontInfoListUrl = "nice-finevideo-service/api/fontinfo/list"

    /**
     * The check runs on every call rather than once at load, so the returned host follows the
     * current result of AdConfigManager.isTestEnvironment().
     */
    fun getBaseUrl(): String {
        return if (AdConfigManager.isTestEnvironment()) {
            testBaseUrl
        } else {
            releaseBaseUrl
        }
    }

    /**
     * Full URLs that repeat the two base hosts in their own text, so changing releaseBaseUrl or
     * testBaseUrl does not change these.
     */
    val releaseOssGetUrl = "https://api.example/nice-finevideo-service/oss/get"
    val testOssGetUrl = "https://test-api.example/nice-finevideo-service/oss/get"

    /**
     * The two environments differ only in the project query value; both use HTTPS.
     */
    val releaseSensorsUrl = "https://analytics.example/sa?project=tuanzi"
    val testSensorsUrl = "https://analytics.example/sa?project=test"

    val releaseWebImUrl = "https://api.example/webim/"
    val testWebImUrl = "https://test-api.example/webim/"

    /**
     * Same switch as getBaseUrl: testWebImUrl when isTestEnvironment() is true, releaseWebImUrl
     * otherwise.
     */
    fun getWebImUrl(): String {
        return if (AdConfigManager.isTestEnvironment()) {
            testWebImUrl
        } else {
            releaseWebImUrl
        }
    }

    /**
     * Returns testOssGetUrl when isTestEnvironment() is true and releaseOssGetUrl otherwise; the
     * result is a complete URL, not a path to join.
     */
    fun getOssUrl(): String {
        return if (AdConfigManager.isTestEnvironment()) {
            testOssGetUrl
        } else {
            releaseOssGetUrl
        }
    }

    /**
     * Also independent of the base URLs: changing the API hosts leaves the analytics endpoint
     * untouched.
     */
    fun getSensorsUrl(): String {
        return if (AdConfigManager.isTestEnvironment()) {
            testSensorsUrl
        } else {
            releaseSensorsUrl
        }
    }
}
