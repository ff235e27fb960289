/*
 * Groups the string and integer constants shared by web-page screens: JavaScript call strings,
 * view modes, JSON keys and page-launch parameter keys.
 */
package unnamed;

public interface WebConstants {

    /**
     * Strings that start with javascript: are URLs that run script in the page when a WebView
     * loads them. getDataFromH5 has no such prefix, and onCloseAd, sdkAdListener and
     * adViewListener have no parentheses, so as written they are not complete calls.
     */
    interface JsMethods{
        String  JS_GET_DATA_FROM_H5 = "getDataFromH5";
        String  JS_ON_BACK_PRESSED = "javascript:onBackPressed()";
        String  JS_ON_PAUSE = "javascript:onPause()";
        String  JS_ON_RESUME = "javascript:onResume()";
        String  JS_REFRESH = "javascript:refresh()";
        String JS_NOTIFY_WEB_MESSAGE = "javascript:onNotifyWebMessage()";

        String JS_CLOSE_AD = "javascript:onCloseAd";
        String JS_HANDLE_EVENT="javascript:handleEvent()";
        String JS_SDK_AD_LISTENER="javascript:sdkAdListener";
        String JS_AD_VIEW_LISTENER="javascript:adViewListener";

    }


    /**
     * Four integer view modes with the values 1 through 4.
     */
    interface ViewMode {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;
        int MODE_FOUR = 4;
    }

    /**
     * Key names looked up in JSON payloads.
     */
    interface JsonKeys{
        String DATA = "data";
        String AD_HEAD = "adHead";
        String PHEAD = "phead";
    }


    /**
     * Parameter key names are matched as exact strings, so values such as start_from and
     * callbackWhenResumAndPause must keep their spelling and casing.
     */
    interface WebParams {
        String KEY_STYLE = "style";
        String KEY_ACTIONBAR_TITLE_COLOR = "actionbarTitleColor";
        String KEY_SHARE_ACTION = "shareAction";
        String KEY_TITLE = "title";
        String KEY_SHOW_TOOLBAR = "showToolbar";
        String KEY_TAKE_OVER_BACK_PRESSED = "takeOverBackPressed";
        String KEY_SHOW_PROGRESS_BAR = "showProgressBar";
        String KEY_ACTIONBAR_COLOR = "actionbarColor";
        String KEY_STATUS_BAR_LIGHT = "statusBarLight";
        String KEY_BACK_ICON_LIGHT = "backIconLight";
        String KEY_START_FROM = "start_from";
        String KEY_INJECT_JS = "injectJS";
        String KEY_POST_DATA = "postData";
        String KEY_USE_POST = "usePost";
        String KEY_HTML_URL = "htmlUrl";
        String KEY_AD_ID = "adId";
        String KEY_CONTROL_PAGE_BACK = "controlPageBack";
        String KEY_SHOW_TITLE = "showTitle";
        String KEY_INJECT_JAVASCRIPT_INTERFACE = "injectJavascriptInterface";
        String KEY_IS_FULL_SCREEN = "isFullScreen";
        String KEY_CALLBACK_WHEN_RESUME_AND_PAUSE = "callbackWhenResumAndPause";
        String KEY_WHEN_LOGIN_RELOAD_PAGE = "whenLoginReloadPage";
        String KEY_WITH_HEAD = "withHead";
        String KEY_EXTRA_PARAM = "extraParam";
        String KEY_BACK_LAUNCH_PARAMS = "backLaunchParams";
    }
}
