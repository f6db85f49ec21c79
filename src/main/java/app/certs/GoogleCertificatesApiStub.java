/*
 * Turns a raw IBinder into the certificate interface: a null binder gives null, a local object
 * that already implements the interface is returned as it is, and any other binder is wrapped in a
 * GoogleCertificatesApiProxy.
 */
package app.certs;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.i_2;

public abstract class GoogleCertificatesApiStub extends i_2 implements GoogleCertificatesApi {
    public static GoogleCertificatesApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (queryLocalInterface instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) queryLocalInterface;
        }
        return new GoogleCertificatesApiProxy(iBinder);
    }

    protected GoogleCertificatesApiStub() {
        super(null);
    }
}
