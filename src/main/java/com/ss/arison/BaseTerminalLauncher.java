/*
 * Subclasses shape the console through the provide* factories and the empty hooks. onCreate calls
 * them in a fixed order, so views and the pipe manager exist before anything reads them. Activity
 * results and permission results come back by request code to callbacks kept in two maps, and each
 * callback is removed when used. Work asked for before setup finishes waits in a single slot until
 * goodToGo. Colours come from the stored configuration, with the console* methods as fallbacks.
 */
package com.ss.arison;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ryg.dynamicload.DLBasePluginActivity;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.impl.IInputView;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.console.impl.ResultCallback;
import com.ss.aris.open.pipes.PipeManager;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import iconpack.core.events.IconPackAppliedEvent;
import com.ss.berris.analytics.Analytics;
import com.ss.common.Logger;
import com.shinado.piping.keyboard.KeyboardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import analytics.RemoteConfigManager;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.console.io.IOHelper;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

/**
 * The console launcher that runs inside Home: owns the pipe manager, the IO helper and the input,
 * result and display parts, the colours, typeface and text size, and its EventBus registration.
 * Home (`that`) drives its lifecycle. Startup: onInitCreate, setContentView, onContentViewSet,
 * console parts, pipes loaded; then, once onCreate has returned, onSystemReady and goodToGo when
 * doCreate allows it.
 */
public abstract class BaseTerminalLauncher extends DLBasePluginActivity implements AdvanceConsole, ITextureAris {

    /**
     * Read for text colours and the keyboard unlock flag, so onCreate builds it first.
     */
    protected InternalConfigs configurations;
    /**
     * Created before setupConfigurations and onInitCreate so those hooks can use it. onDestroy
     * calls it without a null check.
     */
    protected PipeManager mPipeManager;
    protected ConsoleHelper mConsoleHelper;
    protected IOHelper mIOHelper;
    protected IInputView inputView;
    protected IResultView resultView;
    protected IDisplayView displayView;
    protected TextView inputDisplay;
    protected TextView indicatorTv;
    protected TextView inputDisplayHint;
    protected boolean isPaused = false;
    protected boolean trackKeyboardStart = false;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RemoteConfigManager remoteConfig = new RemoteConfigManager();
    /**
     * Keyed by request code; remove on delivery makes each callback fire at most once.
     */
    private final Map<Integer, ResultCallback> resultCallbacks = new HashMap<>();
    private final Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();
    /**
     * One counter for both maps, so codes never repeat between them. Pre-increment makes the first
     * code 3001.
     */
    private int requestCode = 3000;
    /**
     * A single slot: a second runWhenReady before setup finishes replaces the first runnable.
     */
    private Runnable pendingReady;
    private boolean ready = false;

    // ---- parts the launchers provide ----

    protected abstract void setContentView();

    protected IPipesLoader providePipesLoader() {
        return new LocalPipesLoader();
    }

    protected IOHelper provideIOHelper() {
        return new KeyboardHelper();
    }

    protected IInputView provideInputView() {
        return null;
    }

    protected IResultView provideResultView() {
        return null;
    }

    protected IDisplayView provideDisplayView() {
        return null;
    }

    protected AdvanceConsole provideConsole() {
        return this;
    }

    /**
     * Where the IO helper puts its input views: the overlay that holds the console.
     */
    protected ViewGroup provideInputResultViewParent() {
        // Needs setContentView to have inflated a view with this id, or it returns null.
        return findViewById(R.id.console);
    }

    protected int defaultTextSize() {
        return 12;
    }

    protected int consoleBackgroundColor() {
        return 0xFF000000;
    }

    protected int consoleTextColor() {
        return 0xFFFFFFFF;
    }

    // ---- lifecycle ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        configurations = new InternalConfigs(that);
        registerBus();
        mPipeManager = new PipeManager(that, this);
        setupConfigurations();
        onInitCreate();
        // Must come before onContentViewSet and every findViewById(R.id.console) below, since
        // those look up the inflated layout.
        setContentView();
        onContentViewSet();

        mIOHelper = provideIOHelper();
        inputView = provideInputView();
        resultView = provideResultView();
        displayView = provideDisplayView();
        // Built before load so it exists when the result view and IO helper are connected.
        mConsoleHelper = new ConsoleHelper(this, mPipeManager);

        // The pipes are loaded before the display and result views are connected, so those views
        // get a manager that already holds the base pipes.
        mPipeManager.load(providePipesLoader());
        if (displayView != null) displayView.connect(that, this, mPipeManager, findViewById(R.id.console));
        if (resultView != null) resultView.setup(that, this, mConsoleHelper, findViewById(R.id.console));
        if (mIOHelper != null) {
            // The landscape flag comes from resources, so it follows the current configuration.
            mIOHelper.connect(that, provideInputResultViewParent(), that.getResources().getBoolean(R.bool.landscape), inputView, mConsoleHelper);
            configIOHelper();
        }
        // After the whole onCreate chain has run, so the subclasses' views are bound.
        mainHandler.post(() -> {
            // If doCreate returns false, goodToGo is skipped here, ready stays false and
            // runWhenReady work waits.
            onSystemReady();
            if (doCreate()) goodToGo();
        });
    }

    /**
     * Called on each creation before the content view is set.
     */
    protected void onInitCreate() {
    }

    protected void onContentViewSet() {
    }

    protected void setupConfigurations() {
    }

    /**
     * The pipes are loaded: the launcher's lists can be filled.
     */
    protected void onSystemReady() {
    }

    /**
     * @return false to hold the start back
     */
    protected boolean doCreate() {
        return true;
    }

    /**
     * The launcher is set up: colours are applied and the launcher is shown.
     */
    protected void goodToGo() {
        // Colours are applied first, and the two hooks run before ready is set. A runWhenReady
        // call made inside those hooks is therefore queued and run at 1076.
        setupTextColor();
        setupConsoleThemeColor();
        setupThemeColor(getThemeTextColor());
        onLauncherShown();
        onSetupFinished();
        ready = true;
        if (pendingReady != null) {
            // The slot is cleared before running, so a later goodToGo does not run the same action
            // twice.
            Runnable r = pendingReady;
            pendingReady = null;
            r.run();
        }
    }

    protected void onLauncherShown() {
    }

    protected void onSetupFinished() {
    }

    /**
     * Runs the action once the launcher is set up (at once when it already is).
     */
    public void runWhenReady(Runnable runnable) {
        if (ready) runnable.run();
        else pendingReady = runnable;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps event handlers from running while the helper and pipes are
        // torn down.
        unregisterBus();
        if (mIOHelper != null) mIOHelper.destroy();
        // Assumes onCreate created the manager.
        mPipeManager.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Intents without an action are ignored.
        if (intent.getAction() != null) handleIntent(intent.getAction());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes not issued by requestResult find no entry and are ignored.
        ResultCallback callback = resultCallbacks.remove(requestCode);
        if (callback != null) callback.onActivityResult(resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = permissionCallbacks.remove(requestCode);
        if (callback == null) return;
        // Granted only when there is at least one result and every one is PERMISSION_GRANTED. An
        // empty array gives false, and so does {GRANTED, DENIED}.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        callback.onPermissionResult(granted, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false, so they stay unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) return onBackKeyPressed();
        return false;
    }

    /**
     * @return true when the launcher handled back
     */
    protected boolean onBackKeyPressed() {
        // Returns true whenever an IO helper exists, because hideInputMethod reports true in that
        // case.
        return hideInputMethod(true);
    }

    /**
     * An intent with an action (e.g. the home button) reached the launcher.
     */
    protected void handleIntent(String action) {
        handleDefaultIntent();
    }

    protected void handleDefaultIntent() {
        hideInputMethod(true);
    }

    protected void onLaunch(boolean fromShortcut) {
        showInputMethod(fromShortcut);
    }

    // ---- EventBus ----

    public void registerBus() {
        // The guard avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAppAddEvent(OnAppAddEvent event) {
    }

    @Subscribe
    public void onAppRemoveEvent(OnAppRemoveEvent event) {
    }

    @Subscribe
    public void onIconPackAppliedEvent(IconPackAppliedEvent event) {
    }

    // ---- input ----

    protected void onInputMethodReady() {
    }

    protected void configIOHelper() {
        // Only helpers that implement Configurable take the typeface.
        if (mIOHelper instanceof IOHelper.Configurable) {
            ((IOHelper.Configurable) mIOHelper).setTypeface(getTypeface());
        }
    }

    public boolean showInputMethod(boolean fromShortcut) {
        if (mIOHelper == null) return false;
        mIOHelper.showInputMethod();
        return true;
    }

    public boolean hideInputMethod(boolean fromShortcut) {
        if (mIOHelper == null) return false;
        mIOHelper.hideInputMethod();
        return true;
    }

    public boolean isKeyboardActive() {
        // True whenever a helper exists, whether or not the keyboard is showing.
        return mIOHelper != null;
    }

    public boolean isKeyboardUnlocked() {
        // Any non-empty stored value counts as unlocked; the empty default means locked.
        return configurations.getString("keyboard_unlocked", "").length() > 0;
    }

    protected void setIndicator(String indicator) {
        if (indicatorTv != null) indicatorTv.setText(indicator);
    }

    protected void setTextSize(int size) {
        // Each text view stays null unless a subclass assigns it, hence the checks.
        if (inputDisplay != null) inputDisplay.setTextSize(size);
        if (indicatorTv != null) indicatorTv.setTextSize(size);
        if (inputDisplayHint != null) inputDisplayHint.setTextSize(size);
    }

    protected void hideStatusBar() {
        that.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // ---- colours and typeface ----

    @Override
    public int getDefaultTextColor(ColorType type) {
        // The same colour for every ColorType.
        return consoleTextColor();
    }

    @Override
    public int getThemeTextColor() {
        // Uses the stored THEME colour, or the default when none is stored.
        return configurations.getTextColor(ColorType.THEME, getDefaultTextColor(ColorType.THEME));
    }

    @Override
    public int getTextColor() {
        return configurations.getTextColor(ColorType.BASE, getDefaultTextColor(ColorType.BASE));
    }

    @Override
    public Typeface getTypeface() {
        return Typeface.MONOSPACE;
    }

    protected void setupTextColor() {
        int color = getTextColor();
        if (inputDisplay != null) inputDisplay.setTextColor(color);
        if (indicatorTv != null) indicatorTv.setTextColor(color);
        if (inputDisplayHint != null) inputDisplayHint.setTextColor(color);
    }

    protected void setupConsoleThemeColor() {
        // The background uses the stored TERMINAL_BACKGROUND colour, falling back to
        // consoleBackgroundColor.
        setupConsoleThemeColor(getTextColor(), configurations.getTextColor(ColorType.TERMINAL_BACKGROUND, consoleBackgroundColor()));
    }

    protected void setupConsoleThemeColor(int textColor, int backgroundColor) {
    }

    protected void setupThemeColor(int color) {
    }

    protected void setAirsTextColor(ColorType type) {
        // Writes back the current value, so a type with nothing stored gets its default saved.
        configurations.setTextColor(type, configurations.getTextColor(type, getDefaultTextColor(type)));
    }

    protected void refreshTypeface() {
        Typeface typeface = getTypeface();
        if (inputDisplay != null) inputDisplay.setTypeface(typeface);
        if (indicatorTv != null) indicatorTv.setTypeface(typeface);
        if (inputDisplayHint != null) inputDisplayHint.setTypeface(typeface);
    }

    // ---- gestures ----

    protected boolean isSwipeEnabled(String direction) {
        return true;
    }

    protected void onSwipeUp() {
        // Swipe up is routed to the onSlideUp hook.
        onSlideUp();
    }

    protected void onSlideUp() {
    }

    // ---- dock ----

    /** A fast downward fling on the dock. */
    public abstract void onDockFling();

    public abstract void addToDock(Pipe pipe);

    public abstract void removeFromDock(Pipe pipe);

    /** Switches from the dock to the keyboard. */
    protected void showKeyboardMode() {
        showInputMethod(true);
    }

    /** The launcher's root view. */
    public View getMainView() {
        // android.R.id.content is the platform's frame that holds the set content view.
        return that.findViewById(android.R.id.content);
    }

    // ---- Console ----

    @Override
    public void display(String text) {
        if (displayView != null) displayView.display(text);
    }

    @Override
    public void displayResult(Collection<Pipe> pipes, Instruction instruction, int what) {
        if (resultView != null) resultView.displayResult(pipes, instruction);
    }

    @Override
    public void requestPermission(String[] permissions, PermissionCallback callback) {
        // The result is matched to this code in onRequestPermissionsResult.
        int code = ++requestCode;
        permissionCallbacks.put(code, callback);
        that.requestPermissions(permissions, code);
    }

    @Override
    public void requestResult(Intent intent, ResultCallback callback) {
        int code = ++requestCode;
        resultCallbacks.put(code, callback);
        that.startActivityForResult(intent, code);
    }

    // ---- helpers ----

    public PipeManager getPipeManager() {
        return mPipeManager;
    }

    public WindowManager getWindowManager() {
        return that.getWindowManager();
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the same handler as getMainHandler.
     */
    public Handler mainHandler() {
        return mainHandler;
    }

    public RemoteConfigManager getRemoteConfig() {
        return remoteConfig;
    }

    public RemoteConfigManager remoteConfig() {
        return remoteConfig;
    }

    protected boolean isShouldAnimate() {
        // False when the extra is absent.
        return getIntent().getBooleanExtra("extra.should.animate", false);
    }

    public void executePipe(Pipe pipe) {
        // Needs the pipe's base pipe to be set.
        pipe.startExecution();
    }

    protected void onEnter(Pipe pipe, String from) {
        // For example, from "dock" logs event "enter_dock" with the pipe id as its value.
        Analytics.logEvent(that, "enter_" + from, String.valueOf(pipe.getId()));
    }

    protected void reportEvent(String event) {
        Analytics.logEvent(that, event);
    }

    public void log(String message) {
        // The tag is the runtime subclass's simple name.
        Logger.d(getClass().getSimpleName(), message);
    }
}
