package com.ss.berris.configs

import androidx.fragment.app.Fragment

/** Minimal stand-in (screens1) for the settings page that screens2 owns (TerminalActivity id 1). */
class ConfigurationFragment : Fragment()
