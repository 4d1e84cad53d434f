/*
 * Posts a new DismissEvent on the default EventBus whenever any dialog it is attached to closes.
 */
package com.ss.berris.configs

import android.content.DialogInterface
import com.ss.arison.events.DismissEvent
import org.greenrobot.eventbus.EventBus

internal object DismissEventListener : DialogInterface.OnDismissListener
{
    override fun onDismiss(dialog: DialogInterface) {
        EventBus.getDefault().post(DismissEvent())
    }
}
