/*
 * Moves the fields of a DownloadParams between the model and a JSONObject, with every key taken
 * from StringDecoder.decode. parseJson casts the model and fills it through readParams; toJson
 * casts it and serializes it through writeParams. Neither keeps state between calls. Reading turns
 * absent values into defaults: "" for strings, 0 for numbers and false for booleans. Writing
 * leaves out exactly those defaults, so the JSON carries only fields that hold a real value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadParamsJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonobject) {
        // Throws ClassCastException if the model is not a DownloadParams.
        readParams((DownloadParams)object, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonobject) {
        return writeParams((DownloadParams)object, jsonobject);
    }

    /**
     * A null object leaves the model untouched. Otherwise every listed field is assigned,
     * including ones whose key is missing.
     */
    private static void readParams(DownloadParams downloadparams, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // optString gives "" for a missing key, and the Android org.json version returns the text
        // "null" for a JSON null. Comparing with JSONObject.NULL.toString() maps that case, and
        // also a genuine string "null", to "".
        downloadparams.mDownloadid = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mDownloadid)) {
            downloadparams.mDownloadid = "";
        }
        // The same "null"-to-"" mapping is applied to each string field that follows.
        downloadparams.mAppName = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mAppName)) {
            downloadparams.mAppName = "";
        }
        downloadparams.mPkgname = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mPkgname)) {
            downloadparams.mPkgname = "";
        }
        downloadparams.mVersion = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mVersion)) {
            downloadparams.mVersion = "";
        }
        downloadparams.mVersionCode = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mVersionCode)) {
            downloadparams.mVersionCode = "";
        }
        // Numeric and boolean reads need no null check, since optLong, optInt and optBoolean fall
        // back to 0 or false when the key is absent or cannot be converted.
        downloadparams.mAppSize = jsonobject.optLong(StringDecoder.decode("", ""));
        downloadparams.mFileMd5 = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mFileMd5)) {
            downloadparams.mFileMd5 = "";
        }
        downloadparams.mFileUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mFileUrl)) {
            downloadparams.mFileUrl = "";
        }
        downloadparams.mAppIcon = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mAppIcon)) {
            downloadparams.mAppIcon = "";
        }
        downloadparams.mShortDesc = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mShortDesc)) {
            downloadparams.mShortDesc = "";
        }
        downloadparams.mTaskId = jsonobject.optInt(StringDecoder.decode("", ""));
        downloadparams.filePath = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.filePath)) {
            downloadparams.filePath = "";
        }
        // Both flags read false when their keys are missing, which matches writeParams leaving out
        // false values.
        downloadparams.requestInstallPermission = jsonobject.optBoolean(StringDecoder.decode("", ""));
        downloadparams.downloadEnablePause = jsonobject.optBoolean(StringDecoder.decode("", ""));
        downloadparams.downloadPlace = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's object, or a new one when that is null. Strings are skipped when
     * null or "", numbers when 0 and booleans when false. A null string therefore reads back as ""
     * rather than null.
     */
    private static JSONObject writeParams(DownloadParams downloadparams, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (downloadparams.mDownloadid != null && !downloadparams.mDownloadid.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mDownloadid);
        }
        if (downloadparams.mAppName != null && !downloadparams.mAppName.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mAppName);
        }
        if (downloadparams.mPkgname != null && !downloadparams.mPkgname.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mPkgname);
        }
        if (downloadparams.mVersion != null && !downloadparams.mVersion.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mVersion);
        }
        if (downloadparams.mVersionCode != null && !downloadparams.mVersionCode.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mVersionCode);
        }
        // 0 counts as unset here, so after a round trip an mAppSize of 0 looks the same as one
        // that was never set.
        if (downloadparams.mAppSize != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mAppSize);
        }
        if (downloadparams.mFileMd5 != null && !downloadparams.mFileMd5.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mFileMd5);
        }
        if (downloadparams.mFileUrl != null && !downloadparams.mFileUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mFileUrl);
        }
        if (downloadparams.mAppIcon != null && !downloadparams.mAppIcon.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mAppIcon);
        }
        if (downloadparams.mShortDesc != null && !downloadparams.mShortDesc.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mShortDesc);
        }
        // Like mAppSize, mTaskId and downloadPlace are left out at 0 and come back as 0 through
        // optInt.
        if (downloadparams.mTaskId != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.mTaskId);
        }
        if (downloadparams.filePath != null && !downloadparams.filePath.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.filePath);
        }
        // Only true is written; a false flag is left out, and optBoolean gives false for it on
        // reading.
        if (downloadparams.requestInstallPermission) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.requestInstallPermission);
        }
        if (downloadparams.downloadEnablePause) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.downloadEnablePause);
        }
        if (downloadparams.downloadPlace != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), downloadparams.downloadPlace);
        }
        return jsonobject;
    }
}
