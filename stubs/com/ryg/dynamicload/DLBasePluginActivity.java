// Stand-in for dynamic-load-apk's DLBasePluginActivity: the base of a plugin activity. It is not
// an Activity of its own; `that` is the host (proxy) activity it is attached to, and its Activity
// calls reach the host. The host drives its lifecycle through DLPlugin.
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

public class DLBasePluginActivity implements DLPlugin {

    protected Activity that;

    @Override
    public void attach(Activity proxyActivity) {
        that = proxyActivity;
    }

    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    public void setContentView(int layoutResID) {
        that.setContentView(layoutResID);
    }

    public Intent getIntent() {
        return that.getIntent();
    }

    public Resources getResources() {
        return that.getResources();
    }

    public String getString(int resId) {
        return that.getString(resId);
    }

    public String getPackageName() {
        return that.getPackageName();
    }
}
