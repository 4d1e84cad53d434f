package com.ss.common;

import com.hack.launcher.beth.R;

/** Layouts of the common screens: the R values of the same names. */
public final class CommonLayouts {
    public static final int activity_terminal = R.layout.activity_terminal;
}
