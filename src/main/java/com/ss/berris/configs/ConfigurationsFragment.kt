package com.ss.berris.configs

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.common.base.BaseTerminalActivity

/**
 * Minimal stand-in (screens1) for the settings screen that screens2 owns: launch opens it in
 * TerminalActivity.
 */
class ConfigurationsFragment : Fragment() {
    companion object {
        fun launch(context: Context, bundle: Bundle?) {
            BaseTerminalActivity.startTerminal(context, ConfigurationsFragment::class.java, bundle, 0)
        }
    }
}
