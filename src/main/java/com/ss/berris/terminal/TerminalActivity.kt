package com.ss.berris.terminal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ss.berris.configs.ConfigurationFragment
import com.ss.berris.configs.instantrun.InstantRunConfigFragment
import com.ss.berris.store.StoreFragment
import com.ss.common.base.BaseActivity
import com.ss.common.base.BaseFragment

// screens2 minimal stand-in for screens1's TerminalActivity (the given file over
// BaseTerminalActivity replaces it at merge): hosts one fragment, named by class or by id 1-3.
open class TerminalActivity : BaseActivity() {

    companion object TerminalLauncher {
        fun launchFragment(context: Context, cls: Class<out Fragment>, requestCode: Int) {
            context.startActivity(Intent(context, TerminalActivity::class.java).putExtra("fragment", cls.name))
        }

        fun launchFragmentWithBundle(context: Context, cls: Class<out Fragment>, bundle: Bundle, requestCode: Int) {
            context.startActivity(Intent(context, TerminalActivity::class.java).putExtra("fragment", cls.name).putExtra("bundle", bundle))
        }
    }

    protected open fun getFragmentName(intent: Intent?): String {
        val output = intent?.getStringExtra("fragment") ?: ""
        return when (output) {
            "1" -> ConfigurationFragment::class.java.name
            "2" -> StoreFragment::class.java.name
            "3" -> InstantRunConfigFragment::class.java.name
            else -> output
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = android.R.id.content + 1
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, getFragmentName(intent))
            fragment.arguments = intent.getBundleExtra("bundle")
            supportFragmentManager.beginTransaction().add(container.id, fragment, "main").commitNow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("main")
        if (fragment is BaseFragment && fragment.consumesBackPress()) return
        super.onBackPressed()
    }
}
