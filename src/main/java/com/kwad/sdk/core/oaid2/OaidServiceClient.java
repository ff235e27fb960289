/*
 * Fetches an ID string from a bound service addressed by an action and an explicit ComponentName.
 * getOAID binds and waits for the connection callback to place the binder in a one-slot queue. It
 * then reads the ID through IdHolder.Proxy and unbinds in finally. The queue is the only state
 * caller and callback share, and errors or timeouts end in the empty string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.oaid3.IdHolder;

import unnamed.StringDecoder;

public final class OaidServiceClient {
	private Context   mContext;
	/**
	 * Capacity one: a single binder passes from onServiceConnected to getOAID.
	 */
	private final LinkedBlockingQueue<IBinder> binderQueue  = new LinkedBlockingQueue(1);
	private		  ServiceConnection			   serviceConnection = new ServiceConnection() {

				@Override
				public final void onServiceConnected(
						ComponentName componentName, IBinder iBinder) {
					try {
						// Called on the main thread, so getOAID has to wait on another thread for
						// this put to reach it in time.
						OaidServiceClient.getBinderQueue(OaidServiceClient.this)
								.put(iBinder);
					} catch (Exception exception) {
					}
				}

				@Override
				public final void onServiceDisconnected(
						ComponentName componentName) {
				}

			};

	public OaidServiceClient(Context paramContext) {
		this.mContext = paramContext;
	}

	public final String getOAID() {
		String oaid = "";
		try {
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decode("","")
					);
			intent.setComponent(new ComponentName(
					StringDecoder.decode("",""),
					StringDecoder.decode("",
							"")));
			// Flag 1 is Context.BIND_AUTO_CREATE; a false result skips both the wait and the
			// unbind.
			if (mContext.bindService(intent, serviceConnection, 1)) {
				try {
					// Waits up to 5 seconds for onServiceConnected to hand over the binder
					IBinder binder = binderQueue.poll(5, TimeUnit.SECONDS);
					// On timeout the proxy gets a null binder; whatever exception follows is
					// caught and oaid stays empty.
					IdHolder.Proxy InnerOAID = new IdHolder.Proxy(
							binder);
					oaid = InnerOAID.getID();
					new StringBuilder(
							StringDecoder.decode("",
									""));
				} catch (Exception exception1) {

				} finally {
					// Paired with the successful bind above, whatever the outcome of the remote
					// call.
					mContext.unbindService(serviceConnection);
				}
			}
		} catch (Exception exception2) {

		}
		return oaid;
	}

	public static LinkedBlockingQueue getBinderQueue(
			OaidServiceClient class_OaidServiceClient) {
		return class_OaidServiceClient.binderQueue;
	}

}
