package com.ss.aris.open.console.functionality;

/**
 * STAND-IN (engine-services): only the ColorType values, so InternalConfigs compiles; the
 * engine-pipes owner's ITextureAris replaces this file at merge.
 */
public interface ITextureAris {
    enum ColorType {
        BASE, THEME, PIPE, APP, CONTACT, TERMINAL_BAR, TERMINAL_BACKGROUND
    }
}
