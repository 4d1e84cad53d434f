package com.ss.aris.open.console.functionality;

import android.graphics.Typeface;

/**
 * A console with a theme: its typeface and the text colour of each kind of item.
 */
public interface ITextureAris {

    /**
     * Text colour for one kind of item; ColorType lists the kinds.
     */
    int getDefaultTextColor(ColorType type);

    Typeface getTypeface();

    int getThemeTextColor();

    enum ColorType {
        BASE, THEME, PIPE, APP, CONTACT, TERMINAL_BAR, TERMINAL_BACKGROUND
    }
}
