/*
 * Client-side binder proxy that gets one string from a remote service. It sends a transaction with
 * code 1 and a reply is expected to hold only that string, or null.
 */
package com.kwad.sdk.core.oaid3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface IdHolder extends IInterface {

    final class Proxy implements IdHolder {
        private IBinder binder;

        public Proxy(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        public final String getID() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringDecoder.decode("", ""));
                this.binder.transact(1, obtain, obtain2, 0);
                // Rethrows an exception that the remote side wrote into the reply; the catch below
                // turns it, or any transport failure, into null.
                obtain2.readException();
                return obtain2.readString();
            } catch (Exception unused) {
                return null;
            } finally {
                // Both parcels are recycled on every path, including the returns inside the try.
                obtain2.recycle();
                obtain.recycle();
            }
        }
    }
}
