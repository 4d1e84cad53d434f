/*
 * Hosts a single fragment inside the terminal layout with a toolbar. The fragment's class name and
 * the theme flags arrive as intent extras. onCreate sets the layout, creates the named fragment by
 * reflection and swaps it into the placeholder. It then installs the toolbar and applies the
 * flags, which can hide the toolbar or make the system bars transparent. The hosted fragment
 * receives activity results and option item clicks, can swallow the back press, and supplies the
 * menu.
 */
package com.ss.common.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.ss.common.ColorRes
import com.ss.common.CommonApplication
import com.ss.common.CommonIds
import com.ss.common.CommonLayouts

open class BaseTerminalActivity : BaseActivity() {

    /**
     * Menu resource taken from the hosted fragment when it is an OptionsMenuProvider. A value of 0
     * means none, and onPrepareOptionsMenu then falls back to the default handling with an emptied
     * menu.
     */
    private var menuResId: Int = 0
    private var fragment: Fragment? = null
    private var toolbar: Toolbar? = null

    private fun applyStatusBarStyle() {
        SystemBars.setTransparentStatusBar(this)
    }

    private fun applyNavigationBarStyle() {
        SystemBars.setTransparentNavigationBar(this)
        resetPlaceholderPadding()
    }

    /**
     * Each flag is tested on its own, so flags can be combined. With 4113 (1 + 16 + 4096), both
     * bars turn transparent and the placeholder padding is reset twice.
     */
    private fun applyThemeFlags(flags: Int) {
        if (hasFlag(FLAG_NO_TOOLBAR, flags)) {
            hideToolbar()
        }

        if (hasFlag(FLAG_NO_SWIPE_BACK, flags)) {
            // no action for this flag
        }

        if (hasFlag(FLAG_TRANSPARENT_NAVIGATION, flags)) {
            applyNavigationBarStyle()
        }

        if (hasFlag(FLAG_TRANSPARENT_STATUS, flags)) {
            applyStatusBarStyle()
        }

        if (hasFlag(FLAG_BACKGROUND_EXTEND, flags)) {
            resetPlaceholderPadding()
        }
    }

    /**
     * A zero flag never matches. Example: for flags 1048577, 1048577 and 1048576 gives 1048576, so
     * the check is true; for flags 16 it is false.
     */
    private fun hasFlag(flag:Int, flags: Int):Boolean {
        return if (flag == 0) {
            false
        } else {
            flags and flag == flag
        }
    }

    /**
     * Needs toolbar to be set, which onCreate does before applying the flags.
     */
    protected fun hideToolbar() {
        toolbar!!.visibility = View.GONE
    }

    protected open fun getFragmentName(intent: Intent?): String {
        var fragmentName = ""
        if (intent != null) {
            fragmentName = intent.getStringExtra(EXTRA_FRAGMENT) ?: ""
        }

        return fragmentName
    }

    /**
     * Gives the toolbar the dim transparent color and drops all padding on the placeholder, so the
     * fragment area is not inset.
     */
    protected fun resetPlaceholderPadding() {
        toolbar!!.setBackgroundColor(ContextCompat.getColor(this, ColorRes.dim_transparent))
        findViewById<View>(CommonIds.terminal_placeholder)?.setPadding(0, 0, 0, 0)
    }

    /**
     * The extras supply both the class name and the fragment's arguments. The fragment therefore
     * also sees the fragment and theme keys.
     */
    protected fun loadFragment(intent: Intent) {
        val fragmentName = getFragmentName(intent)

        try {
            val fragment = Class.forName(fragmentName).newInstance() as Fragment
            fragment.arguments = intent.extras
            showFragment(fragment)
            this.fragment = fragment
            if (fragment is OptionsMenuProvider) {
                menuResId = fragment.getMenuResId()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(CommonIds.terminal_placeholder, fragment)
        transaction.commit()
    }

    /**
     * Every result is forwarded to the hosted fragment after the default dispatch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (fragment != null) {
            fragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Only a BaseFragment can stop the back press, by returning true from consumesBackPress.
        if (fragment is BaseFragment) {
            val consumes = (fragment as BaseFragment).consumesBackPress()
            if (consumes) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeFlags = intent.getIntExtra(EXTRA_THEME, 0)
        // The layout must exist before the fragment is placed and the toolbar is looked up. The
        // toolbar must be stored before applyThemeFlags, whose helpers dereference it.
        setContentView(CommonLayouts.activity_terminal)
        loadFragment(intent)
        toolbar = findViewById<View>(CommonIds.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        applyThemeFlags(themeFlags)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        } else if (fragment!!.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps items from piling up each time the menu is prepared, and the
        // fragment's menu is then inflated fresh.
        menu.clear()
        if (menuResId != 0) {
            menuInflater.inflate(menuResId, menu)
            return true
        }
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {

        private const val EXTRA_FRAGMENT = "fragment"
        private const val EXTRA_THEME = "theme"

        private const val FLAG_BACKGROUND_EXTEND = 1
        private const val FLAG_TRANSPARENT_NAVIGATION = 16
        private const val FLAG_NO_SWIPE_BACK = 256
        private const val FLAG_TRANSPARENT_STATUS = 4096
        private const val FLAG_NO_TOOLBAR = 1048576

        /**
         * Names the target activity by a class-name string rather than a Class reference. The
         * bundle is merged after the two keys, so a bundle holding a fragment or theme key
         * overrides them.
         */
        fun createIntent(target: Class<out Fragment>, bundle: Bundle?, theme: Int): Intent {
            val i = Intent()
            i.component = ComponentName(CommonApplication.getInstance(), "com.ss.berris.terminal.TerminalActivity")
            i.putExtra(EXTRA_FRAGMENT, target.name)
            i.putExtra(EXTRA_THEME, theme)

            if (bundle != null) {
                i.putExtras(bundle)
            }
            return i
        }

        fun startTerminal(context: Context, target: Class<out Fragment>, bundle: Bundle?, theme: Int) {
            context.startActivity(BaseTerminalActivity.createIntent(target, bundle, theme))
        }

        /**
         * Puts the same extras as createIntent, but launches the given activity subclass from the
         * caller's context instead of the fixed class name.
         */
        fun startTerminalFor(context: Context, activityClass: Class<out BaseTerminalActivity>,
                                     target: Class<out Fragment>, bundle: Bundle?, theme: Int) {

            val intent = Intent(context, activityClass)
            intent.putExtra(BaseTerminalActivity.EXTRA_FRAGMENT, target.name)
            intent.putExtra(BaseTerminalActivity.EXTRA_THEME, theme)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }
}
