/*
 * Implements the download-notification listener by turning download tasks and cached download
 * parameters into custom RemoteViews notifications for progress, completion, install prompts and
 * installed apps. Each public callback gathers display values into a NotificationInfo and binds
 * them onto a downloading or install view. It then hands a built Notification to showNotification,
 * which does not post it but queues it on a main-looper handler keyed by notification id. The
 * handler throttles posts per id, cancels notifications whose task is gone unless told otherwise,
 * and calls postNotification, which lazily registers one shared broadcast receiver for click and
 * dismiss actions. State shared across calls is that receiver, a weak-reference bitmap cache keyed
 * by file path or resource name, and the handler with its last-post times.
 */
package com.kwad.sdk.core.download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.DownloadNotificationListener;
import com.kwad.sdk.DownloadTask;
import com.kwad.sdk.DownloadTaskManager;
import com.kwad.sdk.api.push.KsNotificationCompat;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.log.AdLogger;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.service.ExceptionCollector;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.api.ContextProvider;
import com.kwad.sdk.service.api.FileCacheService;
import com.kwad.sdk.utils.PendingIntentUtils;
import com.kwad.sdk.utils.ResourceUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import unnamed.StringDecoder;

public final class DownloadNotifier implements DownloadNotificationListener {
   /**
    * Created and registered lazily by ensureReceiverRegistered on the first post; no code here
    * unregisters it.
    */
   private static NotificationReceiver receiver = null;
   /**
    * One map serves both file-path keys and resource-name keys; weak values let the bitmaps be
    * reclaimed, after which the loaders decode them again.
    */
   private static HashMap<String, WeakReference<Bitmap>> iconCache = new HashMap<>();
   /**
    * A single handler on the main looper; every notification built in this class is posted through
    * it.
    */
   private static final Handler handler = new DownloadNotifier.NotificationHandler();

   /**
    * Returns false instead of throwing, so bindInstallState can fall back to the default resource
    * icon.
    */
   private static boolean setIconFromFile(InstallNotificationView downloadingNotification, File target) {
      try {
         downloadingNotification.setIcon(loadFileIcon(target));
         return true;
      } catch (Exception e) {
         AdLogger.printStackTrace(e);
         ExceptionCollector.gatherException(e);
         return false;
      }
   }

   /**
    * Last resort for the install view: failure is logged and reported, and the caller ignores the
    * result because no further fallback exists.
    */
   private static boolean setIconFromResource(Context context, InstallNotificationView downloadingNotification, String resIconName) {
      try {
         downloadingNotification.setIcon(loadResourceIcon(context, resIconName));
         return true;
      } catch (Exception e) {
         AdLogger.printStackTrace(e);
         ExceptionCollector.gatherException(e);
         return false;
      }
   }

   /**
    * Same as the install-view overload, for the downloading view used by bindProgressState.
    */
   private static boolean setIconFromFile(DownloadingNotificationView downloadingNotification, File target) {
      try {
         downloadingNotification.setIcon(loadFileIcon(target));
         return true;
      } catch (Exception e) {
         AdLogger.printStackTrace(e);
         ExceptionCollector.gatherException(e);
         return false;
      }
   }

   private static boolean setIconFromResource(Context context, DownloadingNotificationView downloadingNotification, String resIconName) {
      try {
         downloadingNotification.setIcon(loadResourceIcon(context, resIconName));
         return true;
      } catch (Exception e) {
         AdLogger.printStackTrace(e);
         ExceptionCollector.gatherException(e);
         return false;
      }
   }

   /**
    * Decodes the file only when the cache entry is missing, cleared by the garbage collector or
    * recycled; the fresh bitmap then replaces the entry under the absolute path.
    */
   private static Bitmap loadFileIcon(File file) {
      String path = file.getAbsolutePath();
      Bitmap icon = null;
      WeakReference<Bitmap> ref = iconCache.get(path);
      if(ref != null) {
         icon = ref.get();
      }

      if(icon == null || icon.isRecycled()) {
         icon = BitmapFactory.decodeFile(path);
         iconCache.put(path, new WeakReference<>(icon));
      }

      return icon;
   }

   /**
    * Same caching rule as loadFileIcon, keyed by the drawable name and resolved through
    * ResourceUtils.
    */
   private static Bitmap loadResourceIcon(Context context, String name) {
      Bitmap icon = null;
      WeakReference<Bitmap> ref = iconCache.get(name);
      if(ref != null) {
         icon = ref.get();
      }

      if(icon == null || icon.isRecycled()) {
         icon = BitmapFactory.decodeResource(ResourceUtils.getResources(context), ResourceUtils.getDrawableId(context, name));
         iconCache.put(name, new WeakReference<>(icon));
      }

      return icon;
   }

   /**
    * Divides by 1000 twice, giving decimal megabytes: 2,500,000 bytes becomes 2.5 before
    * formatting.
    */
   @SuppressLint({"DefaultLocale"})
   private static String formatMegabytes(long bytes) {
      return String.format(StringDecoder.decode("", ""), bytes / 1000.0F / 1000.0F);
   }

   /**
    * Reuses the task's tag when it already is DownloadParams, so the size, id and path written
    * below land on that same object; otherwise a fresh instance carries only these three fields.
    */
   private static DownloadParams toDownloadParams(DownloadTask task) {
      if(task == null) {
         return null;
      } else {
         Object tag = task.getTag();
         DownloadParams downloadParams = null;
         if(tag instanceof DownloadParams) {
            downloadParams = (DownloadParams)tag;
         } else {
            downloadParams = new DownloadParams();
         }

         downloadParams.mAppSize = task.getSmallFileTotalBytes();
         downloadParams.mTaskId = task.getId();
         downloadParams.filePath = task.getTargetFilePath();
         return downloadParams;
      }
   }

   /**
    * Consumes the params cached under the given id and also removes the entry keyed by their file
    * path, so each cached entry is used once. Posts with arg2 = 2 so the handler shows it even
    * when no task is registered; the content intent launches the package.
    */
   @Override
   public final void showInstalledNotification(String downloadId) {
      Context context = ServiceProvider.get(ContextProvider.class).getContext();
      DownloadParams mParams = DownloadParamsCache.getInstance().getParams(downloadId);
      DownloadParamsCache.getInstance().removeParams(downloadId);
      if(context != null && mParams != null) {
         DownloadParamsCache.getInstance().removeParams(mParams.filePath);
         NotificationInfo info = NotificationInfo.fromParams(mParams, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
         InstallNotificationView downloadingNotification = InstallNotificationView.create(context);
         // View creation can fail; returning here leaves any existing notification for the id
         // untouched.
         if(downloadingNotification == null) {
            return;
         }

         bindInstallState(context, downloadingNotification, info);
         showNotification(context, downloadingNotification.build(), false, false, PendingIntentUtils.getLaunchIntent(context, mParams.mPkgname, mParams.mTaskId), mParams.mTaskId, 1, 2);
      }

   }

   /**
    * Skips tasks whose notification the user dismissed. force becomes arg1, so forced updates
    * bypass the 110 ms throttle; a completed task sends arg2 = 1 so the old notification is
    * cancelled before reposting.
    */
   @Override
   public final void updateProgressNotification(DownloadTask task, boolean force) {
      Context context = ServiceProvider.get(ContextProvider.class).getContext();
      if(context == null) {
         return;
      }

      if(task.isNotificationRemoved()) {
         return;
      }

      DownloadingNotificationView downloadingNotification = DownloadingNotificationView.create(context, task.getId(), task.downloadEnablePause);
      if(downloadingNotification == null) {
         return;
      }

      NotificationInfo info = NotificationInfo.fromTask(task, StringDecoder.decode("", ""), null);
      bindProgressState(context, downloadingNotification, info);
      showNotification(context, downloadingNotification.build(), false, true, null, task.getId(), force?1:0, task.isCompleted()?1:0);
   }

   /**
    * Same flow as updateProgressNotification but always forced. The status text depends on whether
    * both bytes received and total are known: 0 of 5,000,000 picks the second text, 1,024 of
    * 5,000,000 the first.
    */
   @Override
   public final void showProgressNotification(DownloadTask task) {
      Context context = ServiceProvider.get(ContextProvider.class).getContext();
      if(context == null) {
         return;
      } else if(task.isNotificationRemoved()) {
         return;
      } else {
         boolean hasPercentage = task.getSmallFileSoFarBytes() > 0 && task.getSmallFileTotalBytes() > 0;
         NotificationInfo info = NotificationInfo.fromTask(task, hasPercentage?StringDecoder.decode("", ""):StringDecoder.decode("", ""), null);
         DownloadingNotificationView downloadingNotification = DownloadingNotificationView.create(context, task.getId(), task.downloadEnablePause);
         if(downloadingNotification == null) {
            return;
         }

         bindProgressState(context, downloadingNotification, info);
         showNotification(context, downloadingNotification.build(), false, true, null, task.getId(), 1, task.isCompleted()?1:0);
      }
   }

   /**
    * Stores the params under both the target file path and the package name so later lookups by
    * either key find them; arg1 and arg2 of 1 force the post and cancel the progress notification
    * with the same id first.
    */
   @Override
   public final void showCompletedNotification(DownloadTask task) {
      Context context = ServiceProvider.get(ContextProvider.class).getContext();
      if(context == null) {
         return;
      } else {
         DownloadParams mParams = toDownloadParams(task);
         if(mParams == null) {
            return;
         } else {
            InstallNotificationView downloadingNotification = InstallNotificationView.create(context);
            if(downloadingNotification == null) {
               return;
            } else {
               NotificationInfo info = NotificationInfo.fromTask(task, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
               bindInstallState(context, downloadingNotification, info);
               DownloadParamsCache.getInstance().putParams(task.getTargetFilePath(), mParams);
               DownloadParamsCache.getInstance().putParams(mParams.mPkgname, mParams);
               // Tapping the notification starts installing the downloaded file.
               PendingIntent inste = PendingIntentUtils.getInstallIntent(context, new File(task.getTargetFilePath()), mParams.mTaskId, mParams.requestInstallPermission);
               showNotification(context, downloadingNotification.build(), false, false, inste, task.getId(), 1, 1);
            }
         }
      }
   }

   /**
    * Consumes the params cached under the file's absolute path, so a second prompt for the same
    * file finds nothing and returns. It marks the cached ad template's install source before
    * binding, and arg2 = 2 lets the post go through after the task is gone.
    */
   @Override
   public final void showInstallPrompt(File target) {
      Context context = ServiceProvider.get(ContextProvider.class).getContext();
      if(context == null) {
         return;
      }
      DownloadParams mParams = DownloadParamsCache.getInstance().getParams(target.getAbsolutePath());
      DownloadParamsCache.getInstance().removeParams(target.getAbsolutePath());
      if(mParams == null) {
         return;
      }
      AdTemplate adTemplate = DownloadParamsCache.getInstance().getAdTemplate(mParams.mDownloadid);
      if(adTemplate != null) {
         adTemplate.installFrom = StringDecoder.decode("", "");
      }
      NotificationInfo info = NotificationInfo.fromParams(mParams, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
      InstallNotificationView downloadingNotification = InstallNotificationView.create(context);
      if(downloadingNotification == null) {
         return;
      }
      bindInstallState(context, downloadingNotification, info);
      PendingIntent inste = PendingIntentUtils.getInstallIntent(context, target, mParams.mTaskId, mParams.requestInstallPermission);
      showNotification(context, downloadingNotification.build(), false, false, inste, mParams.mTaskId, 1, 2);
   }

   /**
    * Cancels directly through the NotificationManager rather than through the handler.
    */
   @Override
   public final void cancelNotification(int id) {
      Context context = ServiceProvider.get(ContextProvider.class).getContext();
      if(context == null) {
         return;
      }

      NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder.decode("", ""));
      notificationManager.cancel(id);
   }

   /**
    * Starts a fetch only when the tag has a non-empty icon URL and no cached file exists yet, so
    * the NotificationInfo builders can later pick up the cached icon file.
    */
   @Override
   public final void prefetchAppIcon(DownloadTask task) {
      Object tag = task.getTag();
      String iconUrl;
      if(tag instanceof DownloadParams && !TextUtils.isEmpty(iconUrl = ((DownloadParams)tag).mAppIcon)) {
         File target = ServiceProvider.get(FileCacheService.class).getCachedFile(iconUrl);
         if(target == null || !target.exists()) {
            ServiceProvider.get(FileCacheService.class).fetchFile(true, iconUrl, "", "");
         }
      }
   }

   /**
    * The null check keeps registration to once per process. On API 33 and above the receiver is
    * registered as not exported, so other apps cannot send broadcasts to it.
    */
   private static void ensureReceiverRegistered() {
      if(receiver != null) {
         return;
      }

      receiver = new NotificationReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(StringDecoder.decode("", ""));
      intentFilter.addAction(StringDecoder.decode("", ""));
      if(Build.VERSION.SDK_INT >= 33) {
         ServiceProvider.getAppContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
      } else {
         ServiceProvider.getAppContext().registerReceiver(receiver, intentFilter);
      }
   }

   /**
    * Reached from the handler through postNotificationSafely. On API 26 and above the channel is
    * created before every post; importance 3 is the default level, but lights, vibration, sound
    * and badge are turned off. Exceptions are logged and swallowed, so a failed post does not
    * throw on the main thread.
    */
   private static void postNotification(int id, Notification notification) {
      ensureReceiverRegistered();
      NotificationManager manager = (NotificationManager)ServiceProvider.getAppContext().getSystemService(StringDecoder.decode("", ""));

      try {
         if(Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(StringDecoder.decode("", ""), StringDecoder.decode("", ""), 3);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
         }

         manager.notify(id, notification);
         PushAutoTrackHelper.onNotify(manager, id, notification);
      } catch (Exception e) {
         AdLogger.printStackTrace(e);
      }

   }

   /**
    * Uses the cached icon file when it exists and decodes, otherwise the default drawable. The
    * bar's maximum is 100 so the 0–100 progress maps directly: 250 of 1,000 bytes shows a
    * quarter-full bar.
    */
   private void bindProgressState(Context context, DownloadingNotificationView downloadingNotification, NotificationInfo info) {
      downloadingNotification.setName(info.getName());
      boolean setIconFromFile = false;
      File iconFile = info.getIconFile();
      if(iconFile != null && iconFile.exists()) {
         setIconFromFile = setIconFromFile(downloadingNotification, iconFile);
      }

      if(!setIconFromFile) {
         setIconFromResource(context, downloadingNotification, NotificationInfo.getDefaultIconName());
      }

      downloadingNotification.setStatus(info.getStatus());
      downloadingNotification.setSize(info.getProgressText());
      downloadingNotification.setPercentNum(info.getPercentText());
      downloadingNotification.setProgress(100, info.getProgress(), false);
      downloadingNotification.setControlBtnPaused(info.isPaused());
   }

   /**
    * Install-state binding shows the total size instead of progress and adds the install text; the
    * icon fallback works as in bindProgressState.
    */
   private void bindInstallState(Context context, InstallNotificationView downloadNotification, NotificationInfo info) {
      downloadNotification.setName(info.getName());
      boolean setIconFromFile = false;
      File iconFile = info.getIconFile();
      if(iconFile != null && iconFile.exists()) {
         setIconFromFile = setIconFromFile(downloadNotification, iconFile);
      }

      if(!setIconFromFile) {
         setIconFromResource(context, downloadNotification, NotificationInfo.getDefaultIconName());
      }

      downloadNotification.setStatus(info.getStatus());
      downloadNotification.setSize(info.getTotalSizeText());
      downloadNotification.setInstallText(info.getInstallText());
   }

   /**
    * Low priority (-1) and alert-once keep repeated progress updates silent. ongoing does not set
    * the ongoing flag, which the builder always gets as false; it only attaches a delete intent
    * whose broadcast carries the id, so the receiver can mark the task's notification removed.
    * replace and installed travel as arg1 and arg2.
    */
   private static void showNotification(Context context, RemoteViews contentView, boolean vibrate, boolean ongoing, @Nullable PendingIntent pendingIntent, int id, int replace, int installed) {
      KsNotificationCompat.Builder notification = new KsNotificationCompat.Builder(context, StringDecoder.decode("", ""));
      notification.setContent(contentView).setWhen(System.currentTimeMillis()).setOngoing(false).setAutoCancel(false).setOnlyAlertOnce(true).setPriority(-1).setContentIntent(pendingIntent).setSmallIcon(ResourceUtils.getDrawableId(context, StringDecoder.decode("", "")));
      if(ongoing) {
         Intent dismissIntent = new Intent(StringDecoder.decode("", ""));
         dismissIntent.putExtra(StringDecoder.decode("", ""), id);
         PendingIntent deletePendingIntent = PendingIntentUtils.getBroadcastIntent(context, id, dismissIntent);
         notification.setDeleteIntent(deletePendingIntent);
      }

      // The notification itself is posted by the handler, which throttles updates per id
      Handler handler = DownloadNotifier.handler;
      // Because the message's what is the notification id, dropping pending messages first leaves
      // only the newest build for a task in the queue, including any throttled copy.
      handler.removeMessages(id);
      handler.obtainMessage(id, replace, installed, notification.build()).sendToTarget();
   }

   /**
    * Every size string in NotificationInfo goes through this wrapper.
    */
   public static String formatSize(long sizeByte) {
      return formatMegabytes(sizeByte);
   }

   public static void postNotificationSafely(int taskId, Notification notification) {
      postNotification(taskId, notification);
   }

   /**
    * Snapshot of display values built from either a task or cached params; fields a source lacks
    * keep their defaults: null text, progress 0, not paused.
    */
   public static final class NotificationInfo {
      private static String defaultIconName = StringDecoder.decode("", "");
      private File iconFile = null;
      private String name;
      private String progressText;
      private String totalSizeText;
      private int progress;
      private boolean paused = false;
      private String status;
      private String installText;

      private NotificationInfo() {
      }

      /**
       * Name and icon come only from a DownloadParams tag; without one the name stays null, so
       * getName returns empty, and the icon falls back to the default. Progress is bytes received
       * times 100 over total, truncated: 999 of 1,000 bytes gives 99.9, stored as 99.
       */
      private static DownloadNotifier.NotificationInfo buildFromTask(DownloadTask task, String statusText, String installText) {
         DownloadNotifier.NotificationInfo info = new DownloadNotifier.NotificationInfo();
         Object tag = task.getTag();
         if(tag instanceof DownloadParams) {
            DownloadParams mParams = (DownloadParams)tag;
            File iconFile = ServiceProvider.get(FileCacheService.class).getCachedFile(mParams.mAppIcon);
            if(iconFile != null && iconFile.exists()) {
               info.iconFile = iconFile;
            }

            info.name = mParams.mAppName;
         }

         info.paused = task.isPaused();
         info.status = statusText;
         info.installText = installText;
         // Bytes received and total size, each in megabytes, joined by a separator string.
         info.progressText = DownloadNotifier.formatSize(task.getSmallFileSoFarBytes()) + StringDecoder.decode("", "") + DownloadNotifier.formatSize(task.getSmallFileTotalBytes());
         info.totalSizeText = DownloadNotifier.formatSize(task.getSmallFileTotalBytes());
         float progress = task.getSmallFileSoFarBytes() * 100.0F / task.getSmallFileTotalBytes();
         info.progress = (int)progress;
         return info;
      }

      public static DownloadNotifier.NotificationInfo fromTask(DownloadTask task, String statusText, String installText) {
         return buildFromTask(task, statusText, installText);
      }

      /**
       * Used when no live task exists. mAppSize supplies the total-size text, while progress,
       * paused and progress text stay at their defaults.
       */
      private static DownloadNotifier.NotificationInfo buildFromParams(DownloadParams params, String statusText, String installText) {
         DownloadNotifier.NotificationInfo info = new DownloadNotifier.NotificationInfo();
         info.name = params.mAppName;
         if(!TextUtils.isEmpty(params.mAppIcon)) {
            File iconFile = ServiceProvider.get(FileCacheService.class).getCachedFile(params.mAppIcon);
            if(iconFile != null && iconFile.exists()) {
               info.iconFile = iconFile;
            }
         }

         info.status = statusText;
         info.totalSizeText = DownloadNotifier.formatSize(params.mAppSize);
         info.installText = installText;
         return info;
      }

      public static DownloadNotifier.NotificationInfo fromParams(DownloadParams params, String statusText, String installText) {
         return buildFromParams(params, statusText, installText);
      }

      public static String getDefaultIconName() {
         return defaultIconName;
      }

      public final String getProgressText() {
         return this.progressText;
      }

      public final String getTotalSizeText() {
         return this.totalSizeText;
      }

      public final String getStatus() {
         return this.status;
      }

      public final File getIconFile() {
         return this.iconFile;
      }

      /**
       * Wraps the integer progress between two constant strings.
       */
      public final String getPercentText() {
         return StringDecoder.decode("", "") + this.progress + StringDecoder.decode("", "");
      }

      /**
       * A missing name becomes an empty string, so callers never get null.
       */
      public final String getName() {
         return this.name != null?this.name:"";
      }

      public final String getInstallText() {
         return this.installText;
      }

      public final int getProgress() {
         return this.progress;
      }

      public final boolean isPaused() {
         return this.paused;
      }
   }

   /**
    * lastNotifyTimes maps each notification id to the time of its last post, and is only read and
    * written on the main thread inside handleMessage.
    */
   public static final class NotificationHandler extends Handler {
      private final SparseArray<Long> lastNotifyTimes;

      public NotificationHandler() {
         super(Looper.getMainLooper());
         this.lastNotifyTimes = new SparseArray<>();
      }

      // arg1 == 1 skips throttling; arg2 == 1 cancels before posting, arg2 == 2 posts even without a live task
      @Override
      public final void handleMessage(Message message) {
         boolean force = message.arg1 == 1;
         boolean cancelFirst = message.arg2 == 1;
         boolean postBackground = message.arg2 == 2;
         Long lastTime = this.lastNotifyTimes.get(message.what);
         NotificationManager manager = (NotificationManager)DownloadTaskManager.getInstance().getContext().getSystemService(StringDecoder.decode("", ""));
         if(manager == null) {
            return;
         } else {
            DownloadTask task = DownloadTaskManager.getInstance().getTask(message.what);
            // With no registered task and no post-anyway code, the notification is treated as
            // stale: pending messages for the id and the shown notification are removed.
            if(task == null && !postBackground) {
               this.removeMessages(message.what);
               manager.cancel(message.what);
               return;
            } else if(!force && lastTime != null && System.currentTimeMillis() - lastTime < 110L) {
               long delayMillis = lastTime + 110L - System.currentTimeMillis();
               this.sendMessageDelayed(Message.obtain(message), delayMillis);
            } else {
               if(cancelFirst) {
                  manager.cancel(message.what);
               }

               DownloadNotifier.postNotificationSafely(message.what, (Notification)message.obj);
               // The time is recorded after posting and feeds the throttle check for the next
               // message with this id.
               this.lastNotifyTimes.put(message.what, System.currentTimeMillis());
            }
         }
      }
   }

   /**
    * Handles the click and delete broadcasts; it is registered at runtime by
    * ensureReceiverRegistered.
    */
   public static final class NotificationReceiver extends BroadcastReceiver {
      private static void handleClickAction(@NonNull Intent intent) {
         DownloadTask task = getTaskFromIntent(intent);
         if(task == null) {
            return;
         }

         // Click handling is left to the task manager, identified only by task id.
         DownloadTaskManager.getInstance().handleNotificationClick(task.getId());
      }

      private static void handleDismissAction(@NonNull Intent intent) {
         DownloadTask task = getTaskFromIntent(intent);
         if(task == null) {
            return;
         }

         // This flag makes later progress calls return early, so a dismissed progress notification
         // is not shown again.
         task.setNotificationRemoved(true);
      }

      @Nullable
      private static DownloadTask getTaskFromIntent(Intent intent) {
         // An id of 0 is treated as absent. onReceive calls this only after checking that extras
         // are non-null.
         int id = intent.getExtras().getInt(StringDecoder.decode("", ""), 0);
         return id == 0?null:DownloadTaskManager.getInstance().getTask(id);
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // The analytics hook runs first; actions matching neither string are ignored.
         PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
         if(intent != null) {
            if(intent.getExtras() != null) {
               String action = intent.getAction();
               if(StringDecoder.decode("", "").equals(action)) {
                  handleClickAction(intent);
               } else if(StringDecoder.decode("", "").equals(action)) {
                  handleDismissAction(intent);
               }

            }
         }
      }
   }
}
