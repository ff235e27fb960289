/*
 * Fetches an ID string from a bound service whose intent carries an explicit class, an action and
 * the caller's package name as an extra. getOAID binds and waits for the connection callback to
 * drop the binder into a one-slot queue. It then reads the ID through OaidHolder.Proxy and unbinds
 * in finally. The queue is the only state shared between caller and callback, and every failure
 * returns the empty string.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.oaid3.OaidHolder;

import unnamed.StringDecoder;

public final class OaidExtraServiceClient {


    public OaidExtraServiceClient(Context context) {
        mContext = context;
    }

    public final String getOAID()
    {
        String oaid = "";
        try {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode("",""), StringDecoder.decode("",""));
            intent.setAction(StringDecoder.decode("",""));
            // The calling app's package name travels to the service as an intent extra.
            intent.putExtra(StringDecoder.decode("",""), mContext.getPackageName());
            // Flag 1 is Context.BIND_AUTO_CREATE; a false result means no connection was made, so
            // the method returns the empty string without unbinding.
            boolean found = mContext.bindService(intent, serviceConnection, 1);
            new StringBuilder(StringDecoder.decode("",""));
            if (found) {
                try {
                 // Waits up to 5 seconds for onServiceConnected to hand over the binder
                 IBinder ibinder = binderQueue.poll(5, TimeUnit.SECONDS);
                 // A timed-out poll yields null, which is passed to the proxy; any exception
                 // afterwards is swallowed and oaid stays empty.
                 OaidHolder.Proxy InnerService = new OaidHolder.Proxy(ibinder);
                 oaid = InnerService.getOAID();
                 new StringBuilder(StringDecoder.decode("", ""));
                } catch (Exception ex2) {

                } finally {
                    // Unbinds after success, failure or timeout alike.
                    mContext.unbindService(serviceConnection);
                }
            }
        }
        catch (Exception ex3){

        }
        return oaid;
    }

    public Context mContext;
    /**
     * Holds at most one binder on its way from the callback to getOAID.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private ServiceConnection serviceConnection = new ServiceConnection()
    {

        @Override
        public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            try{
                // This runs on the main thread, so a getOAID call that blocks the main thread only
                // sees the binder after its wait ends.
                getBinderQueue(OaidExtraServiceClient.this).put(ibinder);
            }
            catch(Exception exception) { }
        }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
    }
    };
    public static LinkedBlockingQueue getBinderQueue(OaidExtraServiceClient oaidExtraServiceClient){
        return oaidExtraServiceClient.binderQueue;
    }
}
