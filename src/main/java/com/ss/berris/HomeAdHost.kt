package com.ss.berris

/** The home host of the ads, told the result code of the screens it started (10 or 19: a theme changed). */
interface HomeAdHost {
    /**
     * code is the raw result code; compare it against 10 and 19.
     */
    fun onResultCode(code: Int)
}
