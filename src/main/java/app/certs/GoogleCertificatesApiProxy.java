/*
 * Forwards certificate queries across a binder to a remote object that implements the interface
 * named in the constructor. Each method writes its arguments into a Parcel, passes that Parcel
 * with a fixed integer code to n, reads a typed value or a boolean from the reply Parcel, and
 * recycles the reply before returning.
 */
package app.certs;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.wrapper.ObjectWrapper;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.internal.common.a_2;
import com.google.android.gms.internal.common.j_2;

public final class GoogleCertificatesApiProxy extends a_2 implements GoogleCertificatesApi {
    GoogleCertificatesApiProxy(IBinder iBinder) {
        // This descriptor string must equal the one that asInterface in the stub passes to
        // queryLocalInterface, so that both ends agree on the interface.
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override // app.certs.GoogleCertificatesApi
    public final zzq getCertificateInfo(zzo request) throws RemoteException {
        Parcel data = o();
        j_2.c(data, request);
        // Code 6 selects the remote method, and the other methods send codes 5, 7 and 8, so each
        // code must stay distinct and match the receiving side.
        Parcel reply = n(6, data);
        zzq result = (zzq) j_2.a(reply, zzq.CREATOR);
        // The reply is recycled only after the result has been read out of it.
        reply.recycle();
        return result;
    }

    @Override // app.certs.GoogleCertificatesApi
    public final boolean verifyCertificate(zzs query, ObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = o();
        j_2.c(data, query);
        j_2.d(data, objectWrapper);
        Parcel reply = n(5, data);
        boolean result = j_2.e(reply);
        reply.recycle();
        return result;
    }

    @Override // app.certs.GoogleCertificatesApi
    public final boolean isReady() throws RemoteException {
        Parcel reply = n(7, o());
        boolean result = j_2.e(reply);
        reply.recycle();
        return result;
    }

    @Override // app.certs.GoogleCertificatesApi
    public final zzq getCertificateInfoForPackage(zzo request) throws RemoteException {
        Parcel data = o();
        j_2.c(data, request);
        Parcel reply = n(8, data);
        zzq result = (zzq) j_2.a(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }
}
