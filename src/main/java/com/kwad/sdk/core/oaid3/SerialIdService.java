/*
 * Declares getSerID, which sends three strings to a remote service over binder with transaction
 * code 1 and returns the string in its reply. The Proxy also returns null when the call or the
 * remote side fails.
 */
package com.kwad.sdk.core.oaid3;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import unnamed.StringDecoder;

public interface SerialIdService extends IInterface {

    final class Proxy implements SerialIdService {
        private IBinder binder;

        public Proxy(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public final IBinder asBinder() {
            return this.binder;
        }

        @Override
        public final String getSerID(String str, String str2, String str3) {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken(StringDecoder.decode("", ""));
                // The three arguments are written in parameter order after the token, and the
                // service reads them back in that same order.
                obtain.writeString(str);
                obtain.writeString(str2);
                obtain.writeString(str3);
                this.binder.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                // The result is read only after readException has confirmed that the remote call
                // succeeded.
                return obtain2.readString();
            } catch (Exception unused) {
                return null;
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        }
    }

    String getSerID(String str, String str2, String str3);
}
