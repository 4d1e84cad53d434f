/*
 * Panel whose whole content is one MatrixEffect view; start and resume run the effect, while pause
 * and leaving the bus stop it.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.BasePluginPanel

class MatrixPlugin(context: Context, console: Console, group: ViewGroup?) : BasePluginPanel(context, console, group) {

    /**
     * Built once with the plugin, so every createContentView call returns this same instance.
     */
    private val matrixView = MatrixEffect(context, null)

    override fun createContentView(parent: ViewGroup): View? {
        return matrixView
    }

    override fun getTitle(): String {
        return "matrix"
    }

    override fun onResume() {
        super.onResume()
        matrixView.start()
    }

    override fun onPause() {
        super.onPause()
        matrixView.stop()
    }

    override fun onStart() {
        super.onStart()
        matrixView.start()
    }

    override fun unregisterBus() {
        super.unregisterBus()
        // Leaving the bus also stops the effect until the next start or resume.
        matrixView.stop()
    }


}
