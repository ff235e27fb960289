/*
 * Copies the status, anc, anu, anb and anv fields of a com.kwad.sdk.commercial.f.b model to and
 * from a JSONObject. It follows the same pattern as ap: the d_2 methods cast and delegate, the
 * reader uses opt getters with zero or empty defaults, and the writer omits any field holding
 * those defaults.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes {@code com.kwad.sdk.commercial.f.b} fields from and to JSON.
 */
public final class aq implements d_2
{
  @Override
  public final void a(b_2 model, JSONObject json)
  {
    a((com.kwad.sdk.commercial.f.b)model, json);
  }
  
  @Override
  public final JSONObject b(b_2 model, JSONObject json)
  {
    return b((com.kwad.sdk.commercial.f.b)model, json);
  }
  
  /**
   * A null json leaves the event untouched; otherwise all five fields are overwritten, including
   * absent ones.
   */
  private static void a(com.kwad.sdk.commercial.f.b event, JSONObject json)
  {
    if (json == null) {
      return;
    }
    event.status = json.optInt(StringDecoder.decrypt("", ""));
    event.anc = json.optInt(StringDecoder.decrypt("", ""));
    event.anu = json.optString(StringDecoder.decrypt("", ""));
    // optString returns the text null for a JSON null, and this check maps it to an empty string;
    // anb is handled the same way.
    if (JSONObject.NULL.toString().equals(event.anu)) {
      event.anu = "";
    }
    event.anb = json.optString(StringDecoder.decrypt("", ""));
    if (JSONObject.NULL.toString().equals(event.anb)) {
      event.anb = "";
    }
    event.anv = json.optInt(StringDecoder.decrypt("", ""));
  }
  
  /**
   * Returns the given object with fields added, or a fresh one when json is null.
   */
  private static JSONObject b(com.kwad.sdk.commercial.f.b event, JSONObject json)
  {
    JSONObject result = json;
    if (json == null) {
      result = new JSONObject();
    }
    // Zero ints and null or empty strings are left out, so reading the result back restores the
    // same defaults.
    if (event.status != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), event.status);
    }
    if (event.anc != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), event.anc);
    }
    String anu = event.anu;
    if ((anu != null) && (!anu.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), event.anu);
    }
    String anb = event.anb;
    if ((anb != null) && (!anb.equals(""))) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), event.anb);
    }
    if (event.anv != 0) {
      com.kwad.sdk.utils.t.putValue(result, StringDecoder.decrypt("", ""), event.anv);
    }
    return result;
  }
}
