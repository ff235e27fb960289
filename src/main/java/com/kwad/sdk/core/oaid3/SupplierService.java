/*
 * Binder proxy for a remote service with two blocking queries. One reads a supplier id string from
 * the reply; the other reads an int and turns it into a flag. Each writes the interface token,
 * sends transaction code 1 and recycles both parcels in finally.
 */
package com.kwad.sdk.core.oaid3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface SupplierService extends IInterface {

    final class Proxy implements SupplierService {
        private IBinder binder;

        public Proxy(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        public final String getSupplierId() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringDecoder.decode("", ""));
                this.binder.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                return obtain2.readString();
            } catch (Exception unused) {
                // Null stands for any failure of the call.
                return null;
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        }

        public final boolean isTrackingEnabled() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            // Stays false when writing, the transaction or reading the reply throws.
            boolean z = false;
            try {
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode("", ""));
                    this.binder.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    // Only a reply of 0 gives true; for example a reply of 1 gives false.
                    if (obtain2.readInt() == 0) {
                        z = true;
                    }
                } catch (Exception unused) {
                }
                // Returned from inside the outer try, so the finally recycles both parcels
                // afterwards.
                return z;
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        }
    }
}
