/*
 * Fetches an ID string from a service reached through an action intent limited to one package.
 * getOAID binds and takes the binder that the connection callback puts into a one-slot queue.
 * Through PackageServiceInterface it reads the ID and then calls checkStatus. Unbinding happens in
 * finally, and any failure produces the empty string rather than an exception.
 */
package com.kwad.sdk.core.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.kwad.sdk.core.oaid.binder.packageservice.PackageServiceInterface;

import unnamed.StringDecoder;

public final class OaidPackageServiceClient {  

    public OaidPackageServiceClient(Context paramContext)
    {
        mContext = paramContext;
    }

    public final String getOAID()
    {
        String oaid = "";
        try
        {
            Intent intent = new Intent(StringDecoder.decode("",""));
            intent.setPackage(StringDecoder.decode("",""));
            // Flag 1 is Context.BIND_AUTO_CREATE; when binding fails there is nothing to unbind
            // and the empty string is returned.
            if(mContext.bindService(intent, serviceConnection, 1))
            {
                try{
                    // Waits up to 5 seconds for onServiceConnected to hand over the binder
                    IBinder ibinder = binderQueue.poll(5, TimeUnit.SECONDS);
                    // A timed-out poll passes null here; an exception from that is swallowed and
                    // oaid stays empty.
                    PackageServiceInterface InnerService = new PackageServiceInterface(ibinder);
                    String id = InnerService.getOaid();
                    oaid = id;
                    // oaid is assigned before this call, so an exception from checkStatus still
                    // leaves the ID in place for the return.
                    InnerService.checkStatus();
                    new StringBuilder(StringDecoder.decode("",""));
                    StringDecoder.decode("","");
                }
                catch(Exception ex1)
                {

                }
                finally{
                    // Runs after success, timeout or error, pairing every successful bind with an
                    // unbind.
                    mContext.unbindService(serviceConnection);
                }
            }
        }
        catch(Exception exception2)
        {
        }
        return oaid;
    }

    private Context mContext;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
        {
            try{
                // Runs on the main thread; a getOAID blocking that thread would see the binder
                // only after its five-second wait.
                getBinderQueue(OaidPackageServiceClient.this).put(ibinder);
            }
            catch(Exception exception) { }
        }
        @Override
        public final void onServiceDisconnected(ComponentName componentname)
        {
        }
    };

    public static LinkedBlockingQueue getBinderQueue(OaidPackageServiceClient class_OaidPackageServiceClient){
        return class_OaidPackageServiceClient.binderQueue;
    }

}
