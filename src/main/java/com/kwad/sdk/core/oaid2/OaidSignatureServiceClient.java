/*
 * Fetches an ID string from a bound service. The service is given the caller's package name, a hex
 * digest of the app's first signing certificate and one more argument. getOAID binds, waits for
 * the binder that the connection callback puts into a one-slot queue, calls getSerID through
 * SerialIdService.Proxy and unbinds in finally. getSignatureHash runs only after the wait, while
 * getSerID's arguments are built. Failures return the empty string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.oaid3.SerialIdService;

import unnamed.StringDecoder;

public final class OaidSignatureServiceClient {
	private final LinkedBlockingQueue<IBinder> binderQueue;
	private Context mContext;
	private ServiceConnection serviceConnection;

	public OaidSignatureServiceClient(Context paramContext) {
		// Created in the constructor before the connection, so the callback always finds the
		// queue; it holds at most one binder.
		binderQueue = new LinkedBlockingQueue<IBinder>(1);
		serviceConnection = new ServiceConnection() {

			@Override
			public final void onServiceConnected(
					ComponentName componentName, IBinder iBinder) {
				try {
					// Delivered on the main thread; a getOAID blocking that thread would receive
					// the binder only after its wait ended.
					getBinderQueue(OaidSignatureServiceClient.this).put(iBinder);
				} catch (InterruptedException exception) {
				}

			}

			@Override
			public final void onServiceDisconnected(
					ComponentName componentName) {
			}

		};
		mContext = paramContext;
	}

	// Hex digest of the app's first signing certificate
	private String getSignatureHash() {
		try {
			// Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures.
			PackageInfo packageInfo = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 64);
			if (packageInfo == null) {
				return null;
			} else {
				Signature[] aSignature = packageInfo.signatures;
				// Having no signatures, like any exception below, makes the method return null,
				// and that null is what getSerID then receives.
				if (aSignature != null && aSignature.length > 0) {
					byte certBytes[] = aSignature[0].toByteArray();
					byte signatureBytes[] = MessageDigest.getInstance(
						StringDecoder.decode("",
								""))
							.digest(certBytes);
					StringBuilder stringBuilder = new StringBuilder();
					byte digest[] = signatureBytes;
					for (int j = 0; j < digest.length; j++) {
						byte digestByte = digest[j];
						// Because & binds tighter than |, each byte becomes 256 plus its unsigned
						// value, and the leading 1 of the three hex digits is dropped. For 0x0A,
						// 256|10 = 266 = "10a", giving "0a"; for -1, 256|255 = 511 = "1ff", giving
						// "ff". Every byte thus adds exactly two lowercase digits.
						stringBuilder.append((Integer.toHexString(256 | 0xff
								& digestByte)).substring(1, 3));
					}

					return stringBuilder.toString();
				}
			}
		} catch (Exception exception1) {
		}
		return null;
	}

	public final String getOAID() {
		String ID = "";
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(StringDecoder.decode(
					"", ""),
					StringDecoder.decode("",
							"")));
			intent.setAction(StringDecoder.decode("",""));
			// Flag 1 is Context.BIND_AUTO_CREATE; a false result leaves ID empty and skips the
			// unbind.
			boolean flag = mContext.bindService(intent, serviceConnection, 1);
			new StringBuilder(
					StringDecoder.decode("",
							""));
			if (flag) {
				try {
					// Waits up to 5 seconds for onServiceConnected to hand over the binder
					IBinder ibinder = binderQueue.poll(5, TimeUnit.SECONDS);
					// A timed-out poll passes null here; any exception from the proxy call is
					// swallowed and ID stays empty.
					SerialIdService.Proxy InnerOAID = new SerialIdService.Proxy(
							ibinder);
					ID = InnerOAID.getSerID(mContext.getPackageName(),
							getSignatureHash(),
							StringDecoder.decode("",
									""));
					new StringBuilder(
							StringDecoder.decode("",
									""));
				} catch (Exception exception) {

				} finally {
					// Unbinds after success, failure or timeout.
					mContext.unbindService(serviceConnection);
				}
			}
		} catch (Exception exception2) {
		}
		return ID;

	}

	public static LinkedBlockingQueue getBinderQueue(
		OaidSignatureServiceClient oaidSignatureServiceClient) {
		return oaidSignatureServiceClient.binderQueue;
	}

}
