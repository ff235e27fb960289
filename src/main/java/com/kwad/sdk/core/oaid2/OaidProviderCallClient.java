/*
 * Reads an ID string by calling a method on a content provider and checking a status code in the
 * returned Bundle. Any failure, including the absence of the provider, yields the empty string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import unnamed.StringDecoder;

public final class OaidProviderCallClient {

	private Context mContext;

	public OaidProviderCallClient(Context paramContext) {
		this.mContext = paramContext;
	}

	public final String getOAID() {
		String oaid = "";
		try {
			Uri uri = Uri.parse(StringDecoder.decode(
					"", ""));
			int SDK_INT = Build.VERSION.SDK_INT;
			// acquireContentProviderClient returns null when no provider matches the URI; the next
			// call then throws and the catch returns the empty string.
			ContentProviderClient contentprovider = mContext
					.getContentResolver().acquireContentProviderClient(
							uri);
			Bundle bundle = contentprovider.call(
				StringDecoder.decode("", ""), null, null);
			// ContentProviderClient.close exists from API 24; older releases use release instead.
			if (SDK_INT >= 24) {
				contentprovider.close();
			} else {
				contentprovider.release();
			}
			if (bundle != null) {
				// Only a status of 0 reads the ID; a missing key gives the default -1 and the
				// result stays empty. If the status is 0 but the ID key is absent, getString
				// returns null and so does the method.
				if (bundle.getInt(StringDecoder.decode("",""), -1) == 0)
					oaid = bundle.getString(StringDecoder.decode("",""));
				bundle
						.getString(StringDecoder.decode("",
								""));
				new StringBuilder(StringDecoder.decode(
						"", ""));
				StringDecoder.decode("",
								"");
			}
		} catch (Exception exception) {
		}
		return oaid;
	}
}
