/*
 * Signs the user in locally from a typed name. start opens the screen in a new task, and
 * collectPoints only changes the title. When login is tapped, a non-empty trimmed name becomes a
 * UserInfo that is handed to UserManager.login, and then the screen closes.
 */
package com.ss.berris.accounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.hack.launcher.beth.R
import com.ss.berris.profile.InvitationHelper
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

/**
 * Stand-in for the sign-in service, which can't be had: the user types a name and is signed in as
 * a local user through UserManager, which announces the login.
 */
class LoginActivity : BaseActivity() {

    companion object {
        fun start(context: Context, collectPoints: Boolean = false) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
            context.startActivity(Intent(context, LoginActivity::class.java).putExtra("collectPoints", collectPoints)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<TextView>(R.id.login_title).setText(
                if (intent.getBooleanExtra("collectPoints", false)) R.string.login_to_collect_points else R.string.login)
        findViewById<TextView>(R.id.btn_login).setOnClickListener {
            val name = findViewById<EditText>(R.id.login_name).text.toString().trim()
            // A blank name does nothing and keeps the screen open.
            if (name.isNotEmpty()) {
                val code = InvitationHelper.timestampHex()
                // The same hex value from timestampHex is the invitation code and, prefixed with
                // local_, the user id.
                val user = UserInfo("local_$code", "", name, "")
                user.invitationCode = code
                UserManager(this).login(user, 0)
                finish()
            }
        }
    }
}
