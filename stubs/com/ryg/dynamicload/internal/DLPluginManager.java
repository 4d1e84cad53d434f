// Stand-in for dynamic-load-apk's DLPluginManager. The launcher classes are part of this app, so
// "loading" an apk does nothing; classes come from the app's own class loader.
package com.ryg.dynamicload.internal;

import android.content.Context;

public class DLPluginManager {
    private static DLPluginManager instance;
    private final Context context;

    private DLPluginManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) instance = new DLPluginManager(context);
        return instance;
    }

    public void loadApk(String path) {
    }

    ClassLoader getClassLoader() {
        return context.getClassLoader();
    }
}
