/*
 * Loads a drawable by trying the AppCompat loader first and falling back to ResourcesCompat. If
 * the AppCompat classes are missing, a shared static flag is cleared so that later calls skip that
 * path. If AppCompat throws IllegalStateException for a context from another package,
 * ContextCompat is tried instead. A resource that AppCompat cannot find is loaded with
 * ResourcesCompat, using the resource context's theme when none is given.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * 判断AppCompat的支持包是否可用，然后优先使用AppCompat加载图片，获取出错再使用原生的ResourcesCompat获取图片
 */
public final class DrawableLoader {

    /**
     * 用于缓存AppCompat是否可用的状态
     */
    public static volatile boolean appCompatEnabled = true;

    public static Drawable getResourcesDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    /**
     * Wrapping the context in the given theme makes AppCompat resolve theme attributes against
     * that theme; a null theme leaves the context's own theme in effect.
     */
    public static Drawable getAppCompatDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        return AppCompatResources.getDrawable(theme != null
                ? new ContextThemeWrapper(context, theme)
                : context, resId);
    }

    public static Drawable loadDrawable(Context context, Context resourceContext, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        try {
            if (appCompatEnabled) {
                return getAppCompatDrawable(resourceContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Clearing the flag makes later calls go straight to ResourcesCompat; this call also
            // falls through to it.
            appCompatEnabled = false;
        } catch (IllegalStateException e) {
            // The exception is rethrown when the resource context belongs to the app's own
            // package; only a context from another package gets the ContextCompat retry.
            if (context.getPackageName().equals(resourceContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(resourceContext, resId);
        } catch (Resources.NotFoundException ignored) {
            // Falls through to ResourcesCompat below.
        }
        return getResourcesDrawable(resourceContext, resId, theme == null ? resourceContext.getTheme() : theme);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId, @Nullable Resources.Theme theme) {
        // Both arguments are the same context, so the package check always matches and any
        // IllegalStateException is rethrown.
        return loadDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawableWithFallback(Context context, Context resourceContext, @DrawableRes int resId) {
        return loadDrawable(context, resourceContext, resId, null);
    }
}
