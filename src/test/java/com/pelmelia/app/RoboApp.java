package com.pelmelia.app;

import android.content.pm.PackageInfo;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Robolectric's Application (robolectric.properties: application=...).
 * ARouter normally finds its generated route classes by scanning the APK's dex files. Under
 * Robolectric there is no dex, so we use ARouter's own route-map cache: when not in debug mode
 * and the app version is unchanged, LogisticsCenter.init() loads the class names stored in
 * SharedPreferences "SP_AROUTER_CACHE" / "ROUTER_MAP" instead of scanning. We fill that cache from
 * the class path, then run the real MyApplication.onCreate() (whose BaseMyApplication calls ARouter.init(this)).
 */
public class RoboApp extends MyApplication {
    static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    @Override
    public void onCreate() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", routeClasses(getClass().getClassLoader()))
                    .putString("LAST_VERSION_NAME", pi.versionName)
                    .putInt("LAST_VERSION_CODE", pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("cannot seed ARouter route cache", e);
        }
        resetRouter();
        super.onCreate();
    }

    /**
     * Robolectric gives each test a new Application but keeps static state, so ARouter would keep
     * the first test's Application (and its interceptors' context): start it afresh for this one,
     * as a new process would.
     */
    private static void resetRouter() {
        try {
            for (Class<?> c : new Class<?>[] {com.alibaba.android.arouter.launcher.ARouter.class,
                    Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
                java.lang.reflect.Field hasInit = c.getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot reset ARouter", e);
        }
    }

    /** All ARouter$$... classes in package com.alibaba.android.arouter.routes on the class path. */
    static Set<String> routeClasses(ClassLoader cl) throws IOException, URISyntaxException {
        Set<String> names = new TreeSet<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        Enumeration<URL> urls = cl.getResources(dir);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if ("file".equals(u.getProtocol())) {
                String[] files = new File(u.toURI()).list();
                if (files == null) continue;
                for (String f : files) {
                    if (f.startsWith("ARouter$$") && f.endsWith(".class")) {
                        names.add(ROUTES_PACKAGE + "." + f.substring(0, f.length() - 6));
                    }
                }
            } else if ("jar".equals(u.getProtocol())) {
                JarURLConnection c = (JarURLConnection) u.openConnection();
                c.setUseCaches(false);
                try (JarFile jar = c.getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(dir + "/ARouter$$") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
