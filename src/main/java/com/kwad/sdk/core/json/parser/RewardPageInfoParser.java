/*
 * Converts the three text fields of RewardPage.PageModel to and from JSON under keys from
 * StringDecoder.decode. Each field goes through the same steps. It is read with optString and
 * cleared if it equals the text of JSONObject.NULL, and on output it is written only when it is
 * non-null and non-empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.page.RewardPage;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardPageInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        RewardPage.PageModel model = (RewardPage.PageModel) jsonModel;
        if (json != null) {
            model.primaryText = json.optString(StringDecoder.decode("", ""));
            // This catches a JSON null, which optString can return as "null". A real "null" string
            // is cleared as well, so it does not survive a round trip.
            if (JSONObject.NULL.toString().equals(model.primaryText)) {
                model.primaryText = "";
            }
            model.secondaryText = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(model.secondaryText)) {
                model.secondaryText = "";
            }
            model.tertiaryText = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(model.tertiaryText)) {
                model.tertiaryText = "";
            }
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        RewardPage.PageModel model = (RewardPage.PageModel) jsonModel;
        if (json == null) {
            json = new JSONObject();
        }
        String primaryText = model.primaryText;
        if (!(primaryText == null || primaryText.equals(""))) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), model.primaryText);
        }
        String secondaryText = model.secondaryText;
        if (!(secondaryText == null || secondaryText.equals(""))) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), model.secondaryText);
        }
        String tertiaryText = model.tertiaryText;
        // Because null and empty text are skipped, a model with all three fields unset adds
        // nothing to the target. For example, toJson returns an empty new JSONObject when none was
        // passed in.
        if (!(tertiaryText == null || tertiaryText.equals(""))) {
            JsonHelper.putValue(json, StringDecoder.decode("", ""), model.tertiaryText);
        }
        return json;
    }
}
