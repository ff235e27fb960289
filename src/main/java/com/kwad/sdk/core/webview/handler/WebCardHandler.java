/*
 * Forwards a web page's data request to WebCardDataRequester. fetchData parses the JSON string
 * into method, url and params, starts the request, and relays its success or error to the callback
 * stored at fetch time. That callback is the only shared state, and onDestroy clears it so that
 * late results are dropped instead of delivered.
 */
package com.kwad.sdk.core.webview.handler;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.response.model.ResponseModel;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.core.webview.request.WebCardGetDataResponse;
import com.kwad.sdk.core.webview.request.WebCardDataRequester;

import com.kwad.sdk.core.log.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebCardHandler implements BridgeHandler {
    private BridgeCallback callback;

    @KsJson
    public static final class RequestParams extends ResponseModel implements JsonModel {

        public String params;
        public String method;
        public String url;
    }

    @Override
    public final void fetchData(String str, @NonNull BridgeCallback callback) {
        // Each fetch overwrites this field, so the results of an earlier pending request go to the
        // newer callback.
        this.callback = callback;
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.parseJson(new JSONObject(str));
            requestData(requestParams);
        } catch (JSONException e) {
            BridgeCallback currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onError(-1, StringDecoder.decode("", ""));
            }
            AdLogger.printStackTraceOnly(e);
        }
    }

    @Override
    @NonNull
    public final String getKey() {
        return StringDecoder.decode("", "");
    }

    @Override
    public final void onDestroy() {
        this.callback = null;
    }

    private void requestData(RequestParams requestParams) {
        new WebCardDataRequester().request(requestParams, new WebCardDataRequester.Listener() {
            @Override
            public final void onSuccess(@NonNull WebCardGetDataResponse webCardGetDataResponse) {
                // The field is read at delivery time, so results that arrive after onDestroy are
                // silently dropped.
                if (WebCardHandler.this.callback != null) {
                    WebCardHandler.this.callback.onSuccess(webCardGetDataResponse);
                }
            }

            @Override
            public final void onError(int i, String str) {
                // The requester's error code and message are passed on unchanged.
                if (WebCardHandler.this.callback != null) {
                    WebCardHandler.this.callback.onError(i, str);
                }
            }
        });
    }
}
