package tech.cherri.tpdirect.api;

import android.content.Context;

/**
 * Stand-in for the card payment SDK (billing is not rebuilt; stubs/android): holds the app id, key
 * and server the app sets up. No payment service is reached with them.
 */
public final class TPDSetup {
    private static TPDSetup instance;
    private final int appId;
    private final String appKey;
    private final TPDServerType serverType;

    private TPDSetup(int appId, String appKey, TPDServerType serverType) {
        this.appId = appId;
        this.appKey = appKey;
        this.serverType = serverType;
    }

    public static synchronized TPDSetup initInstance(Context context, int appId, String appKey, TPDServerType serverType) {
        instance = new TPDSetup(appId, appKey, serverType);
        return instance;
    }

    static synchronized TPDSetup getInstance() {
        return instance;
    }

    public TPDServerType getServerType() {
        return serverType;
    }
}
