/*
 * Adapts ISucceedCallback to a Boolean callback: success gives true, failure false, ignoring
 * reason and data.
 */
package com.ss.berris.home

import indi.shinado.piping.saas.ISucceedCallback

internal class SucceedCallback(private val callback: (Boolean) -> Unit) : ISucceedCallback {

    override fun onFail(reason: String?) {
        callback(false)
    }

    override fun onSucceed(data: String?) {
        callback(true)
    }
}
