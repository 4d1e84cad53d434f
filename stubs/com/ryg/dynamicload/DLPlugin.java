// Stand-in for dynamic-load-apk (com.ryg.dynamicload): the lifecycle a plugin activity receives
// from its host (the proxy activity). Here the plugin class lives in this app.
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
    void attach(Activity proxyActivity);
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onRestart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onNewIntent(Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    boolean onTouchEvent(MotionEvent event);
    boolean onKeyDown(int keyCode, KeyEvent event);
    void onWindowAttributesChanged(WindowManager.LayoutParams params);
    void onWindowFocusChanged(boolean hasFocus);
    void onBackPressed();
    boolean onCreateOptionsMenu(Menu menu);
    boolean onOptionsItemSelected(MenuItem item);
}
