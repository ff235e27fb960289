/*
 * Converts a NetworkInfo2 model to and from a JSONObject through the JsonParser2 interface.
 * fromJson and toJson only cast the model and hand it to the private static readFields and
 * writeFields, which keep no state of their own. Reading turns missing or JSON-null strings into
 * empty text. Writing emits only non-empty strings and non-zero ints, so omitted keys read back as
 * the same defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.network.NetworkInfo2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NetworkInfoJsonParser implements JsonParser2 {
    /**
     * The cast throws ClassCastException if the model is not a NetworkInfo2, before any field is
     * touched.
     */
    @Override
    public final void fromJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readFields((NetworkInfo2) jsonModel, jsonObject);
    }

    /**
     * Fills the given object in place and returns it, or returns a new object when null is passed.
     */
    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return writeFields((NetworkInfo2) jsonModel, jsonObject);
    }

    private static void readFields(NetworkInfo2 networkInfo2, JSONObject jsonObject) {
        // A null source returns early and leaves every field of the model as it was instead of
        // clearing it.
        if (jsonObject == null) {
            return;
        }
        // optString yields "" for a missing key, so url is never null after this step; the check
        // below also turns a stored literal "null" string into "".
        networkInfo2.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns the text "null" for JSON null values
        if (JSONObject.NULL.toString().equals(networkInfo2.url)) {
            networkInfo2.url = "";
        }
        networkInfo2.host = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkInfo2.host)) {
            networkInfo2.host = "";
        }
        // optInt gives 0 when the key is missing or not numeric, which is the same value
        // writeFields treats as absent.
        networkInfo2.httpCode = jsonObject.optInt(StringDecoder.decode("", ""));
        networkInfo2.errorMessage = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkInfo2.errorMessage)) {
            networkInfo2.errorMessage = "";
        }
        networkInfo2.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
        networkInfo2.extraMessage = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkInfo2.extraMessage)) {
            networkInfo2.extraMessage = "";
        }
    }

    private static JSONObject writeFields(NetworkInfo2 networkInfo2, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        final String url = networkInfo2.url;
        // Example: a url of null or "" writes no key, and reading that object back sets url to "",
        // so null does not survive a write and read.
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo2.url);
        }
        final String host = networkInfo2.host;
        if (host != null && !host.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo2.host);
        }
        final int httpCode = networkInfo2.httpCode;
        if (httpCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo2.httpCode);
        }
        final String errorMessage = networkInfo2.errorMessage;
        if (errorMessage != null && !errorMessage.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo2.errorMessage);
        }
        final int errorCode = networkInfo2.errorCode;
        if (errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo2.errorCode);
        }
        final String extraMessage = networkInfo2.extraMessage;
        if (extraMessage != null && !extraMessage.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkInfo2.extraMessage);
        }
        return jsonObject;
    }
}
