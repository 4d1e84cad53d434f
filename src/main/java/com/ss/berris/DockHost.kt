package com.ss.berris

/** A launcher with a dock, told when a previewed theme's keyboard is locked. */
interface DockHost {
    /**
     * No argument is passed, so the callee gets no theme or keyboard detail.
     */
    fun onKeyboardLocked()
}
