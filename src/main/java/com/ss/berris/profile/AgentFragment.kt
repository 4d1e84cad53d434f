/*
 * Shows a profile panel: the user's avatar and name, how many installed activities answer the
 * "com.ss.aris.start" action, stored points, and an experience total turned into a level and a
 * progress bar. onViewCreated loads the user, registers with the default EventBus, opens the
 * preferences and configurations, then calls refreshViews, which chains countAgents, updateBadges
 * and calculateExp into the level math. Login events from the bus rebind the user and run any
 * callback left by signInThen. Subclasses hook in through onAgentsCounted, onUserLoggedIn,
 * bindUser, updateBadges and refreshViews.
 */
package com.ss.berris.profile

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.text.ClipboardManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.hack.launcher.beth.R
import com.ss.aris.open.pipes.ExecutionStatistics
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.impl.AppPrefs
import com.ss.berris.launcher.HomeLauncherChecker
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.WrapImageLoader
import com.ss.common.base.BaseFragment
import com.ss.views.ProgressLineView

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class AgentFragment : BaseFragment() {

    /**
     * Single-bit masks that updateBadges ORs into badges and hasBadge tests.
     */
    val FLAG_LEVEL_1 = 0x01
    val FLAG_LEVEL_2 = 0x02
    val FLAG_HOME = 0x04
    val FLAG_PREMIUM = 0x08
    val FLAG_VIP = 0x10
    val FLAG_SHARED = 0x20

    lateinit var userManager: UserManager
    var user: UserInfo? = null
        private set
    /**
     * Bit set of earned FLAG_ masks; updateBadges only ever adds bits to it.
     */
    private var badges = 0
    var points = 0
    var level = 0
        private set

    lateinit var bPref: AppPrefs
    lateinit var configurations: InternalConfigs

    /**
     * Set by signInThen and run at most once, by the next login event that carries a user.
     */
    private var loginCallback: (() -> Unit)? = null

    protected fun hasBadge(badge: Int): Boolean {
        // Kotlin's infix and binds tighter than ==, so this is true only when every bit of the
        // mask is set.
        return badges and badge == badge
    }

    private fun countAgents(): Int {
        val mainIntent = Intent("com.ss.aris.start")
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT)
        val activities = context.packageManager.queryIntentActivities(mainIntent, 0)
        // Subclasses receive the full resolved list, though only its size is returned.
        onAgentsCounted(activities)
        return activities.size
    }

    private fun calculateExp(appCount: Int, badges: Int): Int {
        var res = 0
        // Sum of 5 per configuration, the execution statistics' exp, 50 per agent and 100 per
        // badge; for example 4 configurations, exp 30, 3 agents and 2 badges give 20 + 30 + 150 +
        // 200 = 400.
        res += configurations.size() * 5
        val exp = ExecutionStatistics.getInstance(context).exp()
        // Logs only the configuration share, since exp is added afterwards.
        logDebug("exp: $res, $exp")
        res += exp
        res += appCount * 50
        res += badges * 100
        return res
    }

    // lowest level whose required experience reaches the given progress
    private fun levelFor(progress: Int): Int {
        var i = 1
        while (true) {
            // Returns at the first threshold at or above progress, so 0 or less gives level 1 and
            // 400 gives level 4.
            if (expForLevel(i) >= progress) {
                return i
            }
            i++
        }
    }

    // experience required to reach the given level
    private fun expForLevel(level: Int): Int {
        // Truncated cubic curve: level 1 needs 56, level 2 needs 150, level 3 needs 285, level 4
        // needs 467.
        return (20 * (0.04 * (level * level * level) + 0.8 * (level * level) + 2 * level)).toInt()
    }

    private fun expForNextLevel(exp: Int): Int {
        var i = 1
        while (true) {
            val target = i + 1
            val ex = expForLevel(i)
            // Strictly greater, unlike levelFor: at exactly 285 the level is 3 but the next target
            // is 467.
            if (ex > exp) {
                return ex
            }
            i = target
        }
    }

    /**
     * Returns how many conditions hold in this call, which can be fewer than the bits already in
     * badges; a null agents count skips both collection badges.
     */
    open fun updateBadges(agents: Int? = null): Int {
        var result = 0

        agents?.let {
            // 8 or more agents pass both this and the next check, adding two to the result.
            if (it >= 3) {
                result++
                badges = badges or FLAG_LEVEL_1
            }

            if (it >= 8) {
                result++
                badges = badges or FLAG_LEVEL_2
            }
        }

        val lm = HomeLauncherChecker(context)
        if (lm.getDefaultHomeStatus() == 1) {
            result++
            badges = badges or FLAG_HOME
        }

        if (bPref.isProAccess()) {
            result++
            badges = badges or FLAG_PREMIUM
        }

        if (bPref.isPremiumVip()) {
            result++
            badges = badges or FLAG_VIP
        }

        if (bPref.hasShared()) {
            result++
            badges = badges or FLAG_SHARED
        }

        return result
    }

    private fun copyToClipboard(string: String) {
        // Below API 11 only the older text clipboard exists; newer versions take a plain-text
        // ClipData.
        if (Build.VERSION.SDK_INT < 11) {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.text = string
        } else {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            val clip = ClipData.newPlainText("text label", string)
            clipboard.primaryClip = clip
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the register in onViewCreated, so events reach the fragment only while it has
        // a view.
        EventBus.getDefault().unregister(this)
    }

    open fun onUserLoggedIn(userInfo: UserInfo) {

    }

    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        user = event.user
        // A null user in the event rebinds the signed-out placeholders.
        bindUser(user)

        user?.let {
            onUserLoggedIn(it)

            loginCallback?.invoke()
            // Cleared after running so a later login does not repeat it.
            loginCallback = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        userManager = UserManager(context)
        user = userManager.user
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)
        // bPref and configurations are lateinit and read by updateBadges and calculateExp, so they
        // must be assigned before refreshViews.
        bPref = AppPrefs(context)
        configurations = InternalConfigs(context, context.packageName)
        points = bPref.getPoints()

        refreshViews()
    }

    open fun bindUser(userInfo: UserInfo?) {
        userInfo?.let {
            WrapImageLoader.getInstance().displayImage(it.profilePic, R.drawable.ic_contact,
                    requireView().findViewById<ImageView>(R.id.agent_profile))
            val tvNickName = requireView().findViewById<TextView>(R.id.agent_name)
            tvNickName.text = it.nickName
            // The agent_level view holds the invitation code; the signed-out branch leaves it
            // alone and refreshViews sets it afterwards.
            requireView().findViewById<TextView>(R.id.agent_level).text = it.invitationCode
        } ?: run {
            requireView().findViewById<ImageView>(R.id.agent_profile).setImageResource(R.drawable.ic_contact)
            requireView().findViewById<TextView>(R.id.agent_name).setText(R.string.login)
        }
    }

    fun signInThen(run: () -> Unit) {
        // A second call before login replaces the earlier callback.
        loginCallback = run
        LoginActivity.start(context, false)
    }

    open fun refreshViews() {
        bindUser(user)

        val agents = countAgents()
        val badgeCount = updateBadges(agents)
        val totalExp = calculateExp(agents, badgeCount)

        requireView().findViewById<TextView>(R.id.agent_collections_tv).text = agents.toString()
        requireView().findViewById<ProgressLineView>(R.id.agent_collections_progressView).setProgress(agents)

        requireView().findViewById<TextView>(R.id.agent_points_tv).text = points.toString()
        requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView).setProgress(points)

        level = levelFor(totalExp)
        val nextLevelExp = expForNextLevel(totalExp)
        requireView().findViewById<TextView>(R.id.agent_exp_tv).text = totalExp.toString()
        // Percent of the next threshold itself, not of the gap from the current one: 400 of 467
        // shows 85. nextLevelExp is at least 56, so this never divides by zero.
        requireView().findViewById<ProgressLineView>(R.id.agent_exp_progressView).setProgress((totalExp.toFloat() / nextLevelExp * 100).toInt())

        requireView().findViewById<LinearLayout>(R.id.agent_info_group).setOnClickListener {
            // Signed in, a tap copies the invitation code; signed out, it opens the login screen.
            user?.let {
                copyToClipboard(it.invitationCode)
                Toast.makeText(context, R.string.user_id_copied, Toast.LENGTH_LONG).show()
            } ?: run {
                LoginActivity.start(context)
            }
        }

        val levelTv = requireView().findViewById<TextView>(R.id.agent_level)
        levelTv.text = if (user == null) context.getString(R.string.tap_to_sign_in) else user!!.invitationCode

        requireView().findViewById<ImageView>(R.id.btn_more).setOnClickListener {
            TerminalActivity.start(context, UserProfileFragment::class.java, 0x100010)
        }
    }

    open fun onAgentsCounted(activities: List<ResolveInfo>) {

    }
}
