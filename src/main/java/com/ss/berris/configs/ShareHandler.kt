/*
 * Accepts ShareDialog share callbacks; share ignores the platform and does nothing.
 */
package com.ss.berris.configs

import com.ss.common.ui.share.ShareDialog

class ShareHandler internal constructor() : ShareDialog.ShareCallback
{
    override fun share(platform: String) {
    
    }
}
