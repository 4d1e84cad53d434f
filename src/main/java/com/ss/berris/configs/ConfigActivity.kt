/*
 * Forwards its launch extras to ConfigurationsFragment.launch, then finishes immediately, so it
 * never shows a screen of its own.
 */
package com.ss.berris.configs

import android.os.Bundle
import com.ss.common.base.BaseActivity

class ConfigActivity : BaseActivity() {
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        ConfigurationsFragment.launch(this, intent.extras)
        finish()
    }

}
