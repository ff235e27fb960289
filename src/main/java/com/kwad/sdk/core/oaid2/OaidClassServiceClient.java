/*
 * Fetches an ID string from a bound service. getOAID binds with an explicit class name and blocks
 * until the ServiceConnection callback puts the service binder into a one-slot queue. It then
 * wraps that binder in OaidService.Proxy, reads the ID and unbinds. The queue is the only state
 * shared between the calling thread and the callback, and every failure ends in the empty string
 * rather than an exception.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.oaid3.OaidService;

import unnamed.StringDecoder;

public final class OaidClassServiceClient{
    public OaidClassServiceClient(Context paramContext)
    {
        mContext = paramContext;
    }

    public final String getOAID()
    {
        String oaidID = "";
        try
        {
            Intent intent = new Intent();
            intent.setClassName(StringDecoder.decode("","")
                    , StringDecoder.decode("",""));
            // Flag 1 is Context.BIND_AUTO_CREATE. When binding fails, no connection exists, so the
            // method skips the wait and the unbind and returns the empty string.
            if(mContext.bindService(intent, serviceConnection, 1))
            {
                try{
                    // Waits up to 5 seconds for onServiceConnected to hand over the binder
                    IBinder ibinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    // On timeout poll returns null and that null goes to the proxy; any exception
                    // from here on is swallowed and oaidID stays empty.
                    OaidService.Proxy InnerService = new OaidService.Proxy(ibinder);
                    String id = InnerService.getOaid();
                    oaidID = id;
                    new StringBuilder(StringDecoder.decode("",""));
                }
                catch(Exception ex1)
                {

                }
                finally
                {
                    // Runs after success, failure or timeout, so each successful bind is paired
                    // with one unbind.
                    mContext.unbindService(serviceConnection);
                }
            }
        }
        catch(Exception exception2)
        {
            
        }
        return oaidID;
    }

    private Context mContext;
    /**
     * Capacity one: the callback hands over a single binder, which getOAID removes with poll.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            try{
                // Android delivers this callback on the main thread, so if getOAID blocks that
                // thread the binder only arrives after its 5-second wait has ended.
                getBinderQueue(OaidClassServiceClient.this).put(ibinder);
            }
            catch(Exception exception) { }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentname)
        {

        }
    };

    public static LinkedBlockingQueue getBinderQueue(OaidClassServiceClient classserviceclient){
        return classserviceclient.binderQueue;
    }

}
