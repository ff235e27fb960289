/*
 * Obtains the device OAID and keeps it in a static field, and also in preferences once a non-empty
 * value is found. getOaid returns a custom OAID from DeviceUtils first, then the cached value.
 * Otherwise it may start initAsync and returns whatever is cached at that moment, which can be
 * empty. On a pool thread, initAsync first tries the stored preference value. Failing that, it
 * runs fetch, which picks a vendor-specific reader from Build.MANUFACTURER, and then asks one of
 * two OADIDSDKHelper variants, whose callback caches and persists the result. The static flags
 * fetching and sGetOaidFail limit how often fetch queries a vendor reader.
 */
package com.kwad.sdk.core.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.kwad.sdk.core.oaid2.OaidClassServiceClient;
import com.kwad.sdk.core.oaid2.OaidCursorProvider;
import com.kwad.sdk.core.oaid2.OaidCursorQuery;
import com.kwad.sdk.core.oaid2.OaidExtraServiceClient;
import com.kwad.sdk.core.oaid2.OaidIdServiceClient;
import com.kwad.sdk.core.oaid2.OaidPackageServiceClient;
import com.kwad.sdk.core.oaid2.OaidProviderCallClient;
import com.kwad.sdk.core.oaid2.OaidReflectionReader;
import com.kwad.sdk.core.oaid2.OaidServiceClient;
import com.kwad.sdk.core.oaid2.OaidSignatureServiceClient;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.oaid.OADIDSDKHelper;
import com.kwad.sdk.oaid.OADIDSDKHelper25;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.DownloadConfigService;
import com.kwad.sdk.utils.DeviceUtils;
import com.kwad.sdk.utils.AsyncTask;
import com.kwad.sdk.utils.PrefsUtils;
import com.kwad.sdk.utils.ThreadPool;

import unnamed.StringDecoder;

public final class OaidManager {

    /**
     * An empty string means the value is not known yet. Every check uses TextUtils.isEmpty, so a
     * null from a reader or callback also counts as unknown.
     */
    private static String oaid = "";

    /**
     * Set when fetch starts a lookup and cleared only after a reader returns without throwing.
     */
    private static boolean fetching;

    /**
     * Once a vendor reader returns empty, this stays true and fetch makes no further vendor
     * lookups in this process, since nothing shown clears it.
     */
    private static boolean sGetOaidFail;

    public static void fetchOaid(Context context) {
        fetch(context);
    }

    public static String getOaid(Context context) {
        // A non-empty custom OAID wins even over a cached value and is never copied into oaid.
        if (DeviceUtils.hasCustomOaid() && !TextUtils.isEmpty(DeviceUtils.getCustomOaid())) {
            return DeviceUtils.getCustomOaid();
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        // No background load starts when a custom OAID is configured but empty, or when flag 2048L
        // is enabled. In every case the caller gets the current value at once, and an async result
        // is visible only to later calls.
        if (!DeviceUtils.hasCustomOaid()) {
            if (!ServiceProvider.get(DownloadConfigService.class).isFlagEnabled(2048L)) {
                initAsync(context);
                return oaid;
            }
        }
        return oaid;
    }

    private static void fetch(Context context) {
        // Nothing is done when a value is already known, the context is null, a lookup is in
        // progress or an earlier lookup returned empty.
        if (TextUtils.isEmpty(oaid) && context != null) {
            if (!fetching) {
                fetching = true;
                if (!sGetOaidFail) {
                    // Readers are built with the application context rather than the context
                    // passed in.
                    Context appCtx = context.getApplicationContext();
                    try {
                        // Upper-casing lets the brand match regardless of the case the device
                        // reports.
                        String brand = Build.MANUFACTURER.toUpperCase();
                        // Picks the vendor-specific OAID reader by manufacturer
                        int index = -1;
                        // The hash value selects one candidate case and equals confirms it, so a
                        // brand whose hash matches but whose text differs leaves index at -1.
                        switch (brand.hashCode()) {
                            case -2053026509:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 6;
                                }
                                break;
                            case -1712043046:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 10;
                                }
                                break;
                            case -1706170181:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 1;
                                }
                                break;
                            case -1134767290:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 2;
                                }
                                break;
                            case -602397472:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 4;
                                }
                                break;
                            case 89163:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 12;
                                }
                                break;
                            case 2018896:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 11;
                                }
                                break;
                            case 2432928:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 3;
                                }
                                break;
                            case 2555124:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 14;
                                }
                                break;
                            case 2634924:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 5;
                                }
                                break;
                            case 73239724:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 8;
                                }
                                break;
                            case 74632627:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 9;
                                }
                                break;
                            case 630905871:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 7;
                                }
                                break;
                            case 976565563:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 13;
                                }
                                break;
                            case 2141820391:
                                if (brand.equals(StringDecoder.decode("", ""))) {
                                    index = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        // Several indices share one reader class (1 and 2, 3 and 4, 6 and 7, 12 to
                        // 14). Index -1, an unmatched manufacturer, runs no reader, so oaid stays
                        // empty and the failure flag is set below.
                        switch (index) {
                            case 0:
                                oaid = new OaidPackageServiceClient(appCtx).getOAID();
                                break;
                            case 1:
                            case 2:
                                oaid = new OaidReflectionReader(appCtx).getOAID();
                                break;
                            case 3:
                            case 4:
                                oaid = new OaidSignatureServiceClient(appCtx).getOAID();
                                break;
                            case 5:
                                oaid = new OaidCursorQuery(appCtx).getOAID();
                                break;
                            case 6:
                            case 7:
                                oaid = new OaidClassServiceClient(appCtx).getOAID();
                                break;
                            case 8:
                                oaid = new OaidCursorProvider(appCtx).getOAID();
                                break;
                            case 9:
                                oaid = new OaidProviderCallClient(appCtx).getOAID();
                                break;
                            case 10:
                                oaid = new OaidIdServiceClient(appCtx).getOAID();
                                break;
                            case 11:
                                oaid = new OaidServiceClient(appCtx).getOAID();
                                break;
                            case 12:
                            case 13:
                            case 14:
                                oaid = new OaidExtraServiceClient(appCtx).getOAID();
                                break;
                            default:
                                break;
                        }
                        // Logs the manufacturer together with the reader's result, including an
                        // empty one.
                        AdLogger.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + brand + StringDecoder.decode("", "") + oaid);
                        if (TextUtils.isEmpty(oaid)) {
                            sGetOaidFail = true;
                        }
                        // saveOaid ignores empty values, so a failed lookup never overwrites an
                        // OAID stored earlier.
                        saveOaid(oaid);
                        fetching = false;
                    } catch (Throwable e) {
                        // An exception from a reader is only logged; sGetOaidFail stays false in
                        // that case.
                        AdLogger.printStackTraceOnly(e);
                    }
                }
            }
        }
    }

    private static void saveOaid(String oaid2) {
        // Null and empty values are not written, so preferences only ever hold a non-empty OAID.
        if (!TextUtils.isEmpty(oaid2)) {
            PrefsUtils.putString(StringDecoder.decode("", ""), StringDecoder.decode("", ""), oaid2);
        }
    }

    /**
     * Public entry to the same persistence rule, called from the helper SDK callbacks in
     * initAsync.
     */
    public static void storeOaid(String oaid2) {
        saveOaid(oaid2);
    }

    /**
     * Replaces the cache unconditionally, even with an empty or null value, and returns the value
     * it was given.
     */
    public static String setOaid(String oaid2) {
        oaid = oaid2;
        return oaid2;
    }

    /**
     * Called after a helper SDK callback has cached and stored a value; its body does nothing.
     */
    public static void onOaidReady() {
    }

    public static void initAsync(final Context context) {
        // Returns early only when a value is known or the context is null. Otherwise each call
        // queues another task, and only the fetching flag keeps those tasks from running vendor
        // readers at the same time.
        if (!TextUtils.isEmpty(oaid) || context == null) {
            return;
        }
        ThreadPool.execute(new AsyncTask() {
            @Override
            public void doTask() {
                // Stored value is tried first, and the default "" keeps the empty-means-unknown
                // rule when nothing was saved.
                setOaid(PrefsUtils.getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""), ""));
                if (!TextUtils.isEmpty(OaidManager.oaid)) {
                    return;
                }
                // Runs the vendor lookup synchronously on the pool thread. The helper SDKs are
                // still queried afterwards even if this found a value, and a later callback
                // replaces it.
                fetchOaid(context);
                // The first helper has priority, and the older variant is asked only when the
                // first reports no support.
                if (OADIDSDKHelper.isSupport()) {
                    OADIDSDKHelper.getOAId(context, new OADIDSDKHelper.OaidCallback() {
                        @Override
                        public void onOaidLoaded(String str) {
                            setOaid(str);
                            storeOaid(str);
                            onOaidReady();
                        }
                    });
                } else if (OADIDSDKHelper25.isSupport()) {
                    OADIDSDKHelper25.getOAId(context, new OADIDSDKHelper25.OaidCallback() {
                        @Override
                        public void onOaidLoaded(String str) {
                            setOaid(str);
                            storeOaid(str);
                            onOaidReady();
                        }
                    });
                }
            }
        });
    }
}
