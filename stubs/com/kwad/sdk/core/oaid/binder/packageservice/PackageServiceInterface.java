// Stand-in for the ad SDK's binder proxy of a phone maker's OAID service (outside code): transaction 1 answers the
// OAID, transaction 2 the service's status.
package com.kwad.sdk.core.oaid.binder.packageservice;

import android.os.IBinder;
import android.os.Parcel;

public final class PackageServiceInterface {
    private final IBinder binder;

    public PackageServiceInterface(IBinder binder) {
        this.binder = binder;
    }

    public String getOaid() {
        return call(1);
    }

    public String checkStatus() {
        return call(2);
    }

    private String call(int code) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            return null;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
