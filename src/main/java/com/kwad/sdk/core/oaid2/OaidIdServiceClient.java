/*
 * Fetches an ID string by binding to a service named by an explicit class. It waits up to five
 * seconds for the binder, which arrives through a one-slot queue filled by the connection
 * callback, then calls getID on an IdProvider.Proxy. The service is unbound in finally, and all
 * failures leave the empty string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.oaid3.IdProvider;

import unnamed.StringDecoder;

public final class OaidIdServiceClient {
	private Context mContext;
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
	public OaidIdServiceClient(Context paramContext)
	{
		mContext = paramContext;
	}

	public final String getOAID()
	{
		String s;
		Intent intent;
		String oaid = "";
		try{
			intent = new Intent();
			intent.setClassName(StringDecoder.decode("",""), StringDecoder.decode("",""));
			// Flag 1 is Context.BIND_AUTO_CREATE; on a failed bind the method falls through to the
			// final return with the empty string.
			if(mContext.bindService(intent, serviceConnection, 1))
			{
				try{
					// Waits up to 5 seconds for onServiceConnected to hand over the binder
					IBinder ibinder = binderQueue.poll(5, TimeUnit.SECONDS);
					// If the wait times out, the proxy receives null; any resulting exception is
					// caught and oaid stays empty.
					IdProvider.Proxy InnerService = new IdProvider.Proxy(ibinder);
					s = InnerService.getID();
					oaid = s;
					new StringBuilder(StringDecoder.decode("",""));

				}
				catch(Exception exception2) { }
				finally{
				    mContext.unbindService(serviceConnection);
				}
				// Returns the same value the final return would; finally has already unbound by
				// this point.
				return oaid;
			}
		}
		catch(Exception exception3){

		}
		return oaid;

	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
		{
			try{
				// Delivered on the main thread, so getOAID must not block that thread while it
				// waits for this put.
				getBinderQueue(OaidIdServiceClient.this).put(ibinder);
			}
			catch(Exception exception) { }
		}

		@Override
		public final void onServiceDisconnected(ComponentName componentname)
		{

		}
	};

	public static LinkedBlockingQueue getBinderQueue(OaidIdServiceClient oaidIdServiceClient){
		return oaidIdServiceClient.binderQueue;
	}
}
