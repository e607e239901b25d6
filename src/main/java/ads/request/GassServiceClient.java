/*
 * A Binder client for the GASS service interface. The constructor passes the fixed id 116 and the
 * callbacks to the base client and keeps the version that getMinApkVersion later reports. When a
 * binder arrives, createServiceInterface uses an in-process implementation if one is available and
 * otherwise wraps the binder in a proxy. getService casts the interface held by the base class.
 */
package ads.request;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.service.ServiceClient;
import common.internal.ClientBase;

/**
 * GASS client from Google Play Services.
 */
public final class GassServiceClient extends ServiceClient {
    /**
     * Reported as the minimum APK version, so the caller's value sets the service version this
     * client requires.
     */
    public final int clientVersion;

    public GassServiceClient(Context context, Looper looper, ClientBase.ConnectionCallbacks connectionCallbacks, ClientBase.ConnectionFailedListener failureListener, int clientVersion) {
        super(context, looper, 116, connectionCallbacks, failureListener, null);
        this.clientVersion = clientVersion;
    }

    @Override
    public final int getMinApkVersion() {
        return clientVersion;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields a null interface and no proxy.
        if (binder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the service lives in this process;
        // otherwise the proxy marshals each call across the binder.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
        if (localInterface instanceof GassService) {
            return (GassService) localInterface;
        } else {
            return new GassServiceProxy(binder);
        }
    }

    /**
     * Passes on the DeadObjectException that the base call declares.
     */
    public final GassService getService() throws DeadObjectException {
        return (GassService) super.getServiceInterface();
    }
}
