/*
 * Maps a request-info model of type b to and from a JSONObject, field by field, through the d_2
 * interface. The public a and b take the generic b_2 and cast it to b, so any other model type
 * fails with ClassCastException. Reading fills the model with optString, optInt, optLong and
 * optJSONArray and turns missing or JSON-null strings into empty strings. Writing skips empty
 * strings and zero numbers, so those values come back as the same defaults when read again. Each
 * JSON key comes from StringDecoder.decode at the moment it is used.
 */
package com.kwad.sdk.core.b.a;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.core.d_2;
import com.kwad.sdk.core.request.model.b;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state, so a single instance can convert any number of models, one call at a time or
 * side by side.
 */
public final class cv implements d_2 {

	/**
	 * Reads jsonObject into jsonModel; the cast throws ClassCastException unless jsonModel really
	 * is a b.
	 */
	@Override
	public final void a(b_2 jsonModel, JSONObject jsonObject) {
		a((b) jsonModel, jsonObject);
	}

	/**
	 * Writes jsonModel into jsonObject and returns the filled object, which is a new one when the
	 * caller passed null.
	 */
	@Override
	public final JSONObject b(b_2 jsonModel, JSONObject jsonObject) {
		return b((b) jsonModel, jsonObject);
	}

	/**
	 * Overwrites each listed field of requestInfo, so a key missing from the JSON still resets its
	 * field to an empty string, 0 or null rather than keeping the earlier value.
	 */
	private static void a(b requestInfo, JSONObject jsonObject) {
		// A null source returns at once and leaves every field of requestInfo as it was, unlike an
		// empty object, which resets them all.
		if (jsonObject == null) return;
		
		// optString gives an empty string for a missing key and the text null for a JSON null
		// value; the check below maps that text to empty.
		requestInfo.aqp = jsonObject.optString(StringDecoder.decode("", ""));
		// Comparing with JSONObject.NULL.toString() also clears a real string value spelled null;
		// the same pattern follows every string field below.
		if(JSONObject.NULL.toString().equals(requestInfo.aqp)){
			requestInfo.aqp ="";
		}
		requestInfo.axn = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axn)){
			requestInfo.axn ="";
		}
		requestInfo.axo = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axo)){
			requestInfo.axo ="";
		}
		requestInfo.axp = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axp)){
			requestInfo.axp ="";
		}
		requestInfo.aqq = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.aqq)){
			requestInfo.aqq ="";
		}
		requestInfo.axq = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axq)){
			requestInfo.axq ="";
		}
		requestInfo.axr = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axr)){
			requestInfo.axr ="";
		}
		requestInfo.Re = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.Re)){
			requestInfo.Re ="";
		}
		// optInt gives 0 when the key is absent or its value cannot be read as a number, and
		// truncates a decimal, so 3.9 becomes 3.
		requestInfo.Wa =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.Wc =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.axs = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axs)){
			requestInfo.axs ="";
		}
		requestInfo.Wd = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.Wd)){
			requestInfo.Wd ="";
		}
		requestInfo.Wf =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.Wg =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.axt =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.axu =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.axv = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axv)){
			requestInfo.axv ="";
		}
		requestInfo.axw = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axw)){
			requestInfo.axw ="";
		}
		requestInfo.axx = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axx)){
			requestInfo.axx ="";
		}
		requestInfo.axy =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.axz = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axz)){
			requestInfo.axz ="";
		}
		requestInfo.VZ = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.VZ)){
			requestInfo.VZ ="";
		}
		requestInfo.axA = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axA)){
			requestInfo.axA ="";
		}
		requestInfo.axB = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axB)){
			requestInfo.axB ="";
		}
		// optJSONArray returns null when the key is missing or holds something other than an
		// array, so axC can be null after this call.
		requestInfo.axC = 
		jsonObject.optJSONArray(StringDecoder.decode("", ""));
		requestInfo.axD = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axD)){
			requestInfo.axD ="";
		}
		requestInfo.axE =
		jsonObject.optInt(StringDecoder.decode("", ""));
		requestInfo.axF = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axF)){
			requestInfo.axF ="";
		}
		requestInfo.axG = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axG)){
			requestInfo.axG ="";
		}
		requestInfo.axH = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axH)){
			requestInfo.axH ="";
		}
		// axI is the only field read with optLong, so values beyond int range survive here, and an
		// absent key gives 0.
		requestInfo.axI =
		jsonObject.optLong(StringDecoder.decode("", ""));
		requestInfo.axJ = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axJ)){
			requestInfo.axJ ="";
		}
		requestInfo.axK = jsonObject.optString(StringDecoder.decode("", ""));
		if(JSONObject.NULL.toString().equals(requestInfo.axK)){
			requestInfo.axK ="";
		}
	}

	/**
	 * Adds requestInfo's values to the given object and returns it; no step here removes keys the
	 * caller already put there.
	 */
	private static JSONObject b(b requestInfo, JSONObject jsonObject) {
		// A null target is replaced by a new object, so the returned value is never null.
		if (jsonObject == null) jsonObject = new JSONObject();
		// Strings are written only when non-null and non-empty, so a field the reader cleared to
		// empty produces no key at all.
		if (requestInfo.aqp != null && !requestInfo.aqp.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.aqp);
		}
		if (requestInfo.axn != null && !requestInfo.axn.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axn);
		}
		if (requestInfo.axo != null && !requestInfo.axo.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axo);
		}
		if (requestInfo.axp != null && !requestInfo.axp.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axp);
		}
		if (requestInfo.aqq != null && !requestInfo.aqq.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.aqq);
		}
		if (requestInfo.axq != null && !requestInfo.axq.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axq);
		}
		if (requestInfo.axr != null && !requestInfo.axr.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axr);
		}
		if (requestInfo.Re != null && !requestInfo.Re.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.Re);
		}
		// Integer fields are written only when nonzero; a real 0 is left out, and optInt reads the
		// missing key back as 0, so the value is kept.
		if (requestInfo.Wa != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.Wa);
		}
		if (requestInfo.Wc != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.Wc);
		}
		if (requestInfo.axs != null && !requestInfo.axs.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axs);
		}
		if (requestInfo.Wd != null && !requestInfo.Wd.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.Wd);
		}
		if (requestInfo.Wf != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.Wf);
		}
		if (requestInfo.Wg != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.Wg);
		}
		if (requestInfo.axt != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axt);
		}
		if (requestInfo.axu != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axu);
		}
		if (requestInfo.axv != null && !requestInfo.axv.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axv);
		}
		if (requestInfo.axw != null && !requestInfo.axw.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axw);
		}
		if (requestInfo.axx != null && !requestInfo.axx.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axx);
		}
		if (requestInfo.axy != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axy);
		}
		if (requestInfo.axz != null && !requestInfo.axz.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axz);
		}
		if (requestInfo.VZ != null && !requestInfo.VZ.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.VZ);
		}
		if (requestInfo.axA != null && !requestInfo.axA.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axA);
		}
		if (requestInfo.axB != null && !requestInfo.axB.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axB);
		}
		// axC is written without any null check, unlike every other field, so it is passed to
		// t.putValue even when the reader stored null.
		t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axC);
		if (requestInfo.axD != null && !requestInfo.axD.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axD);
		}
		if (requestInfo.axE != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axE);
		}
		if (requestInfo.axF != null && !requestInfo.axF.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axF);
		}
		if (requestInfo.axG != null && !requestInfo.axG.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axG);
		}
		if (requestInfo.axH != null && !requestInfo.axH.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axH);
		}
		// The long axI follows the same nonzero rule as the int fields, so 0 is left out and read
		// back as 0.
		if (requestInfo.axI != 0) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axI);
		}
		if (requestInfo.axJ != null && !requestInfo.axJ.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axJ);
		}
		if (requestInfo.axK != null && !requestInfo.axK.equals("")) {
			t.putValue(jsonObject, StringDecoder.decode("", ""), requestInfo.axK);
		}
		// Returns the object that was filled, either the caller's own or the one created above.
		return jsonObject;
	}
}
