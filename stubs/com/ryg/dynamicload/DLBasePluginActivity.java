// Stand-in for dynamic-load-apk's DLBasePluginActivity: the base of a plugin activity. It is not
// an Activity of its own; `that` is the host (proxy) activity it is attached to, and its Activity
// calls reach the host. The host drives its lifecycle through DLPlugin.
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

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

    public void finish() {
        that.finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) { }
    @Override public void onStart() { }
    @Override public void onRestart() { }
    @Override public void onResume() { }
    @Override public void onPause() { }
    @Override public void onStop() { }
    @Override public void onDestroy() { }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    @Override public void onSaveInstanceState(Bundle outState) { }
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) { }
    @Override public void onNewIntent(Intent intent) { }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    @Override public boolean onTouchEvent(MotionEvent event) { return false; }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
    @Override public void onWindowAttributesChanged(WindowManager.LayoutParams params) { }
    @Override public void onWindowFocusChanged(boolean hasFocus) { }
    @Override public void onBackPressed() { }
    @Override public boolean onCreateOptionsMenu(Menu menu) { return false; }
    @Override public boolean onOptionsItemSelected(MenuItem item) { return false; }
}
