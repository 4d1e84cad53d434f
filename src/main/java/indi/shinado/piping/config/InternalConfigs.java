package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.functionality.ITextureAris;

/**
 * Stand-in written by the engine-pipes helper so the pipe bases compile: only the text colour
 * lookup they use. The owner's full InternalConfigs replaces this file.
 */
public class InternalConfigs {

    private final SharedPreferences prefs;

    public InternalConfigs(Context context) {
        prefs = context.getSharedPreferences("internal_configs", Context.MODE_PRIVATE);
    }

    public int getTextColor(ITextureAris.ColorType type, int defaultColor) {
        return prefs.getInt("text_color_" + type.name(), defaultColor);
    }
}
