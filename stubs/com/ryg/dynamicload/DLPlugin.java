// Stand-in for dynamic-load-apk (com.ryg.dynamicload): the lifecycle a plugin activity receives
// from its host (the proxy activity), each a no-op unless the plugin overrides it. Here the plugin
// class lives in this app.
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

public interface DLPlugin {
    default void attach(Activity proxyActivity) { }
    default void onCreate(Bundle savedInstanceState) { }
    default void onStart() { }
    default void onRestart() { }
    default void onResume() { }
    default void onPause() { }
    default void onStop() { }
    default void onDestroy() { }
    default void onActivityResult(int requestCode, int resultCode, Intent data) { }
    default void onSaveInstanceState(Bundle outState) { }
    default void onRestoreInstanceState(Bundle savedInstanceState) { }
    default void onNewIntent(Intent intent) { }
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
    default boolean onTouchEvent(MotionEvent event) { return false; }
    default boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
    default void onWindowAttributesChanged(WindowManager.LayoutParams params) { }
    default void onWindowFocusChanged(boolean hasFocus) { }
    default void onBackPressed() { }
    default boolean onCreateOptionsMenu(Menu menu) { return false; }
    default boolean onOptionsItemSelected(MenuItem item) { return false; }
}
