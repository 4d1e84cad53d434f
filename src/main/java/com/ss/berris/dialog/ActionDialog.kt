/*
 * Builds a dialog from the dialog_general layout in the MGDialog style. Its title, text, icon and
 * single button are filled through setters that return the dialog, so the calls can be chained
 * before show().
 */
package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.hack.launcher.beth.R

class ActionDialog constructor(context: Context) : Dialog(context, R.style.MGDialog) {
    init {
        setContentView(R.layout.dialog_general)
    }

    fun setContent(text: Int): ActionDialog {
        findViewById<TextView>(R.id.dialog_content).setText(text)
        return this
    }

    fun setTitleText(text: Int): ActionDialog {
        findViewById<TextView>(R.id.dialog_title).setText(text)

        return this
    }

    fun setIcon(icon: Int): ActionDialog {
        findViewById<ImageView>(R.id.dialog_icon).setImageResource(icon)

        return this
    }

    fun setButton(text: Int, then: () -> Unit = {}): ActionDialog {
        val view = findViewById<TextView>(R.id.dialog_btn)
        view.setText(text)
        // The callback runs before dismiss(), so it still sees the dialog open. The default
        // callback does nothing, which leaves only the dismiss.
        view.setOnClickListener {
            then()
            dismiss()
        }

        return this
    }
}
