package com.ss.common

import com.hack.launcher.beth.R

class HomeSetup {
    companion object {
        /** The in-app remote config defaults, served until remote values arrive. */
        val remote_config_defaults = R.xml.remote_config_defaults
    }
}
