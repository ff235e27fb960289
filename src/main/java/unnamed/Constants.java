/*
 * Groups string and int constants into nested interfaces, where every field is implicitly public,
 * static and final and is read as, for example, Constants.StatKeys.YGSDK_AD_LOAD. Nothing here
 * computes anything or holds changing state. The literal values are compile-time constants inlined
 * into the classes that use them, so changing one needs those classes rebuilt. Several groups
 * reuse the same numbers and strings, so a value alone does not show which group it came from.
 */
package unnamed;

import java.io.File;

public interface Constants {

    /**
     * Read from java.io.File when the class initialises, so it is the separator of the running
     * system. Because it is not a compile-time constant, it is not inlined like the literals here.
     */
    String PATH_SEPARATOR = File.separator;

    /**
     * Every StatKeys entry except YG_MTS starts with this same text, but those keys are written
     * out in full, so editing this field leaves them unchanged.
     */
    String SDK_NAME = "ygsdk";

    // Base64-encoded public key
    String PUBLIC_KEY_BASE64 = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALyxMfPpNma9/uJRo0vWI1wrKIa7Gb5pTwqt5A9DPKGPGHP67iD4Vhde1Vx7ltuiBpjdj/ZT79bU5ut1lSGnSj0CAwEAAQ==";

    /**
     * These paths carry a query string and have no leading slash, while ApiPaths start with one,
     * so any join with a base address must add the separator on the base side.
     */
    interface AgreementPaths {
        String AGREEMENT_TYPE_1 = "scenead-frontend/agreement?type=1";
        String AGREEMENT_TYPE_2 = "scenead-frontend/agreement?type=2";
    }

    interface InfoTypes {
        String INFO_CLEAR = "InfoClear";
        String DEFAULT = "Default";
    }

    /**
     * An int in the groups from here on has no tag saying which group it belongs to, and 1 appears
     * in most groups. A stored value should only be compared against fields of the group it was
     * taken from.
     */
    interface ResultCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }

    interface StatusCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
    }

    interface LevelCodes {
        int VALUE_1 = 1;
    }

    interface PriorityCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
    }

    /**
     * Each VALUE_n field in these groups equals n, so the name gives the number. Gaps such as 7
     * and 8 here are values the group does not define.
     */
    interface SizeCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_9 = 9;
    }

    interface PositionCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_8 = 8;
        int VALUE_12 = 12;
    }

    interface TypeCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_12 = 12;
    }

    interface ModeCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_8 = 8;
        int VALUE_9 = 9;
        int VALUE_10 = 10;
    }

    interface StateCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_4 = 4;
    }

    interface EventCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_4 = 4;
        int VALUE_8 = 8;
        int VALUE_9 = 9;
        int VALUE_12 = 12;
    }

    interface DeprecatedCodes {
        @Deprecated
        int VALUE_NEG_1 = -1;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_5 = 5;
    }

    interface OrientationCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_8 = 8;
        int VALUE_9 = 9;
        int VALUE_12 = 12;
    }

    interface QualityCodes {
        int VALUE_1 = 1;
        int VALUE_6 = 6;
        int VALUE_8 = 8;
    }

    interface ChannelCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_4 = 4;
    }

    interface ErrorCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_7 = 7;
    }

    /**
     * The first three strings are identical to entries in ThirdPartyNames. Because equal string
     * literals are interned, the two fields refer to the same object and compare equal either way.
     */
    interface PlatformNames {
        String MUSTANG = "Mustang";
        String CSJMEDIATION = "CSJMediation";
        String TOPON = "TopOn";
        String XMILES = "Xmiles";
    }

    /**
     * These keys are lower camel case while the platform names mix cases. String comparison is
     * case-sensitive, so "adPlatform" and "AdPlatform" would be different keys.
     */
    interface AdInfoKeys {
        String ADPLATFORM = "adPlatform";
        String ADPLATFORM_ID = "adPlatformId";
        String AVG = "avg";
    }

    interface LoadCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
    }

    /**
     * This is the only group that defines 0, which makes it the one place a zero value has a named
     * field.
     */
    interface BooleanFlags {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
    }

    interface SingleFlag {
        int VALUE_1 = 1;
    }

    /**
     * Holds the same single value as SingleFlag. The two are separate types, so source code shows
     * which one is meant, but at runtime both are just the int 1 and cannot be told apart.
     */
    interface SingleFlag2 {
        int VALUE_1 = 1;
    }

    interface GenericCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
    }

    interface CacheCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
    }

    interface RetryCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
    }

    interface SourceCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
    }

    interface CountCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
    }

    /**
     * Covers 1 to 11 except 8, so a value of 8 has no named field in this group.
     */
    interface AllCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_7 = 7;
        int VALUE_9 = 9;
        int VALUE_10 = 10;
        int VALUE_11 = 11;
    }

    interface TimeoutCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
    }

    interface BannerCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_7 = 7;
    }

    interface NetworkCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
    }

    interface DeviceCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
    }

    interface ScreenCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
    }

    interface ExtractorCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
    }

    interface ModeFlags {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
    }

    interface ProtocolCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
    }

    interface MediaCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        @Deprecated
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        @Deprecated
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        @Deprecated
        int VALUE_7 = 7;
        int VALUE_8 = 8;
        int VALUE_9 = 9;
        int VALUE_10 = 10;
        int VALUE_11 = 11;
        int VALUE_5_B = 5;
    }

    /**
     * Defines every value from 2 to 15, with VALUE_6 declared last. Declaration order has no
     * effect on the values, and no VALUE_1 exists here.
     */
    interface FormatCodes {
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        @Deprecated
        int VALUE_7 = 7;
        int VALUE_8 = 8;
        @Deprecated
        int VALUE_9 = 9;
        int VALUE_10 = 10;
        int VALUE_11 = 11;
        int VALUE_12 = 12;
        int VALUE_13 = 13;
        int VALUE_14 = 14;
        int VALUE_15 = 15;
        int VALUE_6 = 6;
    }

    /**
     * The numbers are sparse, running from 1 to 27 with many gaps, so a range check alone would
     * accept values that have no named field.
     */
    interface MetricCodes {
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_7 = 7;
        int VALUE_8 = 8;
        int VALUE_12 = 12;
        int VALUE_15 = 15;
        int VALUE_16 = 16;
        int VALUE_17 = 17;
        int VALUE_20 = 20;
        int VALUE_21 = 21;
        int VALUE_22 = 22;
        int VALUE_23 = 23;
        int VALUE_25 = 25;
        int VALUE_26 = 26;
        int VALUE_27 = 27;
    }

    /**
     * Starts at 3 rather than 1, and jumps from 13 to 22.
     */
    interface UnitCodes {
        int VALUE_3 = 3;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
        int VALUE_7 = 7;
        int VALUE_8 = 8;
        int VALUE_9 = 9;
        int VALUE_10 = 10;
        int VALUE_11 = 11;
        int VALUE_12 = 12;
        int VALUE_13 = 13;
        int VALUE_22 = 22;
        int VALUE_23 = 23;
    }

    interface ThirdPartyNames {
        String MUSTANG = "Mustang";
        String CSJMEDIATION = "CSJMediation";
        String TOPON = "TopOn";
        String COMMONAD = "commonad";
        String TANX = "tanx";
        String OPPO = "OPPO";
        String HUDONG = "HuDong";
        String ALL = "ALL";
        String CSJ = "CSJ";
        String GDT = "GDT";
        @Deprecated
        String XIAOMI = "xiaomi";
        String KUAISHOU = "KuaiShou";
        String BAIDU = "baidu";
        String BINGOMOBI = "bingomobi";
        String VLOVEPLAY = "Vloveplay";
        String UMENG = "Umeng";
        String VIVO = "VIVO";
        String SIGMOB = "Sigmob";
        String MOBVISTA = "mobvista";
        String QTT = "QTT";
        String EMPTY = "EMPTY";
        String BEIZI = "BeiZi";
        String ZHONGJIAN = "ZhongJian";
        String HUAWEI = "HUAWEI";
    }

    /**
     * These paths start with a slash and carry no host, so a base address has to be put in front
     * of them before any request.
     */
    interface ApiPaths {
        String API_AD_PLUGIN_CONFIG_SDK = "/api/adPlugin/config/sdk";
        String API_DESKTOP_PENDANT_SWITCH = "/api/common/desktopPendant/switch";
    }

    /**
     * USER here is a bare word, while StatKeys.YGSDK_USER has the prefix, so the two are different
     * strings.
     */
    interface DebugKeys {
        String USER = "USER";
        String DEBUG_AD_SOURCE = "Debug_Ad_Source";
    }

    /**
     * Each key except YG_MTS is the lower-case prefix followed by an upper-case suffix, and those
     * keys share one style.
     */
    interface StatKeys {
        String YGSDK_INNER_SENSORS_DATA = "ygsdk_INNER_SENSORS_DATA";
        String YGSDK_AD_SOURCE = "ygsdk_AD_SOURCE";
        String YGSDK_RECORD_AD_SHOW_COUNT = "ygsdk_RECORD_AD_SHOW_COUNT";
        String YGSDK_AD_CACHE_NOTIFY = "ygsdk_AD_CACHE_NOTIFY";
        String YGSDK_DEBUGGING = "ygsdk_DEBUGGING";
        String YGSDK_BEHAVIOR = "ygsdk_BEHAVIOR";
        String YGSDK_WIND_CONTROL = "ygsdk_WIND_CONTROL";
        String YGSDK_AD_LOAD = "ygsdk_AD_LOAD";
        String YGSDK_AUTO_STG = "ygsdk_AUTO_STG";
        String YGSDK_NET_REQUEST = "ygsdk_NET_REQUEST";
        String YGSDK_AD_STATIST = "ygsdk_AD_STATIST";
        String YGSDK_USER = "ygsdk_USER";
        String YGSDK_STAT_UPLOAD = "ygsdk_STAT_UPLOAD";
        String YG_MTS = "YG_MTS";
        String YGSDK_AD_LOADER_INTERCEPT = "ygsdk_AD_LOADER_INTERCEPT";
        String YGSDK_PUSH = "ygsdk_PUSH";
        String YGSDK_AD_HIGH_ECPM = "ygsdk_AD_HIGH_ECPM";
        String YGSDK_AD_CACHE_POOL = "ygsdk_AD_CACHE_POOL";
    }
}
