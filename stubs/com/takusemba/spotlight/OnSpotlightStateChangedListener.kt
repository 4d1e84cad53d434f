// Stand-in for Spotlight 1.x (com.takusemba.spotlight.OnSpotlightStateChangedListener), which no
// registry serves: told when a Spotlight has shown and when it has closed after its last target.
package com.takusemba.spotlight

interface OnSpotlightStateChangedListener {
    fun onStarted()

    fun onEnded()
}
