/*
 * A config-row callback that copies code to the clipboard and shows a toast, ignoring both of its
 * arguments.
 */
package com.ss.berris.configs

import android.widget.Toast
import com.hack.launcher.beth.R

internal class CopyCodeCallback(private val fragment: ConfigurationsFragment, private val code: String) : (Int, String) -> Unit
{
    override fun invoke(position: Int, value: String) {
        copyCodeAndToast(position, value)
    }
    
    private fun copyCodeAndToast(position: Int, value: String) {
        // With no signed-in user, the copy is handed to signInThen as a CopyCodeAction instead of
        // being done now.
        if (fragment.user == null) {
            //Sign In
            fragment.signInThen(CopyCodeAction())
        } else {
            copyToClipboard(fragment, code)
            Toast.makeText(fragment.context, R.string.copied, Toast.LENGTH_SHORT).show()
        }
    }
    
    // Inner, so it reuses the outer fragment and code when invoked later.
    inner class CopyCodeAction : () -> Unit
    {
        override fun invoke() {
            copyCode()
        }
        
        private fun copyCode() {
            copyToClipboard(fragment, code)
            Toast.makeText(fragment.context, R.string.copied, Toast.LENGTH_SHORT).show()
        }
    }
}
