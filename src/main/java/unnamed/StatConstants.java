/*
 * Groups string keys and names used by the statistics code into nested interfaces: event fields,
 * stat package fields, ad request fields, two families of event names, game, resource, position
 * and payment keys, plus small integer result codes. Every member is an implicit public static
 * final compile-time constant. Callers therefore get the values inlined, and a changed value
 * reaches them only when they are recompiled. Several keys in different groups share the same
 * string value.
 */
package unnamed;

/**
 * Declared as an interface so members need no modifiers; each is read by its qualified name, and
 * implementing the interface is not required.
 */
public interface StatConstants {

    String statUploadKey = "ygsdk_STAT_UPLOAD";

    /**
     * The values here mix camelCase (eventName, sessionId, sensorList) and snake_case
     * (event_first_time, group_sessionId), so each exact string must be copied rather than derived
     * from the field name.
     */
    interface EventKeys {
        String groupSessionId = "group_sessionId";
        /**
         * id of session when event occurs
         */
        String eventSessionId = "event_sessionId";
        /**
         * timestamp event happened
         */
        String eventFirstTime = "event_first_time";
        /**
         * event name
         */
        String eventName = "eventName";
        String params = "params";
        /**
         * The value sessionId differs from AdRequestKeys.sessionId, whose value is session_id, so
         * the two constants cannot be swapped.
         */
        String sessionId = "sessionId";
        String sensorList = "sensorList";

        String offset = "offset";
    }

    /**
     * 统计数据包相关
     */
    interface StatPackageKeys {
        /**
         * 统计数据包
         */
        String statPackageData = "stat_package_data";
        /**
         * 统计包获取时间
         */
        String statPackageGetTime = "stat_package_get_time";
        /**
         * 统计包上传时间
         */
        String statPackageUploadTime = "stat_package_upload_time";
    }

    /**
     * Largest group of keys. All values are lowercase snake_case except requestIp (request_IP) and
     * mSessionId (M_session_id), whose mixed case must be kept exactly when matching.
     */
    interface AdRequestKeys {
        /**
         * 广告位置id
         */
        String adposId = "adpos_id";
        /**
         * 广告位置name
         */
        String adposName = "adpos_name";
        /**
         * 广告位Db id
         */
        String adposDbId = "adpos_db_id";
        /**
         * 广告位类型
         */
        String adPosType = "ad_pos_type";
        /**
         * vAdposId and vAdposName mirror adposId and adposName but carry a v_ prefixed value, so
         * they name separate fields.
         */
        String vAdposId = "v_adpos_id";
        String vAdposName = "v_adpos_name";
        String stgId = "stg_id";
        String autoStg = "auto_stg";
        String autoStgType = "auto_stg_type";
        String isSubPackage = "is_sub_package";
        /**
         * 当前广告所在流量组的优先级
         */
        String currentPlacementPriority = "current_placement_priority";
        /**
         * configResultCode and configResultMessage below form a code and message pair, as
         * resultCode and resultInfo do further down.
         */
        String configResultCode = "config_result_code";
        String adEventInsertionTimestamp = "ad_event_insertion_timestamp";
        String hasAutoConfig = "has_auto_config";
        /**
         * 广告模式
         */
        String adMode = "ad_mode";
        String contentId = "content_id";
        String weight = "weight";

        String impressionOrder = "impression_order";
        String fromId = "from_id";
        /**
         * sessionId, reqSessionId, sourceSessionId and mSessionId are four separate keys with four
         * different values.
         */
        String sessionId = "session_id";
        /**
         * 广告类型
         */
        String adType = "ad_type";
        /**
         * 广告位类型名称
         */
        String adPosTypeName = "ad_pos_type_name";
        /**
         * 广告类型名称
         */
        String adTypeName = "ad_type_name";
        /**
         * 流量组id
         */
        String placementId = "placement_id";
        String adWorkerHashCode = "ad_worker_hash_code";

        String cacheSourceId = "cache_source_id";
        String cachePlacementId = "cache_placement_id";
        /**
         * 缓存池广告位id
         */
        String adpoolAdposId = "adpool_adpos_id";
        /**
         * take, preTake, getTake, priceTake, unitTake, cacheTake and materialTake further down all
         * end in take, yet each is its own key.
         */
        String take = "take";
        String preTake = "pre_take";
        String getTake = "get_take";
        String priceTake = "price_take";
        String unitTake = "unit_take";
        String fillCount = "fill_count";
        String cacheTake = "cache_take";
        /**
         * 缓存类型
         */
        String cacheEventType = "cache_event_type";
        String cacheEventInfo = "cache_event_info";
        /**
         * 缓存key
         */
        String cacheEventCacheKey = "cache_event_cache_key";
        /**
         * 是否有缓存被使用
         */
        String isCache = "is_cache";
        String bestWaiting = "best_waiting";
        String fillStage = "fill_stage";
        String fillAdpos = "fill_adpos";
        String fillType = "fill_type";
        String targetFill = "target_fill";
        String startRequestTime = "start_request_time";
        String finishRequestTime = "finish_request_time";
        String fillFeed = "fill_feed";
        String stgFeed = "stg_feed";
        String getFeed = "get_feed";
        String unitRequestType = "unit_request_type";
        String adScene = "ad_scene";

        /**
         * 广告源id
         */
        String sourceId = "source_id";
        /**
         * 广告源SDK版本名称
         */
        String adSourceSdkVersionName = "ad_source_sdk_version_name";
        /**
         * 广告源SDK版本号
         */
        String adSourceSdkVersionCode = "ad_source_sdk_version_code";
        String reqSessionId = "req_session_id";
        /**
         * 聚合广告源厂商id
         */
        String mediationId = "mediation_id";
        /**
         * 广告源实际ecpm
         */
        String adEcpmReal = "ad_ecpm_real";
        String summary = "summary";
        String headline = "headline";
        String aderId = "ader_id";
        String isLocalStg = "is_local_stg";
        /**
         * 失败类型
         */
        String errorType = "error_type";
        /**
         * 与失败类型相对应的说明
         */
        String errorInfo = "error_info";
        /**
         * 是否安装
         */
        String isInstall = "is_install";
        /**
         * 回传价格
         */
        String pricePostback = "price_postback";

        String impressionType = "impression_type";
        /**
         * 反射操作错误异常对应的类名
         */
        String reflectionAbnormalClassName = "reflection_abnormal_class_name";
        /**
         * 出价结果
         */
        String bidResult = "bid_result";
        /**
         * 广告ecpm
         */
        String adEcpmNumber = "ad_ecpm_number";
        /**
         * 缓存广告ecpm
         */
        String cachePlacementEcpm = "cache_placement_ecpm";
        /**
         * 出价值
         */
        String bidEcpm = "bid_ecpm";
        /**
         * 预估ecpm
         */
        String predictEcpm = "predict_ecpm";
        String projectId = "project_id";

        /**
         * currentPlacementEcpm and cachePlacementEcpm come in a current and cache pair with
         * matching value stems, as do currentPlacementPriority and cachePlacementPriority.
         */
        String currentPlacementEcpm = "current_placement_ecpm";

        /**
         * bidRange and bidNum parallel wfRange and wfNum as two _range and _num pairs; wfCount
         * below is a different key, with the value wf_count.
         */
        String bidRange = "bid_range";
        String bidNum = "bid_num";
        String wfRange = "wf_range";
        String wfNum = "wf_num";

        /**
         * mediation, with the value mediation, is a different key from mediationId above, whose
         * value is mediation_id.
         */
        String mediation = "mediation";
        String cachePoolStatus = "cache_pool_status";
        String limitStg = "limit_stg";
        String iconUrl = "icon_url";
        String limitSourceId = "limit_source_id";
        String appName = "app_name";
        String limitPlacement = "limit_placement";
        String stgName = "stg_name";
        String localReasons = "local_reasons";
        String currentPlacementId = "current_placement_id";
        String mSessionId = "M_session_id";
        String preloadType = "preload_type";
        String isFill = "is_fill";
        String adStyle = "ad_style";
        /**
         * resultCode and resultInfo hold the same values, result_code and result_info, as the
         * PayKeys constants, so either constant yields the same string.
         */
        String resultCode = "result_code";
        String stgType = "stg_type";
        String unitRequestNum = "unit_request_num";
        String isPredict = "is_predict";
        String configResultMessage = "config_result_message";
        String materialTake = "material_take";
        String predictId = "predict_id";
        String isSuccess = "is_success";
        String bidType = "bid_type";
        /**
         * checkShowWithView, checkClickSamePosition, checkIsVpn, checkIsUsbdebug,
         * checkIsDevsetting and checkSameResource each map to a check_ prefixed value.
         */
        String checkShowWithView = "check_show_with_view";
        String checkClickSamePosition = "check_click_same_position";
        String adModule = "ad_module";
        String checkIsVpn = "check_is_vpn";
        String priority = "priority";
        String checkIsUsbdebug = "check_is_usbdebug";
        String checkIsDevsetting = "check_is_devsetting";
        String bannerUrl = "banner_url";
        String checkSameResource = "check_same_resource";
        String appPackageName = "app_package_name";
        String todayImpTimes = "today_imp_times";
        String totalImpTimes = "total_imp_times";
        String showLimit = "show_limit";
        String ecpmLimit = "ecpm_limit";
        String appDeveloperName = "app_developer_name";
        String limitType = "limit_type";
        String cacheLimitType = "cache_limit_type";
        String currentSourceId = "current_source_id";
        String adModuleName = "ad_module_name";
        String bidSourceId = "bid_source_id";
        String wfCount = "wf_count";
        String requestIp = "request_IP";
        String cachePlacementPriority = "cache_placement_priority";
        String aliyunLocation = "aliyun_location";
        String cachePrice = "cache_price";
        String mustangLoadMode = "mustang_load_mode";
        /**
         * This key is ad_error, which is neither of the adError event names in the two event-name
         * groups, so a field key and an event name must not be mixed up.
         */
        String adError = "ad_error";
        String csjRequestId = "csj_request_id";
        String placementRequestId = "placement_request_id";
        String sourceSessionId = "source_session_id";
        String isShare = "is_share";
        String isSingleShare = "is_single_share";
        String shareEcpm = "share_ecpm";
        String promotionPrdEcpm = "promotion_prd_ecpm";
        String isNotice = "is_notice";
        String resultInfo = "result_info";
        String crowdPackId = "crowd_pack_id";
        String advertiser = "advertiser";
    }

    /**
     * Event names for the first family. Most values share one long prefix, but prepare, show, get
     * and showStart use a short M_ prefix and bidResultPostback has no prefix at all, so a prefix
     * cannot be assumed when building or matching names.
     */
    interface MustangEventNames {
        String adSource = "Mustang_ad_source_request";
        String adError = "Mustang_ad_error";
        String adConfigRequest = "Mustang_ad_config_request";
        String adUnitRequest = "Mustang_ad_unit_request";

        String prepare = "M_prepare";
        String show = "M_show";
        String adImpression = "Mustang_ad_impression";
        String adImpressionError = "Mustang_ad_impression_error";
        String adLimit = "Mustang_ad_limit";
        String adCacheLimit = "Mustang_ad_cache_limit";
        String adCacheEvent = "Mustang_ad_cache_event";
        String adClick = "Mustang_ad_click";
        String rewardedFailure = "Mustang_rewarded_failure";
        String clickRewarded = "Mustang_click_rewarded";
        String adRewarded = "Mustang_ad_rewarded";
        String adRewardedClose = "Mustang_ad_rewarded_close";
        String installStart = "Mustang_install_start";
        String adStart = "Mustang_ad_start";
        String downloadStart = "Mustang_download_start";
        String get = "M_get";
        String downloadFinish = "Mustang_download_finish";
        String installFinish = "Mustang_install_finish";
        String installSuccess = "Mustang_install_success";
        String adNotice = "Mustang_ad_notice";
        /**
         * The only name in this group without either prefix.
         */
        String bidResultPostback = "Bid_result_postback";
        String showStart = "M_show_start";
        String adClose = "Mustang_ad_close";
    }

    /**
     * Event names for the second family. Launch, Hide, Click and initialize use an SA_ prefix, the
     * rest are unprefixed, and two values begin with an uppercase letter, so case-sensitive
     * matching needs the exact string.
     */
    interface SaEventNames {
        String Launch = "SA_Launch";
        String Hide = "SA_Hide";
        String Click = "SA_Click";
        /**
         * taskBarLaunch maps to activity_launch, not to a value derived from its own name.
         */
        String taskBarLaunch = "activity_launch";
        String appStart = "app_start";
        String initialize = "SA_Initialize";

        String adRequest = "ad_request";
        String adShow = "ad_show";
        String adClick = "ad_click";
        /**
         * Here adError is common_error_event, a different string from the first family's adError
         * and from AdRequestKeys.adError.
         */
        String adError = "common_error_event";
        String adLoadError = "ad_load_error";

        /**
         * adConfigRequest and requestAdConfig are two distinct event names that differ only in
         * word order, so both must stay distinct.
         */
        String adConfigRequest = "ad_config_request";
        String requestAdConfig = "request_ad_config";

        String HummerInfoImpression = "Hummer_info_impression";

        String appHeartbeatFront = "app_heartbeat_front";

        /**
         * gameEvent shares the value game_event with GameKeys.gameEvent, so the same string serves
         * as an event name here and as a key there.
         */
        String gameEvent = "game_event";
        String gameEventPlay = "game_event_play";

        String sdkHeartbeat = "sdk_heartbeat";

        String tableWidget = "table_widget";

        String downloadStart = "download_start";
        String downloadFinish = "download_finish";
        String installFinish = "Install_finish";
        String adInstallReminder = "ad_install_reminder";

        String paySdkCallback = "pay_sdk_callback";

        String popShow = "pop_show";

    }

    /**
     * Keys for game fields. adType, adSource and adPlacement hold the same values as their
     * namesakes in AdResourceKeys, and adType also matches AdRequestKeys.adType.
     */
    interface GameKeys {
        String gameId = "game_id";
        String gameSource = "game_source";
        /**
         * The value contentid has no underscore, unlike AdRequestKeys.contentId, which is
         * content_id.
         */
        String contentId = "contentid";
        String adType = "ad_type";
        String adSource = "ad_source";
        String adPlacement = "ad_placement";
        String windowName = "window_name";

        String gameList = "game_list";
        String gameListPlay = "game_list_play";

        String gameDuration = "game_duration";

        String saPage = "sa_page";
        String ckModule = "ck_module";
        String playGame = "play_game";
        String playGameFrom = "play_game_from";

        String gameEvent = "game_event";
        String eventDuration = "event_duration";
    }

    /**
     * Keys for an ad resource; three of the five values are shared with GameKeys and adType is
     * shared with AdRequestKeys as well.
     */
    interface AdResourceKeys {
        /**
         * 广告源
         */
        String adSource = "ad_source";
        /**
         * 推广位置Id
         */
        String adPlacement = "ad_placement";
        /**
         * 广告资源ID
         */
        String adResourceId = "ad_resource_id";
        /**
         * 安装状态
         */
        String installState = "install_state";
        /**
         * 广告类型
         */
        String adType = "ad_type";
    }

    /**
     * 提示消息
     */
    interface PromptMessages {
        /**
         * 穿山甲安装回调
         */
        String messageOne = "穿山甲安装回调";

        /**
         * 重复提示安装成功
         */
        String messageTwo = "重复提示安装成功";

        /**
         * 触发安装提醒
         */
        String messageThree = "触发安装提醒";

        /**
         * 第三方应用安装成功
         */
        String messageFour = "第三方安装成功";
    }

    /**
     * 推广item相关参数
     */
    interface PositionKeys {
        /**
         * 平台位置Id
         */
        String infoPositionId = "info_position_id";
        /**
         * 平台位置名称
         */
        String infoPositionName = "info_position_name";
        /**
         * 推广位置Id
         */
        String placeId = "place_id";
        /**
         * 来源Id
         */
        String sourceId = "source_id";
    }

    /**
     * Integer codes named after their digits, ZERO through FIVE holding 0 to 5; the names carry
     * nothing beyond the number. As compile-time int constants they can serve as switch case
     * labels.
     */
    interface ResultCodes {
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
    }

    /**
     * Payment keys; resultCode and resultInfo repeat values from AdRequestKeys, while order_id and
     * pay_type appear only here.
     */
    interface PayKeys {
        String orderId = "order_id";
        String resultCode = "result_code";
        String resultInfo = "result_info";
        String payType = "pay_type";
    }
}
