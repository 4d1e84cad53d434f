/*
 * Creates a progress dialog in the MGDialog style, shows it at once, and returns it with the given
 * title and content filled in.
 */
package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.hack.launcher.beth.R

class ProgressDialogHelper {

    companion object {
        fun createProgressDialog(context: Context, title: String, content: String): Dialog {
            val instance = Dialog(context, R.style.MGDialog)
            instance.setContentView(R.layout.dialog_progress)
            // The texts are set after show(). The views already exist because setContentView ran
            // first.
            instance.show()
            instance.findViewById<TextView>(R.id.progress_title).text = title
            instance.findViewById<TextView>(R.id.progress_content).text = content

            return instance
        }
    }
}
