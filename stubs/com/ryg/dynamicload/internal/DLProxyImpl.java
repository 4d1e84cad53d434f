// Stand-in for dynamic-load-apk's DLProxyImpl: creates the plugin activity named by the intent's
// "extra.class" from the app's own class loader, attaches it to the host activity (the proxy)
// and starts it with the intent's extras. The plugin is in-process, so it has no assets,
// resources, theme or class loader of its own (null: the host's own are used).
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ryg.dynamicload.DLPlugin;

public class DLProxyImpl {

    /**
     * The host (proxy) activity: the plugin is attached to it, and it shows dialogs for the plugin
     * in the host's style.
     */
    public interface DLProxy {
        void attach(DLPlugin remoteActivity, DLPluginManager pluginManager);

        DialogInterface showPositiveDialog(View content, String positive, DialogInterface.OnClickListener listener);

        DialogInterface createViewDialog(View contentView);

        DialogInterface showTwoButtonDialog(int title, int message, int positive, DialogInterface.OnClickListener positiveListener,
                                            int negative, DialogInterface.OnClickListener negativeListener);

        Dialog createMGDialog();

        DialogInterface showTranslucentDialog(View view);

        /** The package of the running plugin. */
        String getTargetPackageName();
    }

    private final Activity proxyActivity;

    public DLProxyImpl(Activity activity) {
        this.proxyActivity = activity;
    }

    public boolean onCreate(Intent intent) {
        String className = intent.getStringExtra("extra.class");
        if (className == null) return false;
        DLPluginManager manager = DLPluginManager.getInstance(proxyActivity);
        DLPlugin plugin;
        try {
            plugin = (DLPlugin) manager.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        ((DLProxy) proxyActivity).attach(plugin, manager);
        plugin.attach(proxyActivity);
        plugin.onCreate(intent.getExtras());
        return true;
    }

    public AssetManager getAssets() {
        return null;
    }

    public Resources getResources() {
        return null;
    }

    public Resources.Theme getTheme() {
        return null;
    }

    public ClassLoader getClassLoader() {
        return null;
    }
}
