/*
 * Maps AdVideoPreCacheConfig's size and continue-loading flag to and from JSON. Unlike the sibling
 * mappers, the writer always emits the size, even when it is zero, and the reader supplies its own
 * fallback for that size instead of 0.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@link AdVideoPreCacheConfig} fields from and to JSON.
 */
public final class ar implements d_2
{
  @Override
  public final void a(b_2 model, JSONObject json)
  {
    a((AdVideoPreCacheConfig)model, json);
  }
  
  @Override
  public final JSONObject b(b_2 model, JSONObject json)
  {
    return b((AdVideoPreCacheConfig)model, json);
  }
  
  private static void a(AdVideoPreCacheConfig config, JSONObject json)
  {
    if (json == null) {
      return;
    }
    // The fallback is a decoded string parsed with new Integer, evaluated on every call even when
    // the key is present; a non-numeric string throws NumberFormatException.
    config.adVideoPreCacheSize = json.optInt(StringDecoder.decrypt("", ""), new Integer(StringDecoder.decrypt("", "")).intValue());
    config.continueLoadingAll = json.optBoolean(StringDecoder.decrypt("", ""));
  }
  
  private static JSONObject b(AdVideoPreCacheConfig config, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // Written unconditionally, so a size of 0 still appears in the output and the reader's
    // fallback applies only when the key is absent or unreadable.
    com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), config.adVideoPreCacheSize);
    // Written only when true; optBoolean reads a missing key back as false.
    if (config.continueLoadingAll) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), config.continueLoadingAll);
    }
    return result;
  }
}
