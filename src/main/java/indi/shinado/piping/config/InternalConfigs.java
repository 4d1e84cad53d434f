package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of the launcher for one package, kept in SharedPreferences. Theme-level settings
 * (colours, keyboard, text, styles, panels) live in one file, which reset() clears and size()
 * counts; first-time flags, campaign records, tutorial progress, new-theme hints, the data to
 * restore a previewed theme and the lock settings live in another, which a theme reset keeps.
 */
public class InternalConfigs {

    /**
     * Theme-level settings; reset() clears this file and size() counts it.
     */
    private final SharedPreferences settings;
    /**
     * Survives reset(), so first-time flags, campaigns, tutorial, theme-restore data and the lock
     * outlive a theme change.
     */
    private final SharedPreferences internal;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String packageName) {
        // The package name is part of each file name, so every package gets its own pair of
        // stores.
        settings = context.getSharedPreferences("configs_" + packageName, Context.MODE_PRIVATE);
        internal = context.getSharedPreferences("internal_" + packageName, Context.MODE_PRIVATE);
    }

    // ---- first-time flags

    /**
     * True only the first time it is asked for a key; asking marks the key used.
     */
    public boolean isFirstTimeUsing(String key) {
        // Marks the key only when it was still first, so later calls return false without writing
        // again.
        boolean first = isFirstTimeWith(key);
        if (first) clearFirstTimeWith(key);
        return first;
    }

    /**
     * True until clearFirstTimeWith(key); asking does not change it.
     */
    public boolean isFirstTimeWith(String key) {
        // The stored flag means "used"; a missing key reads as false, so every key starts out
        // first.
        return !internal.getBoolean("first_" + key, false);
    }

    public void clearFirstTimeWith(String key) {
        internal.edit().putBoolean("first_" + key, true).apply();
    }

    // ---- campaigns: when each was last shown and how many times

    /**
     * Records a display now and counts it.
     */
    public void updateCampaignLastDisplayTime(String id) {
        // The count stops at Integer.MAX_VALUE instead of wrapping negative, so a
        // doNotShowCampaign mark stays in force after more displays.
        int times = getCampaignDisplayTimes(id);
        internal.edit()
                .putLong("campaign_time_" + id, System.currentTimeMillis())
                .putInt("campaign_times_" + id, times < Integer.MAX_VALUE ? times + 1 : times)
                .apply();
    }

    public long getCampaignLastDisplayTime(String id) {
        // 0 when the campaign was never shown.
        return getCampaignLastDisplayTime(id, 0);
    }

    public long getCampaignLastDisplayTime(String id, long defaultTime) {
        return internal.getLong("campaign_time_" + id, defaultTime);
    }

    public int getCampaignDisplayTimes(String id) {
        return internal.getInt("campaign_times_" + id, 0);
    }

    /**
     * Counts the campaign as shown the most times possible, so no try limit lets it show again.
     */
    public void doNotShowCampaign(String id) {
        internal.edit().putInt("campaign_times_" + id, Integer.MAX_VALUE).apply();
    }

    // ---- tutorial

    public int tutorialStep() {
        return internal.getInt("tutorial_step", 0);
    }

    /**
     * Moves the tutorial on one step and returns the new step.
     */
    public int nextTutorialStep() {
        // Starts from 0, so the first call returns 1; there is no upper bound.
        int step = tutorialStep() + 1;
        internal.edit().putInt("tutorial_step", step).apply();
        return step;
    }

    // ---- new themes

    /**
     * The preview of a theme that arrived and is not seen yet; empty when none.
     */
    public String hasNewThemes() {
        return internal.getString("has_new_themes", "");
    }

    public String getHasNewThemes() {
        return hasNewThemes();
    }

    public void setHasNewThemes(String preview) {
        internal.edit().putString("has_new_themes", preview).apply();
    }

    /**
     * Package names of newly arrived themes, separated by ";".
     */
    public String getNewThemes() {
        return internal.getString("new_themes", "");
    }

    public void clearNewThemes() {
        internal.edit().remove("new_themes").apply();
    }

    // ---- theme preview: what to restore

    /**
     * True once after setRestoredTheme: a theme configuration was applied and may be kept or
     * restored.
     */
    public boolean hasConfigChanged() {
        // Reading clears the flag, so only the first caller after setRestoredTheme sees true.
        boolean changed = internal.getBoolean("config_changed", false);
        if (changed) internal.edit().putBoolean("config_changed", false).apply();
        return changed;
    }

    /**
     * The theme configuration (theme JSON) in force before the last one was applied.
     */
    public String getRestoredTheme() {
        return internal.getString("restored_theme", "");
    }

    public void setRestoredTheme(String themeJson) {
        // Both values go in one edit, so the flag is never set without the JSON it refers to.
        internal.edit().putString("restored_theme", themeJson).putBoolean("config_changed", true).apply();
    }

    /**
     * The keyboard settings in force before the last theme was applied, in the form of
     * getCurrentKeyboardStyle.
     */
    public String getRestoredKeyboardStyle() {
        // Falls back to the settings now in force, so restoring with nothing saved leaves the
        // keyboard as it is.
        return internal.getString("restored_keyboard_style", getCurrentKeyboardStyle());
    }

    public void setRestoredKeyboardStyle(String style) {
        internal.edit().putString("restored_keyboard_style", style).apply();
    }

    /**
     * The keyboard settings now in force as JSON: displaySymbols, keyboardStyle,
     * keyboardTextColor, keyboardBackground, height, keyboardButtonColor.
     */
    public String getCurrentKeyboardStyle() {
        try {
            // The "height" key carries getKeyboardLayout().
            return new JSONObject()
                    .put("displaySymbols", getDisplaySymbols())
                    .put("keyboardStyle", getKeyboardStyle())
                    .put("keyboardTextColor", getKeyboardTextColor())
                    .put("keyboardBackground", getKeyboardBackground())
                    .put("height", getKeyboardLayout())
                    .put("keyboardButtonColor", getKeyboardButtonColor())
                    .toString();
        } catch (JSONException e) {
            // put() with a non-null name and boolean or int values does not throw, so this is
            // never reached.
            throw new IllegalStateException(e);
        }
    }

    // ---- lock

    /**
     * The lock password; empty means no lock.
     */
    public String getPwd() {
        return internal.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        internal.edit().putString("pwd", pwd).apply();
    }

    /**
     * Index of the auto-lock choice (R.array.auto_lock).
     */
    public int getLockWhenOff() {
        // 0, the default, is the first choice in the list.
        return internal.getInt("lock_when_off", 0);
    }

    public void setLockWhenOff(int index) {
        internal.edit().putInt("lock_when_off", index).apply();
    }

    public void setFeedEnabled(boolean enabled) {
        internal.edit().putBoolean("feed_enabled", enabled).apply();
    }

    // ---- theme-level settings

    public int getTextColor(ITextureAris.ColorType type, int defaultColor) {
        // The key is built from the enum constant's name, so renaming a ColorType constant loses
        // its stored colour.
        return settings.getInt("text_color_" + type.name(), defaultColor);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        settings.edit().putInt("text_color_" + type.name(), color).apply();
    }

    /** Back to the launcher's default colour for type. */
    public void removeTextColor(ITextureAris.ColorType type) {
        settings.edit().remove("text_color_" + type.name()).apply();
    }

    public int getTextSize(int defaultSize) {
        return settings.getInt("text_size", defaultSize);
    }

    /**
     * Asset path of the terminal font.
     */
    public String getTerminalTypeface(String defaultTypeface) {
        return settings.getString("terminal_typeface", defaultTypeface);
    }

    public void setInitText(String text) {
        settings.edit().putString("init_text", text).apply();
    }

    public void setDisplayOnEmptyInput(int display) {
        settings.edit().putInt("display_on_empty_input", display).apply();
    }

    public boolean getDisplaySymbols() {
        return settings.getBoolean("display_symbols", false);
    }

    public void setDisplaySymbols(boolean display) {
        settings.edit().putBoolean("display_symbols", display).apply();
    }

    public int getKeyboardStyle() {
        return settings.getInt("keyboard_style", 0);
    }

    public void setKeyboardStyle(int style) {
        settings.edit().putInt("keyboard_style", style).apply();
    }

    public int getKeyboardTextColor() {
        // Defaults to opaque white (ARGB).
        return settings.getInt("keyboard_text_color", 0xFFFFFFFF);
    }

    public void setKeyboardTextColor(int color) {
        settings.edit().putInt("keyboard_text_color", color).apply();
    }

    public int getKeyboardBackground() {
        return settings.getInt("keyboard_background", 0);
    }

    public void setKeyboardBackground(int background) {
        settings.edit().putInt("keyboard_background", background).apply();
    }

    /**
     * The keyboard's height setting.
     */
    public int getKeyboardLayout() {
        return settings.getInt("keyboard_layout", 0);
    }

    public void setKeyboardLayout(int layout) {
        settings.edit().putInt("keyboard_layout", layout).apply();
    }

    public int getKeyboardButtonColor() {
        return settings.getInt("keyboard_button_color", 0);
    }

    public void setKeyboardButtonColor(int color) {
        settings.edit().putInt("keyboard_button_color", color).apply();
    }

    public int getInputMethod() {
        return settings.getInt("input_method", 0);
    }

    public void setInputMethod(int inputMethod) {
        settings.edit().putInt("input_method", inputMethod).apply();
    }

    /**
     * Package names whose notifications show in the terminal, separated by ";".
     */
    public String getNotificationWhiteList() {
        return settings.getString("notification_white_list", "");
    }

    /**
     * Pipe ids run at start-up, separated by ";".
     */
    public String getStartUpItems() {
        return settings.getString("start_up_items", "");
    }

    public boolean isSideFolderEnabled() {
        return settings.getBoolean("side_folder_enabled", false);
    }

    public int getResultView() {
        return settings.getInt("result_view", 0);
    }

    public int getConsoleStyle() {
        return settings.getInt("console_style", 0);
    }

    public boolean isDockEnabled() {
        // Defaults to on: shown unless turned off.
        return settings.getBoolean("dock_enabled", true);
    }

    public boolean showPlugins() {
        return settings.getBoolean("show_plugins", true);
    }

    /**
     * Any string key in the theme-level file: reset() clears it and size() counts it. A key that a
     * typed getter reads as another type makes that getter throw ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public void set(String key, String value) {
        settings.edit().putString(key, value).apply();
    }

    /**
     * Every theme-level setting set, by key.
     */
    public java.util.Map<String, ?> getAll() {
        return settings.getAll();
    }

    /**
     * The number of settings set.
     */
    public int size() {
        // Counts every key, including those written through set(); 0 right after reset().
        return settings.getAll().size();
    }

    /**
     * Back to the default theme: every theme-level setting is dropped.
     */
    public void reset() {
        // The internal file is left alone.
        settings.edit().clear().apply();
    }
}
