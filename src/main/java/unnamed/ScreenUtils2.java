/*
 * Static screen and window helpers for activities, many of them reading through
 * AppContext.getInstance(). They cover display size, orientation and rotation queries, fullscreen
 * flags, decor-view screenshots and a layout-complete callback. The density methods share state:
 * adaptDensity and its width and height variants overwrite density fields of the activity's and
 * the application's DisplayMetrics in place. applySystemDensity copies the system values back, and
 * isDensityChanged compares the application value against the system one. The order of these calls
 * therefore decides which density later layouts see.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quaronia.finevideo.AppContext;

import io.reactivex.functions.Consumer;

public final class ScreenUtils2 {

    /**
     * The constructor always throws, so the class is used only through its static members.
     */
    public ScreenUtils2() {
        throw new UnsupportedOperationException(StringDecoder.decode("", ""));
    }

    /**
     * getRealSize reports the full display size, including areas covered by system bars.
     */
    public static int getRealScreenWidth() {
        WindowManager windowManager = (WindowManager) AppContext.getInstance().getSystemService(StringDecoder.decode("", ""));
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    /**
     * 强制应用跟随系统density
     */
    public static void applySystemDensity(final Activity activity) {
        // Resources.getSystem() metrics are not touched by adaptDensity. Copying its three density
        // fields onto both the activity and application metrics undoes an earlier adaptation.
        DisplayMetrics appDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics applicationDisplayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = appDisplayMetrics.density;
        activityDisplayMetrics.scaledDensity = appDisplayMetrics.scaledDensity;
        activityDisplayMetrics.densityDpi = appDisplayMetrics.densityDpi;

        applicationDisplayMetrics.density = appDisplayMetrics.density;
        applicationDisplayMetrics.scaledDensity = appDisplayMetrics.scaledDensity;
        applicationDisplayMetrics.densityDpi = appDisplayMetrics.densityDpi;
    }

    public static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) AppContext.getInstance().getSystemService(StringDecoder.decode("", ""));
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getSystemSettingInt() {
        // -123 is returned when the setting does not exist; the exception is only printed.
        int result = -123;
        try {
            result = Settings.System.getInt(AppContext.getInstance().getContentResolver(), StringDecoder.decode("", ""));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void toggleFullScreen(@NonNull final Activity activity) {
        Window window = activity.getWindow();
        final int flags = window.getAttributes().flags;
        // The fullscreen bit decides the direction, but both flags are added or cleared together.
        // A window entered with enterFullScreen has only one of them set, yet toggling still
        // clears both.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 屏幕是否锁住
     */
    public static boolean isKeyguardLocked()  {
        // True while the keyguard restricts input, for example when the lock screen is showing.
        KeyguardManager keyguardManager = (KeyguardManager) AppContext.getInstance().getSystemService(StringDecoder.decode("", ""));
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 适配界面的逻辑
     * @param activity 需要适配的界面所属activity
     * @param designSizeInPx 设计图尺寸的像素大小
     * @param isVerticalSlide 是否竖直滑动
     */
    public static void adaptDensity(final Activity activity, final int designSizeInPx, final boolean isVerticalSlide){
        // 获取原始的显示矩阵
        DisplayMetrics appDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        // The activity and application metrics objects are written in place below, so later
        // inflation through either context uses the new values.
        DisplayMetrics applicationDisplayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();

        // 根据滑动方向获取目标的密度值
        float targetDensity;
        // Vertical scrolling fixes the width, so designSizeInPx dp span the full width. For
        // example, 1080 px wide with a design size of 360 gives density 3.0. Float division by a
        // design size of 0 yields Infinity rather than throwing.
        if(isVerticalSlide)
            targetDensity = (float) activityDisplayMetrics.widthPixels / designSizeInPx;
        else
            targetDensity = (float) activityDisplayMetrics.heightPixels / designSizeInPx;

        // Multiplying by the system's scaledDensity/density ratio keeps the user's font scale. A
        // ratio of 1.15 at density 3.0 gives 3.45.
        float targetScaledDensity = targetDensity * (appDisplayMetrics.scaledDensity / appDisplayMetrics.density);
        // 160 dpi corresponds to density 1.0, so 3.0 maps to 480. The cast truncates, so 2.999
        // gives 479.
        int targetDensityDpi = (int) (160 * targetDensity);

        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;

        applicationDisplayMetrics.density = targetDensity;
        applicationDisplayMetrics.scaledDensity = targetScaledDensity;
        applicationDisplayMetrics.densityDpi = targetDensityDpi;
    }


    /**
     * 屏幕截图
     *
     * @param activity 当前所在页面
     * @param isDeleteStatusBar 是否删除状态栏
     * @return bitmap
     */
    public static Bitmap captureWindowBitmap(@NonNull final Activity activity,boolean isDeleteStatusBar) {
        // The decor view covers the whole window, so the cache includes the status bar area that
        // may be cropped below.
        View view =activity.getWindow().getDecorView();
        // 启用DrawingCache并创建位图
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);
        Bitmap drawingCache =view.getDrawingCache();
        // Without a drawing cache the method returns null before any cropping.
        if(drawingCache==null) {
            return null;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // The crop size comes from the display metrics, not from the cache bitmap. createBitmap
        // throws IllegalArgumentException if that region extends past the cache.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap bmp;
        if(isDeleteStatusBar) {
            // 获取状态栏的高度
            Resources resources = activity.getResources();
            // If getIdentifier finds nothing it returns 0, and getDimensionPixelSize then throws
            // Resources.NotFoundException.
            int resourceId = resources.getIdentifier(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            // The crop starts below the status bar. With a height of 2400 and a 96 px bar, it
            // keeps rows 96 to 2399, a height of 2304.
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
            // 去掉状态栏的图片
            bmp =Bitmap.createBitmap(drawingCache, 0, statusBarHeight, metrics.widthPixels, metrics.heightPixels - statusBarHeight);
        }else {
            // 不处理截图
            bmp = Bitmap.createBitmap(drawingCache, 0, 0, metrics.widthPixels, metrics.heightPixels );
        }
        // 销毁cache
        view.destroyDrawingCache();
        return bmp;
    }






    public static boolean isDensityChanged() {
        DisplayMetrics appDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics activityDisplayMetrics = AppContext.getInstance().getResources().getDisplayMetrics();
        // Turns true after adaptDensity has changed the application density and false again after
        // applySystemDensity. Floats are compared exactly.
        if ( appDisplayMetrics.density != activityDisplayMetrics.density ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These read the system metrics, so they ignore any in-app density override.
     */
    public static float getSystemDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getSystemDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int getScreenRotationDegrees( @NonNull final Activity activity ) {
        // Maps the display rotation constant to degrees; an unrecognised value is treated as 0.
        switch ( activity.getWindowManager().getDefaultDisplay().getRotation() ) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * 是否竖屏
     */
    public static boolean isPortrait() {
        // Uses the application configuration. When the orientation is undefined, both isPortrait
        // and isLandscape return false.
        return AppContext.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否横屏
     */
    public static boolean isLandscape() {
        return AppContext.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet() {
        // Masks out the size bits of screenLayout, so large and xlarge layouts count as tablets
        // while small and normal ones don't.
        return ( AppContext.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 设置竖屏
     */
    public static void setPortrait( @NonNull final Activity activity ) {
        // Requests a fixed orientation, so the activity stops rotating with the sensor until
        // another orientation is requested.
        activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    }

    /**
     * 设置横屏
     */
    public static void setLandscape( @NonNull final Activity activity ) {
        activity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    }

    /**
     * Only FLAG_FULLSCREEN is changed here, unlike toggleFullScreen, which also handles
     * FLAG_LAYOUT_NO_LIMITS.
     */
    public static void enterFullScreen( @NonNull final Activity activity ) {
        activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    public static void exitFullScreen( @NonNull final Activity activity ) {
        activity.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }


    public static boolean isFullScreen(@NonNull final Activity activity) {
        // Checks the fullscreen flag alone; FLAG_LAYOUT_NO_LIMITS has no effect on the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 获取activity中View绑定到窗口的位置
     * 不同时机调用返回的结果不一样,取决于View的加载位置
     * 例如该方法在activity的onCreate 返回的值为0
     *      而在onWindowFocusChanged 或者更晚的时机中返回其正确的位置值
     * @return View[x,y]
     */
    public static  int[] getViewLocationOnScreen(final View view){
        // A fresh array receives x at index 0 and y at index 1, in screen pixels.
        int []position=new int[2];
        view.getLocationOnScreen(position);
        return position;
    }

    /**
     * @param activity 需要适配的activity
     * @param designPixels 设计图的像素大小
     */
    public static void adaptDensityToWidth(final Activity activity, final int designPixels){
        // Width-based adaptation is the vertical-scroll mode of adaptDensity.
        adaptDensity(activity,designPixels,true);
    }


    /**
     * @param activity 需要适配的activity
     * @param designPixels 设计图的像素大小
     */
    public static void adaptDensityToHeight(final Activity activity, final int designPixels){
        // Height-based adaptation is the horizontal-scroll mode of adaptDensity.
        adaptDensity(activity,designPixels,false);
    }

    /**
     * 在视图加载到屏幕上之后执行回调函数 ,返回top
     * 默认执行的线程为主线程
     */
    public static void whenViewLaidOut(final View view, final Consumer<Integer> callback){
        // The listener runs on every global layout pass until the view reports isLaidOut. It then
        // delivers a value once and removes itself, so each registration calls back at most once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 尚未完成布局时等待下一次回调
                if(view.isLaidOut()){
                    try {
                        // getTop is relative to the parent, not the screen. An exception from the
                        // callback is printed and does not prevent the listener's removal.
                        callback.accept(view.getTop());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }


}
