package com.ss.berris.configs

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.ThemeAppliedEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Writes a theme configuration (theme JSON) into the launcher's settings. Keys: the keyboard's
 * (displaySymbols, keyboardStyle, keyboardTextColor, keyboardBackground, height,
 * keyboardButtonColor, as InternalConfigs.getCurrentKeyboardStyle gives them), "initText", and
 * "colors", an object of text colours by ITextureAris.ColorType name.
 */
object ThemeConfigurator {

    /**
     * Applies a theme the user chose: what is in force is kept first for a restore (which makes
     * hasConfigChanged true once), then ThemeAppliedEvent(preview) is posted.
     */
    fun applyConfigs(context: Context, configs: String, preview: String) {
        val json = JSONObject(configs)
        val internal = InternalConfigs(context)
        // The current style is read before write runs. Read after it, the restore copy would hold
        // the new theme.
        val keyboardStyle = internal.currentKeyboardStyle
        internal.setRestoredKeyboardStyle(keyboardStyle)
        // The restore copy holds the current keyboard style, plus colours only for the names this
        // theme sets.
        internal.setRestoredTheme(snapshot(internal, keyboardStyle, json).toString())
        // This runs only after the snapshot, so the snapshot records the settings from before the
        // theme.
        write(internal, json)
        EventBus.getDefault().post(ThemeAppliedEvent(preview))
    }

    fun applyTheme(context: Context, configs: String, preview: String) = applyConfigs(context, configs, preview)

    /** Puts back the configuration kept by the last applyConfigs; nothing is kept this time. */
    fun applyRestored(context: Context, restoredTheme: String, preview: String) {
        // An empty string means nothing was kept. Nothing is written and no event is posted.
        if (restoredTheme.isEmpty()) return
        write(InternalConfigs(context), JSONObject(restoredTheme))
        EventBus.getDefault().post(ThemeAppliedEvent(preview))
    }

    /** Applies the app's own bundled theme: nothing is kept for a restore. */
    fun applyThemeJson(context: Context, json: String, preview: String) {
        // Unlike applyConfigs, no ThemeAppliedEvent is posted here.
        write(InternalConfigs(context), JSONObject(json))
    }

    fun applyThemeFromJson(context: Context, json: JSONObject, preview: String) = write(InternalConfigs(context), json)

    // What is in force now for the keys the theme sets, from the current keyboardStyle; a colour
    // left at the launcher's default is kept as null.
    private fun snapshot(internal: InternalConfigs, keyboardStyle: String, theme: JSONObject): JSONObject {
        val current = JSONObject(keyboardStyle)
        theme.optJSONObject("colors")?.let { colors ->
            val old = JSONObject()
            colors.keys().forEach { name ->
                val color = internal.getTextColor(ITextureAris.ColorType.valueOf(name), Int.MIN_VALUE)
                // JSONObject.NULL keeps the key, because put with null removes it. On restore,
                // write then clears that colour back to the default.
                old.put(name, if (color != Int.MIN_VALUE) color else JSONObject.NULL)
            }
            current.put("colors", old)
        }
        return current
    }

    private fun write(internal: InternalConfigs, json: JSONObject) {
        // Only keys present are written. Absent keys leave the setting as it is.
        if (json.has("displaySymbols")) internal.setDisplaySymbols(json.getBoolean("displaySymbols"))
        if (json.has("keyboardStyle")) internal.setKeyboardStyle(json.getInt("keyboardStyle"))
        if (json.has("keyboardTextColor")) internal.setKeyboardTextColor(json.getInt("keyboardTextColor"))
        if (json.has("keyboardBackground")) internal.setKeyboardBackground(json.getInt("keyboardBackground"))
        if (json.has("height")) internal.setKeyboardLayout(json.getInt("height"))
        if (json.has("keyboardButtonColor")) internal.setKeyboardButtonColor(json.getInt("keyboardButtonColor"))
        if (json.has("initText")) internal.setInitText(json.getString("initText"))
        json.optJSONObject("colors")?.let { colors ->
            colors.keys().forEach {
                // valueOf throws on a name that is not a ColorType, after the keys before it have
                // been written.
                val type = ITextureAris.ColorType.valueOf(it)
                // A null colour removes the setting rather than storing a value.
                if (colors.isNull(it)) internal.removeTextColor(type) else internal.setTextColor(type, colors.getInt(it))
            }
        }
    }
}
