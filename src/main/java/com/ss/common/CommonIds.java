package com.ss.common;

import com.hack.launcher.beth.R;

/** View ids of the common screens: the R values of the same names. */
public final class CommonIds {
    public static final int terminal_placeholder = R.id.terminal_placeholder;
    public static final int toolbar = R.id.toolbar;
}
