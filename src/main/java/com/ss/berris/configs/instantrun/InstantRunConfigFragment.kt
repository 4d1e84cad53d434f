package com.ss.berris.configs.instantrun

import androidx.fragment.app.Fragment

/** Minimal stand-in (screens1) for the instant-run settings that screens2 owns (TerminalActivity id 3). */
class InstantRunConfigFragment : Fragment()
