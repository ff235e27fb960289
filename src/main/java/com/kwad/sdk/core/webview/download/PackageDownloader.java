/*
 * Downloads the hybrid package described by an ApkInfo to its downloadPath and reports the outcome
 * to a DownloadCallback. startDownload first calls onStart, stamps the start time and reports the
 * load. It then passes the package URL, the ApkInfo and the target path to the download builder
 * chain. The anonymous listener's two overrides each end in onCompleted or onError, and every
 * failure path is also reported.
 */
package com.kwad.sdk.core.webview.download;

import androidx.annotation.NonNull;

import com.kwad.framework.filedownloader.m;
import com.kwad.framework.filedownloader.r;
import com.kwad.sdk.context.ContextProvider;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.webview.offline.WebViewLoadReporter;
import com.kwad.sdk.hybrid.model.ApkInfo;

import unnamed.StringDecoder;

public final class PackageDownloader {

    public static void startDownload(final ApkInfo apkInfo, @NonNull final DownloadCallback callback) {
        AdLogger.d(StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + apkInfo.packageUrl);
        // onStart runs before downloadStartTime is set and before any download call, so the
        // callback sees the ApkInfo first.
        callback.onStart(apkInfo);
        apkInfo.setDownloadStartTime(System.currentTimeMillis());
        WebViewLoadReporter.reportHybridLoad(apkInfo, 1);

        r.al(ContextProvider.getContext());
        r.uv();
        r.aU(apkInfo.packageUrl)
                .e(apkInfo)
                .aR(apkInfo.downloadPath)
                .aW(true)
                .a(new m() {
                    @Override
                    public final void c(final com.kwad.framework.filedownloader.a_2 task) {
                        // Any status other than -3 counts as failure; the status value is appended
                        // to the reported failure message so the cause can be told apart.
                        super.c(task);
                        // -3 表示下载已完成
                        if (task.tw() == -3) {
                            callback.onCompleted(apkInfo);
                        } else {
                            callback.onError(apkInfo);
                            WebViewLoadReporter.reportHybridLoadFail(apkInfo, 0, 1,
                                    StringDecoder.decode("", "") + task.tw());
                        }
                    }

                    @Override
                    public final void a(final com.kwad.framework.filedownloader.a_2 task, final Throwable e) {
                        super.a(task, e);
                        WebViewLoadReporter.reportHybridLoadFail(apkInfo, 0, 1, e.getMessage());
                        // This path takes the ApkInfo back from the task's tag rather than the
                        // captured apkInfo, so the tag must hold an ApkInfo or the cast throws.
                        callback.onError((ApkInfo) task.getTag());
                    }
                })
                .start();
    }

    public interface DownloadCallback {
        void onStart(ApkInfo apkInfo);

        void onCompleted(ApkInfo apkInfo);

        void onError(ApkInfo apkInfo);
    }

}
