/*
 * Rebuilds the content view on every call, so one instance can be shown again with new text. Each
 * id in descRes becomes one line of the description; two ids give two lines. The callback gets the
 * raw text, unchecked and possibly empty.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hack.launcher.beth.R

/**
 * Asks for one line of text; the callback gets it when the user taps done, never on dismiss.
 */
class ConfigInputDialog(context: Context) : Dialog(context, R.style.MGDialog) {

    fun show(text: String, titleRes: Int, descRes: Array<Int>, inputType: Int, callback: (String) -> Unit) {
        setContentView(R.layout.dialog_config_input)
        findViewById<TextView>(R.id.config_title).setText(titleRes)
        findViewById<TextView>(R.id.config_desc).text = descRes.joinToString("\n") { context.getString(it) }
        val input = findViewById<EditText>(R.id.config_input)
        input.inputType = inputType
        input.setText(text)
        findViewById<View>(R.id.config_btn_done).setOnClickListener {
            callback(input.text.toString())
            dismiss()
        }
        show()
    }
}
