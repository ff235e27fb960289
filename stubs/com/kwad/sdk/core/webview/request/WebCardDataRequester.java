// Stand-in for the ad SDK's web card data request (outside code): fetches the URL a web card asks for, with POST when
// the card names that method and GET otherwise, on a worker thread.
package com.kwad.sdk.core.webview.request;

import com.kwad.sdk.core.network.HttpResponse;
import com.kwad.sdk.core.network.http.HttpRequester;
import com.kwad.sdk.core.webview.handler.WebCardHandler;
import com.kwad.sdk.utils.ThreadPool;

import org.json.JSONObject;

public class WebCardDataRequester {
    public interface Listener {
        void onSuccess(WebCardGetDataResponse response);

        void onError(int code, String msg);
    }

    public void request(WebCardHandler.RequestParams params, Listener listener) {
        ThreadPool.execute(() -> {
            HttpResponse response;
            try {
                response = "POST".equalsIgnoreCase(params.method)
                        ? HttpRequester.doPost(params.url, null, params.params == null ? null : new JSONObject(params.params))
                        : HttpRequester.doGet(params.url, null);
            } catch (Exception e) {
                listener.onError(-1, e.getMessage());
                return;
            }
            if (response.code == 200) {
                WebCardGetDataResponse data = new WebCardGetDataResponse();
                data.data = response.responseBody;
                listener.onSuccess(data);
            } else {
                listener.onError(response.code, response.responseBody);
            }
        });
    }
}
