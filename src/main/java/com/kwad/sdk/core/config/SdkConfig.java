/*
 * Holds the SDK's settings as public static config-item objects: each field holds one setting,
 * built from a key and a default value. Keys come either from a StringDecoder.decode call or from
 * a literal. This class reads and writes no values itself; it only creates the items and gives
 * each one a field name through which other code reaches it. The JVM runs every field initializer
 * once, top to bottom, the first time the class is touched, and the empty init method exists to
 * trigger that step at a chosen moment. Typed items take their default as the second constructor
 * argument. The argument-free items, such as the tips, toggle, feature, report, policy and cache
 * settings, carry their own keys and defaults.
 */
package com.kwad.sdk.core.config;

import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.CacheConfigItem;
import com.kwad.sdk.core.config.item.DeviceInfoConfigItem;
import com.kwad.sdk.core.config.item.DoubleConfigItem;
import com.kwad.sdk.core.config.item.FeatureConfigItem;
import com.kwad.sdk.core.config.item.FloatConfigItem;
import com.kwad.sdk.core.config.item.IdcConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.config.item.KeyConfigItem;
import com.kwad.sdk.core.config.item.ListConfigItem;
import com.kwad.sdk.core.config.item.LongConfigItem;
import com.kwad.sdk.core.config.item.ObjectConfigItem;
import com.kwad.sdk.core.config.item.PolicyConfigItem;
import com.kwad.sdk.core.config.item.ReportConfigItem;
import com.kwad.sdk.core.config.item.StringConfigItem;
import com.kwad.sdk.core.config.item.TextConfigItem;
import com.kwad.sdk.core.config.item.TipsConfigItem;
import com.kwad.sdk.core.config.item.ToggleConfigItem;
import com.kwad.sdk.core.network.ConnectionConfigurator;

import java.util.ArrayList;

import unnamed.StringDecoder;

/**
 * SDK相关的配置
 */
public final class SdkConfig {
    /**
     * Each decode call runs once, during class initialization, and its result becomes the item's
     * key; the value after it is the default the item starts from. The same key-then-default
     * pattern repeats for the numbered int, boolean, long, string, float and double items below,
     * so adding a setting means adding one more field in this form.
     */
    public static IntConfigItem intSetting1 =
            new IntConfigItem(StringDecoder.decode("", ""), 20);
    public static IntConfigItem intSetting2 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting3 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting4 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    /**
     * The JVM runs these static initializers once while holding its class-initialization lock, so
     * any thread that reaches a field through SdkConfig sees the item built here. The fields are
     * not final, so a field that other code later reassigns falls outside that guarantee.
     */
    public static IntConfigItem intSetting5 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting6 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting7 =
            new IntConfigItem(StringDecoder.decode("", ""), 200);
    public static IntConfigItem intSetting8 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting9 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting10 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting11 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting12 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting13 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting14 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting15 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting16 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting17 =
            new IntConfigItem(StringDecoder.decode("", ""), 15);
    public static IntConfigItem intSetting18 =
            new IntConfigItem(StringDecoder.decode("", ""), 800);
    /**
     * Boolean items follow the same key-then-default shape; most booleans in this class start from
     * false, and only the few given true start out set.
     */
    public static BooleanConfigItem boolSetting19 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static LongConfigItem longSetting20 =
            new LongConfigItem(StringDecoder.decode("", ""), 0L);
    public static BooleanConfigItem boolSetting21 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting22 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting23 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static IntConfigItem intSetting24 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static StringConfigItem stringSetting25 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting26 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static BooleanConfigItem boolSetting27 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    /**
     * A null default is passed here, whereas the list items below each get an empty list, so any
     * code that uses this item's default has to allow for null.
     */
    public static ObjectConfigItem objectSetting28 =
            new ObjectConfigItem(StringDecoder.decode("", ""), null);
    /**
     * Each new ArrayList<>(0) expression creates a separate list with zero initial capacity, so no
     * two list items start out holding the same default list instance. The capacity grows on the
     * first add if a list is ever filled.
     */
    public static ListConfigItem listSetting29 =
            new ListConfigItem(StringDecoder.decode("", ""), new ArrayList<>(0));
    public static ListConfigItem listSetting30 =
            new ListConfigItem(StringDecoder.decode("", ""), new ArrayList<>(0));
    public static ListConfigItem listSetting31 =
            new ListConfigItem(StringDecoder.decode("", ""), new ArrayList<>(0));
    /**
     * The items built with no constructor arguments fix their keys and defaults inside their own
     * classes, not here, so changing one of those means editing that class.
     */
    public static TipsConfigItem tipsConfig =
            new TipsConfigItem();
    public static ToggleConfigItem toggleSetting =
            new ToggleConfigItem();
    public static InstallActivateReminderConfigItem reminderConfig =
            new InstallActivateReminderConfigItem();
    public static FeatureConfigItem featureSetting =
            new FeatureConfigItem();
    public static TextConfigItem textSetting36 =
            new TextConfigItem(StringDecoder.decode("", ""), "");
    public static ReportConfigItem reportSetting =
            new ReportConfigItem();
    public static IntConfigItem intSetting38 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting39 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting40 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting41 =
            new IntConfigItem(StringDecoder.decode("", ""), 60);
    public static IntConfigItem intSetting42 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting43 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting44 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    /**
     * KeyConfigItem is given a key alone; its starting value comes from that class's one-argument
     * constructor.
     */
    public static KeyConfigItem keySetting45 =
            new KeyConfigItem(StringDecoder.decode("", ""));
    public static IntConfigItem intSetting46 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting47 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting48 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting49 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting50 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting51 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting52 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting53 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting54 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static StringConfigItem stringSetting55 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting56 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting57 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    /**
     * Its default, -3, is below zero. Together with intSetting67's -1, these are the only negative
     * int defaults among the numbered items, so a test such as value > 0 is false for both while
     * they hold their defaults.
     */
    public static IntConfigItem intSetting58 =
            new IntConfigItem(StringDecoder.decode("", ""), -3);
    public static BooleanConfigItem boolSetting59 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static PolicyConfigItem policySetting =
            new PolicyConfigItem();
    public static BooleanConfigItem boolSetting61 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    /**
     * This item and the next two default to true, so each needs an explicit false stored before it
     * reads as off.
     */
    public static BooleanConfigItem boolSetting62 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static BooleanConfigItem boolSetting63 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static BooleanConfigItem boolSetting64 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static BooleanConfigItem boolSetting65 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static IntConfigItem intSetting66 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting67 =
            new IntConfigItem(StringDecoder.decode("", ""), -1);
    public static BooleanConfigItem boolSetting68 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static StringConfigItem stringSetting69 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static IntConfigItem intSetting70 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    /**
     * This default is not a literal: ConnectionConfigurator.getDefaultUserAgent() is called during
     * class initialization, after every item above has been built, and its result is fixed as the
     * default. If that call throws, class initialization fails. The first access to SdkConfig then
     * raises ExceptionInInitializerError, and every later access raises NoClassDefFoundError
     * instead of reaching any item.
     */
    public static StringConfigItem userAgent =
            new StringConfigItem(StringDecoder.decode("", ""),
                    ConnectionConfigurator.getDefaultUserAgent());
    public static IntConfigItem intSetting72 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting73 =
            new IntConfigItem(StringDecoder.decode("", ""), 5);
    public static IntConfigItem intSetting74 =
            new IntConfigItem(StringDecoder.decode("", ""), 3);
    public static IntConfigItem intSetting75 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static BooleanConfigItem boolSetting76 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    /**
     * 0.3f cannot be held exactly in binary floating point. The nearest float is slightly above
     * 0.3, about 0.30000001, so comparing this default with the double literal 0.3 using == gives
     * false, because the float is widened first.
     */
    public static FloatConfigItem clampedRatio =
            new FloatConfigItem(StringDecoder.decode("", ""), 0.3f);
    /**
     * Its default, -1f, is negative, while the next float item starts at 0f. A test such as value
     * >= 0 is therefore false for this item's default and true for the next one's.
     */
    public static FloatConfigItem floatSetting78 =
            new FloatConfigItem(StringDecoder.decode("", ""), -1f);
    public static FloatConfigItem floatSetting79 =
            new FloatConfigItem(StringDecoder.decode("", ""), 0f);
    public static BooleanConfigItem boolSetting80 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting81 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static IntConfigItem intSetting82 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static BooleanConfigItem boolSetting83 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static IntConfigItem intSetting84 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static BooleanConfigItem boolSetting85 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting86 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    /**
     * The default is evaluated left to right. 50 * 1024 is computed as the int 51200, then
     * multiplying by the long 1024L promotes the product to long, giving 52,428,800. That result
     * is well below the int limit, so moving the L or dropping it would not change the value.
     */
    public static LongConfigItem longSetting87 =
            new LongConfigItem(StringDecoder.decode("", ""), 50 * 1024 * 1024L);
    /**
     * This object item uses a three-argument constructor, an empty-string default plus false,
     * while objectSetting28 passes only a key and a null default.
     */
    public static ObjectConfigItem objectSetting88 =
            new ObjectConfigItem(StringDecoder.decode("", ""), "", false);
    public static LongConfigItem longSetting89 =
            new LongConfigItem(StringDecoder.decode("", ""), 1000L);
    public static IntConfigItem intSetting90 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting91 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static BooleanConfigItem boolSetting92 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting93 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static IntConfigItem intSetting94 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting95 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static CacheConfigItem cacheSetting =
            new CacheConfigItem();
    public static IntConfigItem intSetting97 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    /**
     * Built with the key only, so its default comes from LongConfigItem's one-argument constructor
     * rather than from a value written here, unlike longSetting20, longSetting87 and
     * longSetting89.
     */
    public static LongConfigItem longSetting98 =
            new LongConfigItem(StringDecoder.decode("", ""));
    public static IntConfigItem intSetting99 =
            new IntConfigItem(StringDecoder.decode("", ""), 100);
    public static FloatConfigItem floatSetting100 =
            new FloatConfigItem(StringDecoder.decode("", ""), 1.0f);
    public static IntConfigItem intSetting101 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting102 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting103 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static StringConfigItem stringSetting104 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting105 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting106 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static BooleanConfigItem boolSetting107 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static StringConfigItem stringSetting108 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static IntConfigItem intSetting109 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    public static IntConfigItem intSetting110 =
            new IntConfigItem(StringDecoder.decode("", ""), 2500);
    public static BooleanConfigItem boolSetting111 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting112 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static IntConfigItem intSetting113 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static StringConfigItem stringSetting114 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting115 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static StringConfigItem stringSetting116 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    /**
     * The double default 1D is exactly representable, so an == comparison with 1.0 holds while the
     * item keeps this default.
     */
    public static DoubleConfigItem doubleSetting117 =
            new DoubleConfigItem(StringDecoder.decode("", ""), 1D);
    public static BooleanConfigItem boolSetting118 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting119 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static BooleanConfigItem boolSetting120 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static BooleanConfigItem boolSetting121 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting122 =
            new BooleanConfigItem(StringDecoder.decode("", ""), true);
    public static BooleanConfigItem boolSetting123 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static BooleanConfigItem boolSetting124 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static IntConfigItem intSetting125 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static IntConfigItem intSetting126 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    public static BooleanConfigItem boolSetting127 =
            new BooleanConfigItem(StringDecoder.decode("", ""), false);
    public static StringConfigItem stringSetting128 =
            new StringConfigItem(StringDecoder.decode("", ""), "");
    public static IntConfigItem intSetting129 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);
    /**
     * This list item also gets its own empty default list, created separately from the ones given
     * to listSetting29 through listSetting31.
     */
    public static ListConfigItem listSetting130 =
            new ListConfigItem(StringDecoder.decode("", ""), new ArrayList<>(0));
    public static IntConfigItem intSetting131 =
            new IntConfigItem(StringDecoder.decode("", ""), 1);
    /**
     * Last of the items whose key comes from StringDecoder.decode; every item after this one
     * passes a literal key instead, so no decode call runs for any of them.
     */
    public static IntConfigItem intSetting132 =
            new IntConfigItem(StringDecoder.decode("", ""), 0);

    // The items SdkConfigManager reads by name. Their keys and defaults are not known: blank keys (so
    // ConfigManager registers none of them and no server config reaches them) and plain defaults (0, false, "", empty).
    public static IntConfigItem initDelay =
            new IntConfigItem("", 0);
    /**
     * Each item in this block is created by a plain constructor call with literal arguments, so
     * its initialization depends on no other field or method call and cannot fail the way the
     * userAgent line can.
     */
    public static IntConfigItem developSwitch =
            new IntConfigItem("", 0);
    public static FloatConfigItem ratio =
            new FloatConfigItem("", 0f);
    public static BooleanConfigItem debugLog =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem proxy =
            new BooleanConfigItem("", false);
    public static IntConfigItem featureSwitch =
            new IntConfigItem("", 0);
    public static BooleanConfigItem cacheEnabled =
            new BooleanConfigItem("", false);
    public static IntConfigItem preloadEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem maxRetryCount =
            new IntConfigItem("", 0);
    public static IntConfigItem timeoutSeconds =
            new IntConfigItem("", 0);
    public static IntConfigItem batchSize =
            new IntConfigItem("", 0);
    public static IntConfigItem autoPlay =
            new IntConfigItem("", 0);
    public static IntConfigItem homeEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem playerEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem muteEnabled =
            new IntConfigItem("", 0);
    public static BooleanConfigItem persistentCache =
            new BooleanConfigItem("", false);
    public static IntConfigItem legacyValue =
            new IntConfigItem("", 0);
    /**
     * DeviceInfoConfigItem takes only a key; whatever default it holds is set inside that class,
     * as with idcConfig further down.
     */
    public static DeviceInfoConfigItem deviceInfo =
            new DeviceInfoConfigItem("");
    public static BooleanConfigItem prefetch =
            new BooleanConfigItem("", false);
    public static IntConfigItem customLimit =
            new IntConfigItem("", 0);
    public static IntConfigItem autoDownload =
            new IntConfigItem("", 0);
    public static IntConfigItem delayLoad =
            new IntConfigItem("", 0);
    public static IntConfigItem networkMonitor =
            new IntConfigItem("", 0);
    /**
     * Same one-argument LongConfigItem form as longSetting98, so the default is whatever that
     * constructor supplies; timeWindowMs and flags below are built the same way.
     */
    public static LongConfigItem intervalMs =
            new LongConfigItem("");
    public static BooleanConfigItem silentMode =
            new BooleanConfigItem("", false);
    public static IdcConfigItem idcConfig =
            new IdcConfigItem("");
    public static IntConfigItem retryTimes =
            new IntConfigItem("", 0);
    public static LongConfigItem timeWindowMs =
            new LongConfigItem("");
    public static IntConfigItem pageSize =
            new IntConfigItem("", 0);
    public static FloatConfigItem fullRate =
            new FloatConfigItem("", 0f);
    public static BooleanConfigItem rewardEnabled =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem interstitialEnabled =
            new BooleanConfigItem("", false);
    public static StringConfigItem templateUrl =
            new StringConfigItem("", "");
    public static StringConfigItem reportUrl =
            new StringConfigItem("", "");
    public static StringConfigItem configUrl =
            new StringConfigItem("", "");
    public static IntConfigItem cacheSizeLimit =
            new IntConfigItem("", 0);
    public static BooleanConfigItem mask =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem sound =
            new BooleanConfigItem("", false);
    public static IntConfigItem loadStrategy =
            new IntConfigItem("", 0);
    public static IntConfigItem networkTimeout =
            new IntConfigItem("", 0);
    public static FloatConfigItem sampleRate =
            new FloatConfigItem("", 0f);
    public static BooleanConfigItem hijack =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem crashReport =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem alert =
            new BooleanConfigItem("", false);
    public static IntConfigItem offlineEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem offlineMode =
            new IntConfigItem("", 0);
    public static IntConfigItem offlineThreshold =
            new IntConfigItem("", 0);
    public static IntConfigItem offlineLimit =
            new IntConfigItem("", 0);
    public static IntConfigItem offlineRetry =
            new IntConfigItem("", 0);
    /**
     * blackList, whiteList and hostList each receive a distinct, freshly created empty list, as
     * the numbered list items do, so adding to one default list cannot change another.
     */
    public static ListConfigItem blackList =
            new ListConfigItem("", new ArrayList<>(0));
    public static ListConfigItem whiteList =
            new ListConfigItem("", new ArrayList<>(0));
    public static ListConfigItem hostList =
            new ListConfigItem("", new ArrayList<>(0));
    public static IntConfigItem errorCodeLimit =
            new IntConfigItem("", 0);
    public static StringConfigItem domain =
            new StringConfigItem("", "");
    public static StringConfigItem backupDomain =
            new StringConfigItem("", "");
    public static StringConfigItem startUrl =
            new StringConfigItem("", "");
    public static IntConfigItem notifyEnabled =
            new IntConfigItem("", 0);
    public static BooleanConfigItem installPrompt =
            new BooleanConfigItem("", false);
    public static IntConfigItem downloadThreadCount =
            new IntConfigItem("", 0);
    public static IntConfigItem splashEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem splashDuration =
            new IntConfigItem("", 0);
    public static IntConfigItem feedPreload =
            new IntConfigItem("", 0);
    public static IntConfigItem vibrateEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem minIntervalSeconds =
            new IntConfigItem("", 0);
    public static IntConfigItem maxShowCount =
            new IntConfigItem("", 0);
    public static IntConfigItem maxClickCount =
            new IntConfigItem("", 0);
    public static IntConfigItem refreshIntervalMinutes =
            new IntConfigItem("", 0);
    public static BooleanConfigItem tracking =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem autoRetry =
            new BooleanConfigItem("", false);
    public static BooleanConfigItem bannerEnabled =
            new BooleanConfigItem("", false);
    public static IntConfigItem countdownEnabled =
            new IntConfigItem("", 0);
    public static IntConfigItem countdownSeconds =
            new IntConfigItem("", 0);
    public static IntConfigItem landingPage =
            new IntConfigItem("", 0);
    public static BooleanConfigItem httpsForced =
            new BooleanConfigItem("", false);
    public static IntConfigItem coverMode =
            new IntConfigItem("", 0);
    public static LongConfigItem flags =
            new LongConfigItem("");
    public static StringConfigItem logObiwanData =
            new StringConfigItem("", "");
    /**
     * Last item created. Because static initializers run top to bottom, it exists only after every
     * field above has been assigned, including the result of userAgent's call to
     * ConnectionConfigurator.
     */
    public static ListConfigItem preloadMemCacheTemplates =
            new ListConfigItem("", new ArrayList<>(0));

    // Calling this loads the class, which creates all items above.
    public static void init() {
    }
}
