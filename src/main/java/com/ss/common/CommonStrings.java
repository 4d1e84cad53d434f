package com.ss.common;

import com.hack.launcher.beth.R;

/** String resources read by com.ss.common (the R values of the same name). */
public class CommonStrings {
    public static final int app_name = R.string.app_name;
    public static final int notifications_channel_description = R.string.notifications_channel_description;
}
