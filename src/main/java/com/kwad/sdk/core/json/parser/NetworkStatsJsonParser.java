/*
 * Converts a NetworkStats model to and from a JSONObject through the JsonParser2 interface, with
 * fromJson and toJson only casting the model and passing it on to readFields and writeFields. Most
 * fields are longs read with optLong. Eight of them are ints: retryCount, protocolType,
 * connectionReused, result, errorCode, networkType, cacheHit and proxyUsed. remoteAddress and
 * errorMessage are strings. Writing drops every field equal to 0 or to a null or empty string, and
 * reading fills missing keys with 0 or "", so those values round-trip to the same defaults.
 * Neither direction computes one field from another.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.network.NetworkStats;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NetworkStatsJsonParser implements JsonParser2 {
    /**
     * Throws ClassCastException for any model that is not a NetworkStats.
     */
    @Override
    public final void fromJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readFields((NetworkStats) jsonModel, jsonObject);
    }

    /**
     * Adds the fields to the caller's object and returns it, creating a new object only when null
     * is given.
     */
    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return writeFields((NetworkStats) jsonModel, jsonObject);
    }

    private static void readFields(NetworkStats networkStats, JSONObject jsonObject) {
        // A null source leaves the model unchanged rather than zeroing it.
        if (jsonObject == null) {
            return;
        }
        // optLong returns 0 for a missing key or for a value it cannot convert to a number.
        networkStats.requestStartTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.requestEndTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // totalCost is taken as stored; it is neither checked against nor derived from
        // requestStartTime and requestEndTime.
        networkStats.totalCost = jsonObject.optLong(StringDecoder.decode("", ""));
        // retryCount and the other int fields use optInt, so they hold int values while the timing
        // fields around them are longs.
        networkStats.retryCount = jsonObject.optInt(StringDecoder.decode("", ""));
        // Each stage is read as its own start and cost pair, and no ordering between the stages is
        // enforced.
        networkStats.dnsStart = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.dnsCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.connectStart = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.connectCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.tlsStart = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.tlsCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.requestStart = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.requestCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.waitingCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.responseStart = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.responseCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.parseCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.callbackCost = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.protocolType = jsonObject.optInt(StringDecoder.decode("", ""));
        // After this step remoteAddress is "" rather than null when the key is absent, and a
        // stored string "null" is also turned into "".
        networkStats.remoteAddress = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns the text "null" for JSON null values
        if (JSONObject.NULL.toString().equals(networkStats.remoteAddress)) {
            networkStats.remoteAddress = "";
        }
        // connectionReused, cacheHit and proxyUsed are read as ints rather than booleans.
        networkStats.connectionReused = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.result = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.responseSize = jsonObject.optLong(StringDecoder.decode("", ""));
        // errorMessage gets the same null handling as remoteAddress.
        networkStats.errorMessage = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkStats.errorMessage)) {
            networkStats.errorMessage = "";
        }
        networkStats.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.networkType = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.cacheHit = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.proxyUsed = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(NetworkStats networkStats, JSONObject jsonObject) {
        // A new object is built only when the caller passes null; otherwise the fields go into the
        // caller's object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        final long requestStartTime = networkStats.requestStartTime;
        // Only an exact 0 is skipped, so negative values are still written: for example, a
        // requestStartTime of -1 emits a key while 0 emits none.
        if (requestStartTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.requestStartTime);
        }
        final long requestEndTime = networkStats.requestEndTime;
        if (requestEndTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.requestEndTime);
        }
        final long totalCost = networkStats.totalCost;
        if (totalCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.totalCost);
        }
        final int retryCount = networkStats.retryCount;
        // Example: a retryCount of 0 writes nothing, and reading that object back yields 0 from
        // optInt, so the value is unchanged by the round trip.
        if (retryCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.retryCount);
        }
        final long dnsStart = networkStats.dnsStart;
        if (dnsStart != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.dnsStart);
        }
        final long dnsCost = networkStats.dnsCost;
        if (dnsCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.dnsCost);
        }
        final long connectStart = networkStats.connectStart;
        if (connectStart != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.connectStart);
        }
        final long connectCost = networkStats.connectCost;
        if (connectCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.connectCost);
        }
        final long tlsStart = networkStats.tlsStart;
        if (tlsStart != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.tlsStart);
        }
        final long tlsCost = networkStats.tlsCost;
        if (tlsCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.tlsCost);
        }
        final long requestStart = networkStats.requestStart;
        if (requestStart != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.requestStart);
        }
        final long requestCost = networkStats.requestCost;
        if (requestCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.requestCost);
        }
        final long waitingCost = networkStats.waitingCost;
        if (waitingCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.waitingCost);
        }
        final long responseStart = networkStats.responseStart;
        if (responseStart != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.responseStart);
        }
        final long responseCost = networkStats.responseCost;
        if (responseCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.responseCost);
        }
        final long parseCost = networkStats.parseCost;
        if (parseCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.parseCost);
        }
        final long callbackCost = networkStats.callbackCost;
        if (callbackCost != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.callbackCost);
        }
        final int protocolType = networkStats.protocolType;
        if (protocolType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.protocolType);
        }
        final String remoteAddress = networkStats.remoteAddress;
        // remoteAddress is skipped when it is null or "", and it reads back as "" either way, so a
        // null address becomes "" after a write and read.
        if (remoteAddress != null && !remoteAddress.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.remoteAddress);
        }
        final int connectionReused = networkStats.connectionReused;
        // connectionReused is written for any non-zero int, not only for 1.
        if (connectionReused != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.connectionReused);
        }
        final int result = networkStats.result;
        if (result != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.result);
        }
        final long responseSize = networkStats.responseSize;
        if (responseSize != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.responseSize);
        }
        final String errorMessage = networkStats.errorMessage;
        if (errorMessage != null && !errorMessage.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.errorMessage);
        }
        final int errorCode = networkStats.errorCode;
        if (errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.errorCode);
        }
        final int networkType = networkStats.networkType;
        if (networkType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.networkType);
        }
        final int cacheHit = networkStats.cacheHit;
        if (cacheHit != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.cacheHit);
        }
        final int proxyUsed = networkStats.proxyUsed;
        if (proxyUsed != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.proxyUsed);
        }
        // The returned object is the one passed in whenever that was not null.
        return jsonObject;
    }
}
