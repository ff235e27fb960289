/*
 * Converts a play-detail style model to and from JSON: an int type plus six nested models, each
 * parsed and written through its own methods. The interface methods cast the generic model to
 * PlayDetailInfo and delegate to private static helpers. Parsing rebuilds every nested model from
 * its sub-object, and writing puts the same keys back in the same order.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of a {@link AdStyleInfo.PlayDetailInfo} from and to JSON, including its nested models.
 */
public final class PlayDetailInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((AdStyleInfo.PlayDetailInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonObject((AdStyleInfo.PlayDetailInfo) jsonModel, json);
    }

    private static void parseFields(AdStyleInfo.PlayDetailInfo playDetailInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // type defaults to 0 when the key is absent, the same value toJsonObject leaves out.
        playDetailInfo.type = json.optInt(StringDecoder.decode("", ""));
        // Each nested model is replaced with a new instance before its parseJson runs, so fields
        // from an earlier parse never carry over; a missing key makes optJSONObject return null,
        // and the new instance receives that null.
        playDetailInfo.detailWebCardInfo = new AdStyleInfo.PlayDetailInfo.DetailWebCardInfo();
        playDetailInfo.detailWebCardInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.detailTopToolBarInfo = new AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo();
        playDetailInfo.detailTopToolBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.actionBarInfo = new AdStyleInfo.PlayDetailInfo.ActionBarInfo();
        playDetailInfo.actionBarInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.patchAdInfo = new AdStyleInfo.PlayDetailInfo.PatchAdInfo();
        playDetailInfo.patchAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.detailCommonInfo = new AdStyleInfo.PlayDetailInfo.DetailCommonInfo();
        playDetailInfo.detailCommonInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        playDetailInfo.drawAdInfo = new AdStyleInfo.PlayDetailInfo.DrawAdInfo();
        playDetailInfo.drawAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * Writes into the given object or a new one and returns it; a type of 0 is left out, while all
     * six nested models go to JsonUtils.putModel with no check here.
     */
    private static JSONObject toJsonObject(AdStyleInfo.PlayDetailInfo playDetailInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (playDetailInfo.type != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), playDetailInfo.type);
        }
        JsonUtils.putModel(json, StringDecoder.decode("", ""), playDetailInfo.detailWebCardInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), playDetailInfo.detailTopToolBarInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), playDetailInfo.actionBarInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), playDetailInfo.patchAdInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), playDetailInfo.detailCommonInfo);
        JsonUtils.putModel(json, StringDecoder.decode("", ""), playDetailInfo.drawAdInfo);
        return json;
    }
}
