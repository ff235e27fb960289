/*
 * Client-side binder proxy that asks a remote service for an identifier string with transaction
 * code 3 and no arguments after the interface token.
 */
package com.kwad.sdk.core.oaid3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface IdProvider extends IInterface {

    final class Proxy implements IdProvider {
        private final IBinder binder;

        public Proxy(IBinder binder) {
            this.binder = binder;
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
                // Blocks until the reply parcel is filled, because the flags are 0 and the call is
                // not one-way.
                this.binder.transact(3, obtain, obtain2, 0);
                obtain2.readException();
                return obtain2.readString();
            } catch (Exception unused) {
                // Any failure, whether in the transport or rethrown from the remote side, yields
                // null instead of an exception.
                return null;
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        }
    }
}
