package com.ixvovo.mmrmnetwork.helper;

/**
 * The app's identity and signing keys for the network layer. The app names its subclass in its
 * config (getNetworkReflectClassName), and Base_API creates it by that name.
 */
public abstract class BaseNetworkReflectHelper {

    public abstract String getApplicationID();

    public abstract String getApplicationVersion();

    public abstract String getDeviceUUID();

    /** Key the request parameters are encrypted with. */
    public abstract String getParamsKey();

    /** Key the body is signed with. */
    public abstract String getBodyKey();

    public abstract String getAppId();

    /** Creates the helper the app names; a wrong name is a setup fault. */
    public static BaseNetworkReflectHelper create(String className) {
        try {
            return (BaseNetworkReflectHelper) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("network reflect helper " + className, e);
        }
    }
}
