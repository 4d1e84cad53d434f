/*
 * Runs the screen where a user earns points by watching ads. Each earned reward adds points, plays
 * a counting animation and unlocks rows in a list of privilege levels. A tap or a timer goes
 * onEarnButtonClick → loadRewardAd → loadRewardedVideo or loadInterstitialAd. A completed ad calls
 * onRewardEarned, which either spins the lucky wheel (if its dialog is open) or grants a flat 10
 * points through grantRewardPoints. grantRewardPoints then calls animatePoints, whose callback
 * shows a level unlock, a premium dialog or an encouraging dialog. The steps share state through
 * the inherited points, rewardCount, rewardPending, shownLevels and the wheel fields. On view
 * destruction the screen uploads any change in points and releases the ad objects.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.helpers.Rotate3dAnimation
import animation.helpers.SimpleAnimatorListener
import billing.BillingEvents
import billing.EarnPointActivity
import billing.EventLogs
import billing.PurchaseDialog
import com.bluehomestudio.luckywheel.LuckyWheel
import com.bluehomestudio.luckywheel.WheelItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import indi.shinado.piping.utils.DisplayUtil
import com.hack.launcher.beth.R
import com.ss.aris.KeyboardConfig
import com.ss.aris.ThemeConfig
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.events.InitTextEvent
import com.ss.arison.events.KeyboardBackgroundEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.EarnPointEvent
import com.ss.berris.PurchaseManager
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.AdManager
import com.ss.berris.analytics.AdEventLogger
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigDialog
import com.ss.berris.configs.ConfigInputDialog
import com.ss.berris.configs.ConfigItem
import com.ss.berris.configs.values.BoolFlag
import com.ss.berris.configs.values.IntIndex
import com.ss.berris.configs.values.IntLimit
import com.ss.berris.configs.values.IntSetting
import com.ss.berris.dialog.ActionDialog
import com.ss.berris.flags.BooleanPair
import com.ss.berris.impl.AppConfig
import com.ss.berris.launcher.ShareHelper
import com.ss.berris.profile.AgentFragment
import com.ss.berris.profile.reward.RewardEntry
import com.ss.berris.saas.LCObject
import com.ss.common.ads.AdProvider
import com.ss.common.ads.InterstitialAd
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener
import com.ss.common.utils.RandomUtil
import com.ss.views.NumberAnimTextView
import com.ss.views.ProgressLineView
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import promo.SocialLinks
import org.greenrobot.eventbus.EventBus
import analytics.RemoteConfigManager

class EarnPointsFragment : AgentFragment() {

    companion object {
        /**
         * Puts the entry label under "from", where onViewCreated reads it, then opens
         * EarnPointActivity to host this fragment class with that bundle and the given request
         * code.
         */
        fun start(context: Context, from: String) {
            val bundle = Bundle()
            bundle.putString("from", from)
            EarnPointActivity.start(context, EarnPointsFragment::class.java, bundle, 1048592)
        }
    }

    /**
     * Set in onViewCreated from the arguments, falling back to the string "null". It is the middle
     * part of every event name logged here, in the form "f_<from>_<event>".
     */
    lateinit var from: String
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    /**
     * Set only when the user taps login in the login prompt. bindUser then shows a "points
     * recorded" dialog that closes the screen, instead of reloading points.
     */
    private var showRecordedDialog = false
    /**
     * Becomes true once a lucky wheel spin has paid out. consumesBackPress then stops offering the
     * wheel.
     */
    private var rewarded = false
    /**
     * Points as they were on entering the screen. uploadPoints skips the server write when the
     * total still equals this.
     */
    private var lastSavedPoints = 0
    /**
     * Set by the premium dialog's OK button. onResume shows the ads-removed dialog once and clears
     * it.
     */
    private var adsRemovedPending = false
    /**
     * True from loadRewardAd until an ad closes. While it is true, grantRewardPoints holds back
     * the "one step to go" dialog.
     */
    private var rewardPending = false
    /**
     * Rewards earned during this visit. It drives the login prompt (at 2 or more), the lucky draw
     * offer, the purchase prompt interval and the log line sent on destroy.
     */
    private var rewardCount = 0

    init {
        // the value is read, but not kept
        RemoteConfigManager().getInt(RemoteConfigManager.pointsGoalKey)
    }

    /**
     * Points at which premium is granted in grantRewardPoints. It is read from remote config, but
     * onViewCreated overrides it to 100 when widgets are not locked.
     */
    var pointsCap: Int = RemoteConfigManager().getInt(RemoteConfigManager.goldToPremiumKey)
        private set
    /**
     * Both wheel fields are non-null only while the wheel dialog is open. onRewardEarned checks
     * luckyWheel to choose between a spin and the flat 10 points.
     */
    private var luckyDrawDialog: Dialog? = null
    private var luckyWheel: LuckyWheel? = null
    /**
     * Assigned in onViewCreated before any animation. animatePoints and animateLevelUnlock use it
     * to scroll to a level's row.
     */
    lateinit var layoutManager: LinearLayoutManager

    /**
     * Resource ids for one privilege row. A list id of 0 means that line is hidden in the row.
     */
    private class PrivilegeItem(val levelRes: Int, val titleRes: Int, val list1Res: Int, val list2Res: Int, val list3Res: Int, val imageRes: Int, val applyRes: Int)

    /**
     * Adapter positions drawn as unlocked. Level L unlocks positions 0 to L-1, so points 60 (level
     * 2) unlocks rows 0 and 1.
     */
    val shownLevels = HashSet<Int>()

    fun setLastAdTime(time: Long) {}

    /**
     * Shows the prompt only once at least two rewards were earned and no user is signed in. It
     * returns true so the back press is consumed. Cancelling the prompt finishes the activity.
     */
    private fun showLoginPrompt(): Boolean {
        if (rewardCount >= 2 && user == null) {

            val dialog = Dialog(context!!, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_login_to_collect_points)
            dialog.setOnCancelListener { activity?.finish() }
            dialog.show()

            // The flag makes the next bindUser, after login, confirm that the points were kept.
            dialog.findViewById<View>(R.id.btn_login).setOnClickListener {
                showRecordedDialog = true
                LoginActivity.start(context, true)
                dialog.dismiss()
            }

            return true
        }

        return false
    }

    private fun configureLuckyWheel() {
        // Disables the wheel's Go button so it cannot be pressed while the wheel spins.
        luckyDrawDialog?.findViewById<View>(R.id.btn_go)?.isEnabled = false
        // Segments 0 to 6 each appear twice and segment 7 once, so a pick over these 15 entries
        // favours the other segments over segment 7.
        val wheelIndexes = arrayOf(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7)
        val index = RandomUtil.nextInt(wheelIndexes.size, 0)
        // Coin values by segment, in the same order as the wheel items built in
        // showLuckyDrawDialog. Target 5 gives 25 coins and target 7 gives 50.
        val coins = arrayOf(10, 15, 10, 15, 10, 25, 10, 50)
        val target = wheelIndexes[index]
        val targetCoins = coins[target]

        luckyWheel!!.rotateWheelTo(target)
        // Runs when the wheel stops. It pays the prize, marks the wheel as used, then dismisses
        // the dialog and clears both fields so later rewards take the flat 10-point path.
        luckyWheel!!.setLuckyWheelReachTheTarget {

            logLuckyDraw("rewarded")
            grantRewardPoints(targetCoins)
            rewarded = true
            luckyDrawDialog?.dismiss()
            luckyWheel = null
            luckyDrawDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        from = arguments?.getString("from") ?: "null"

        EventLogs.sender.log(context, "f_" + from + "_show")

        // Records lastSavedPoints before anything can change points, and may auto-start an ad or
        // show the first-visit explanation.
        onScreenEnteredPoints()

        val level = levelFor(points)

        // Marks the rows unlocked at entry. With 20 points the level is 1, so only row 0 starts
        // unlocked.
        for (i in 0 until level) {
            shownLevels.add(i)
        }

        val items = arrayListOf(
                PrivilegeItem(
                        R.string.level_1,
                        R.string.level_1_privilege_desc,
                        R.string.title_config_choose_wallpaper,
                        R.string.title_config_init_text,
                        R.string.title_config_text_color,
                        R.drawable.demo_config_level_1,
                        R.string.apply
                ),
                PrivilegeItem(
                        R.string.level_2,
                        R.string.level_2_privilege_desc,
                        R.string.title_config_keyboard_style,
                        R.string.title_config_keyboard_background,
                        R.string.title_config_keyboard_button_color,
                        R.drawable.demo_config_level_2,
                        R.string.apply
                ),
                PrivilegeItem(
                        R.string.level_3,
                        R.string.level_3_privilege_desc,
                        R.string.title_config_user_pwd,
                        R.string.title_config_user_auto_lock,
                        0,
                        R.drawable.demo_config_level_3,
                        R.string.apply
                )
        )

        // Adds a fourth, widget-unlock row only when the resource flag is set; otherwise premium
        // arrives at 100 points instead of the remote value.
        val isWidgetLocked = context!!.resources.getBoolean(R.bool.isWidgetLocked)

        if (isWidgetLocked) {
            items.add(PrivilegeItem(
                    R.string.level_4,
                    R.string.level_4_privilege_desc,
                    0,
                    0,
                    0,
                    R.drawable.banner_unlock_widget,
                    R.string.go
            ))
        } else
            pointsCap = 100


        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = this.layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = object : BaseQuickAdapter<PrivilegeItem, BaseViewHolder>(R.layout.item_config_privilege, items) {

            override fun convert(helper: BaseViewHolder, item: PrivilegeItem) {

                helper.setText(R.id.config_privilege_level, item.levelRes)
                helper.setText(R.id.config_privilege_title, item.titleRes)
                if (item.list1Res != 0)
                    helper.setText(R.id.config_privilege_list_1, item.list1Res)
                if (item.list2Res != 0)
                    helper.setText(R.id.config_privilege_list_2, item.list2Res)
                if (item.list3Res != 0)
                    helper.setText(R.id.config_privilege_list_3, item.list3Res)
                helper.setImageResource(R.id.config_privilege_image, item.imageRes)

                // Chooses the unlocked or locked look from shownLevels by adapter position, so
                // rows only change when they are bound again.
                if (shownLevels.contains(helper.adapterPosition)) {
                    helper.setTextColor(R.id.config_privilege_level, this@EarnPointsFragment.context!!.resources.getColor(R.color.blue))
                    helper.setVisible(R.id.config_privilege_layer, false)
                    helper.setVisible(R.id.btn_apply, true)
                } else {
                    helper.setTextColor(R.id.config_privilege_level, this@EarnPointsFragment.context!!.resources.getColor(R.color.white_trans))
                    helper.setVisible(R.id.config_privilege_layer, true)
                    helper.setVisible(R.id.btn_apply, false)
                }

                helper.setText(R.id.btn_apply, item.applyRes)
                // The apply button dispatches by row position, which must match the order of the
                // items above.
                helper.setOnClickListener(R.id.btn_apply) {

                    handlePrivilegeAction(helper.adapterPosition)
                }

                // Hides list lines whose id is 0: level 3's third line and all of level 4's lines.
                helper.setVisible(R.id.config_privilege_list_1, item.list1Res != 0)
                helper.setVisible(R.id.config_privilege_list_2, item.list2Res != 0)
                helper.setVisible(R.id.config_privilege_list_3, item.list3Res != 0)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).setOnClickListener { onEarnButtonClick() }
    }

    override fun bindUser(user: UserInfo?) {
        // After a login started from the prompt, the user sees a confirmation instead of a plain
        // points refresh.
        if (showRecordedDialog) {
            val dialog = ActionDialog(context)
            dialog.setIcon(R.drawable.ic_done)
            dialog.setTitleText(R.string.points_recorded)
            dialog.setContent(R.string.points_recorded_content)
            dialog.setButton(R.string.ok)

            dialog.setOnDismissListener { activity?.finish() }
            dialog.show()
        } else {

            // Without the login flag, a signed-in user's stored points replace the local value.
            if (user != null) points = user.getPoints(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earn_points, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Logs how many rewards this visit earned, as "f_<from>_<rewardCount>".
        EventLogs.sender.log(context, "f_" + from + "_" + rewardCount)

        uploadPoints()

        // The interstitial is destroyed and dropped; the rewarded ad is destroyed with the
        // context.
        interstitialAd?.destroy()
        interstitialAd = null

        rewardedAd?.destroy(context)

    }

    /**
     * Skips the write when there is no user, when the id is null or empty (the "!= false" check is
     * true for both) or when points are unchanged since entry. It then writes the value from
     * putPoints into the user's "Users" record. Success and failure are only logged.
     */
    private fun uploadPoints() {
        if (user == null
                || user!!.id?.isEmpty() != false || lastSavedPoints == points)
            return

        val data = user!!.putPoints(context, points)

        logDebug("updating points: $data")

        val lcObject = LCObject()
        lcObject.setName("Users")
        lcObject.setObjectId(user!!.id)
        lcObject.put("points", data)
        lcObject.save(object : ISucceedCallback {
            override fun onFail(reason: String) {
                logDebug("failed: $reason")
            }

            override fun onSucceed(msg: String) {
                logDebug("points updated")
            }
        })

    }

    /**
     * Levels step at 20 and then every 50 points: 19→0, 20→1, 49→1, 50→2, 100→3, 150→4. These
     * match the targets in getNextPointsTarget.
     */
    private fun levelFor(points: Int): Int {
        if (points < 20)
            return 0
        else {
            return 1 + points / 50
        }

    }

    private fun onScreenEnteredPoints() {

        lastSavedPoints = points

        val last = bPref.getLastRewardVideoWatchMs()

        // With the remote flag on, an ad request starts 200 ms after entry. Otherwise the
        // explanation dialog appears on the first visit only.
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.enableLoadRewardOnStartKey)) {
            Handler().postDelayed({ onEarnButtonClick() }, 200)
        } else {

            if (configurations.isFirstTimeUsing("display_earn_points_instructions")) {
                showEarnPointsExplain()
            }
        }
    }

    /**
     * Returns false and shows nothing for level 4 or above; otherwise level indexes the four-entry
     * image and text arrays. isNext picks "well done" text, while the other branch formats
     * nextPoints into "one step to go" text. extraMessage, when given, is placed above the text
     * with a break. Go logs a click and asks for another ad.
     */
    private fun showEncouragingDialog(level: Int, isNext: Boolean = true, nextPoints: Int = 0, extraMessage: String? = null): Boolean {

        if (level >= 4)
            return false

        val subEvent = if (isNext) "EC_Next" else "EC"

        EventLogs.sender.log(context, "${subEvent}_${level}_display")

        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()

        // Row images by level 0 to 3, the same images the privilege list uses.
        val image = arrayOf(R.drawable.demo_config_level_1, R.drawable.demo_config_level_2, R.drawable.demo_config_level_3, R.drawable.banner_unlock_widget)

        val text: String

        if (isNext) {
            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.well_done)

            val contentArray = arrayOf(0, R.string.encouraging_level_1, R.string.encouraging_level_2, R.string.encouraging_level_3)
            text = getString(contentArray[level])
        } else {

            dialog.findViewById<TextView>(R.id.encouraging_title).setText(R.string.one_step_to_go)

            val contentArray = arrayOf(R.string.one_step_to_go_level_0, R.string.one_step_to_go_level_1, R.string.one_step_to_go_level_2, R.string.one_step_to_go_level_3)
            text = getString(contentArray[level], nextPoints)
        }

        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(image[level])
        dialog.findViewById<TextView>(R.id.encouraging_content).text =
                if (extraMessage == null)
                    Html.fromHtml(text)
                else
                    Html.fromHtml(extraMessage + "<br>" + text)

        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            EventLogs.sender.log(context, "${subEvent}_${level}_click")
            onEarnButtonClick()
            dialog.dismiss()
        }

        return true

    }

    /**
     * Fallback used when applyPendingConfig's encouraging dialog is refused. Its button closes the
     * whole screen.
     */
    private fun showThemeAppliedDialog() {

        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_encouraging)
        dialog.show()


        dialog.findViewById<ImageView>(R.id.encouraging_image).setImageResource(R.drawable.demo_config_level_1)
        dialog.findViewById<TextView>(R.id.encouraging_content).setText(R.string.theme_applied)

        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            dialog.dismiss()
            activity?.finish()
        }

    }

    /**
     * Each preset passes a style index plus raw ARGB ints for the text and button colors. Done
     * closes the dialog without changing anything.
     */
    private fun showKeyboardDialog() {
        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_keyboards)
        dialog.show()

        dialog.findViewById<View>(R.id.keyboard_blue).setOnClickListener {
            applyKeyboardConfig(true, 5, -870558209, -3881788)
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.keyboard_green).setOnClickListener {
            applyKeyboardConfig(true, 2, -195903211, -11287530)
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.keyboard_red).setOnClickListener {
            applyKeyboardConfig(true, 0, -188678144, -9737365)
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.keyboard_yellow).setOnClickListener {
            applyKeyboardConfig(true, 3, -188632533, -883862500)
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.config_btn_done).setOnClickListener { dialog.dismiss() }
    }

    /**
     * Stores each keyboard setting and then posts it on the EventBus wrapped in its own type, so
     * subscribers can tell the four values apart. Afterwards it shows the points still needed: at
     * 60 points the target is 100, so it shows level 2 with 40 to go.
     */
    private fun applyKeyboardConfig(displaySymbols: Boolean, keyboardStyle: Int, textColor: Int, buttonColor: Int) {

        configurations.displaySymbols = displaySymbols
        EventBus.getDefault().post(BoolFlag(displaySymbols))

        configurations.keyboardStyle = keyboardStyle
        EventBus.getDefault().post(IntIndex(keyboardStyle))

        configurations.keyboardTextColor = textColor
        EventBus.getDefault().post(IntLimit(textColor))

        configurations.keyboardButtonColor = buttonColor
        EventBus.getDefault().post(IntSetting(buttonColor))

        val diff = getNextPointsTarget() - points
        showEncouragingDialog(levelFor(points), false, diff, context!!.getString(R.string.keyboard_theme_applied))
    }

    /**
     * First-visit explanation; its Go button starts an ad request at once.
     */
    private fun showEarnPointsExplain() {
        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_points_explain)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_go).setOnClickListener {
            onEarnButtonClick()
            dialog.dismiss()
        }
    }

    //return true if handled
    override fun consumesBackPress(): Boolean {

        // The login prompt takes priority over the wheel, so a signed-out user with two rewards is
        // asked to log in first.
        if (showLoginPrompt())
            return true

        val targetLuckLevels = RemoteConfigManager().getInt(RemoteConfigManager.numberToLuckyDrawKey)

        // Offers the wheel while points are under 150, no spin has paid out and rewardCount is
        // within the remote limit. With a limit of 1 it is offered at counts 0 and 1.
        if (points < 150 && !rewarded && rewardCount <= targetLuckLevels) {
            showLuckyDrawDialog()
            return true
        }

        // With no rewards this visit, an "ep0" event may be posted. After any reward, an "eptrue"
        // event may be posted. Each depends on its own remote flag.
        if (rewardCount == 0) {

            if (RemoteConfigManager().getBoolean(RemoteConfigManager.shouldDisplayAdNotEarningPtsKey)) {
                BillingEvents.eventLogger.logEvent(context, "EPEvent", "send")
                EventBus.getDefault().post(EarnPointEvent("ep0"))
            }

        } else {
            if (RemoteConfigManager().getBoolean(RemoteConfigManager.alwaysDisplayAdOnEarningPtsKey)) {
                BillingEvents.eventLogger.logEvent(context, "EPEvent", "send2")
                EventBus.getDefault().post(EarnPointEvent("eptrue"))
            }
        }

        // False lets the back press proceed normally.
        return false

    }

    /**
     * Builds eight wheel segments whose prize order must match the coins array in
     * configureLuckyWheel. Cancelling logs, may post "lkc" and finishes the activity. Go disables
     * itself, shows the spinner and requests an ad. The spin happens only later, when
     * onRewardEarned finds luckyWheel set.
     */
    private fun showLuckyDrawDialog() {

        logLuckyDraw("show")

        val bitmap_10 = BitmapFactory.decodeResource(context!!.resources, R.drawable.coin_10)
        val bitmap_15 = BitmapFactory.decodeResource(context!!.resources, R.drawable.coin_15)
        val bitmap_25 = BitmapFactory.decodeResource(context!!.resources, R.drawable.coin_25)
        val bitmap_50 = BitmapFactory.decodeResource(context!!.resources, R.drawable.coin_50)

        val data = listOf(
                WheelItem(Color.parseColor("#ffdc99"), bitmap_10),
                WheelItem(Color.parseColor("#ffcd6e"), bitmap_15),

                WheelItem(Color.parseColor("#ffdc99"), bitmap_10),
                WheelItem(Color.parseColor("#ffcd6e"), bitmap_15),

                WheelItem(Color.parseColor("#ffdc99"), bitmap_10),
                WheelItem(Color.parseColor("#ffbc3d"), bitmap_25),

                WheelItem(Color.parseColor("#ffdc99"), bitmap_10),
                WheelItem(Color.parseColor("#ffab0d"), bitmap_50))

        luckyDrawDialog = Dialog(context!!, R.style.MGDialog)

        luckyDrawDialog!!.setOnCancelListener {
            logLuckyDraw("cancel")

            if (RemoteConfigManager().getBoolean(RemoteConfigManager.shouldDisplayAdNotEarningPtsKey)) {
                BillingEvents.eventLogger.logEvent(context, "EPEvent", "send")
                EventBus.getDefault().post(EarnPointEvent("lkc"))
            }

            activity?.finish()
        }

        luckyDrawDialog!!.setContentView(R.layout.dialog_earn_points_wheel)
        luckyDrawDialog!!.show()
        luckyWheel = luckyDrawDialog!!.findViewById(R.id.luckyWheel)
        luckyWheel!!.addWheelItems(data)

        val btn = luckyDrawDialog!!.findViewById<View>(R.id.btn_go)
        btn.setOnClickListener {

            logLuckyDraw("go")

            btn.isEnabled = false

            luckyDrawDialog!!.findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

            onEarnButtonClick()
        }
    }

    private fun loadRewardAd() {
        // Set before either path, so a reward granted while an ad is pending skips the encouraging
        // dialog.
        rewardPending = true

        // Uses an interstitial when bPref reports a nonzero alternate type and the remote
        // video-only flag is off. Otherwise it uses a rewarded video.
        if (bPref.alternateRewardedType() != 0
                && !RemoteConfigManager().getBoolean(RemoteConfigManager.useVideoForRewardOnlyKey)) {
            loadInterstitialAd()
        } else {
            loadRewardedVideo()
        }
    }

    private fun onEarnButtonClick() {

        val every = RemoteConfigManager().getInt(RemoteConfigManager.showTiredOfVideosIntervalKey)
        val showTooMany = RemoteConfigManager().getBoolean(RemoteConfigManager.showTiredOfVideosKey)

        // The purchase prompt appears whenever rewardCount is a multiple of the interval,
        // including 0. With an interval of 3 it shows before rewards 1, 4, 7 and so on. The ad
        // still loads unless the purchase result is a single or VIP purchase.
        if (showTooMany && rewardCount % every == 0) {

            PurchaseDialog.purchase(this.activity!!, "tooManyVideos") { state ->
                if (state != PurchaseManager.PurchaseState.PURCHASED_SINGLE && state != PurchaseManager.PurchaseState.PURCHASED_VIP) {
                    loadRewardAd()
                }
            }
        } else {
            loadRewardAd()
        }
    }

    private fun loadInterstitialAd() {

        EventLogs.sender.log(context, "f_" + from + "_loadInterstitial")

        // The button stays disabled and the spinner visible until the listener reports an error or
        // a load.
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_earn_point).visibility = View.VISIBLE

        val index = AdManager.helper.adType

        val logger = AdEventLogger(context)
        val adName = AdManager.getAdId(context!!, index)
        // The listener is attached only when the provider returns an ad; the returned ad is kept
        // so onDestroyView can destroy it.
        interstitialAd = AdProvider.provideInterstitial()?.also {
            it.load(this.activity!!, adName)
            logger.logLoadByIndex(index)

            logDebug("loading ad....")

            it.setListener(object : InterstitialAd.InterstitialAdListener {

                override fun onError(msg: String) {
                    EventLogs.sender.log(context, "f_" + from + "_loadInterstitialError")
                    logger.logErrorByIndex(index, msg)

                    // On error, only the button and spinner are restored; no reward and no retry
                    // follow.
                    resetLuckyWheelState()
                }

                override fun onLoaded(ad: InterstitialAd) {

                    resetLuckyWheelState()

                    EventLogs.sender.log(context, "f_" + from + "_loadInterstitialSucceed")

                    logger.logSucceedByIndex(index)
                    logger.logCallShowMethodByIndex(index)

                    ad.show(object : InterstitialAd.InterstitialAdEvents {

                        // Set when the ad is shown and read when it closes. A close after a show
                        // grants the reward; a close without one is logged as a cancel.
                        private var clicked = false

                        override fun onAdClicked(ad: InterstitialAd) {
                            logDebug("adClicked")
                            logger.logClickByIndex(index)
                        }

                        override fun onAdClosed() {
                            logDebug("adClosed")
                            // Clearing this before onRewardEarned lets grantRewardPoints show the
                            // follow-up dialog.
                            rewardPending = false
                            if (clicked) {
                                clicked = false
                                onRewardEarned()
                            } else {
                                EventLogs.sender.log(context, "f_" + from + "_cancel")
                                onAdCancelled()
                            }
                        }

                        override fun onAdShown(ad: InterstitialAd) {
                            logDebug("adShow")
                            EventLogs.sender.log(context, "f_" + from + "_interstitialShow")

                            setLastAdTime(System.currentTimeMillis())

                            clicked = true
                            logger.logDisplayByIndex(index)
                        }
                    })

                }
            })
        }

    }

    private fun loadRewardedVideo() {
        // Returns at once if the view is gone, since the steps below look up views through
        // requireView.
        if (isViewDestroyed())
            return

        // When ads are skipped, the reward is granted at once with no ad shown.
        if (AppConfig.shouldSkipAds()) {
            rewardPending = false
            onRewardEarned()
            return
        }

        EventLogs.sender.log(context, "f_" + from + "_loadVideo")

        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = false
        requireView().findViewById<ProgressBar>(R.id.progress_earn_point).visibility = View.VISIBLE

        rewardedAd = AdProvider.provideRewardedVideo()

        val index = AdManager.helper.adType

        val adName = AdManager.getAdId(context!!, index)

        rewardedAd?.load(context, adName, object : RewardedAdListener {

            // Per-request flag: only a close that follows onReward grants points, so closing a
            // video early earns nothing.
            private var rewardGranted: Boolean = false

            override fun onReward(i: Int) {

                setLastAdTime(System.currentTimeMillis())
                logDebug("onRewarded:$i")
                rewardGranted = true
            }

            override fun onVideoStarted() {
                logDebug("onRewardedVideoStarted")
            }

            override fun onAdLoadFailed(i: Int) {
                logDebug("onRewardedVideoAdFailedToLoad:$i")
                EventLogs.sender.log(context, "f_" + from + "_loadRewardedAdFailed")
                // Falls back to an interstitial, which keeps the button disabled and the spinner
                // showing.
                loadInterstitialAd()
            }

            override fun onVideoCompleted() {
                logDebug("onRewardedVideoCompleted")
            }

            override fun onAdClosed() {
                logDebug("onRewardedVideoAdClosed")

                rewardPending = false

                if (rewardGranted) {
                    rewardGranted = false
                    onRewardEarned()
                }

            }

            override fun onAdLoaded() {
                logDebug("onRewardedVideoAdLoaded")

                // Restores the controls before the video shows, so they are usable again when it
                // closes.
                resetLuckyWheelState()

                EventLogs.sender.log(context, "f_" + from + "_showVideo")
                rewardedAd?.show()
            }
        })
    }

    /**
     * Re-enables the screen's button and the wheel's Go button and hides both spinners. The wheel
     * calls are null-aware because its dialog may not exist.
     */
    private fun resetLuckyWheelState() {
        requireView().findViewById<LinearLayout>(R.id.btn_earn_points).isEnabled = true
        requireView().findViewById<ProgressBar>(R.id.progress_earn_point).visibility = View.GONE

        luckyDrawDialog?.findViewById<View>(R.id.btn_go)?.isEnabled = true
        luckyDrawDialog?.findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
    }

    private fun onAdCancelled() {

    }

    private fun onRewardEarned() {
        // Counted before the branch, so the login prompt and the purchase interval see the new
        // total.
        rewardCount += 1
        // An open wheel turns the reward into a spin whose prize comes from configureLuckyWheel;
        // otherwise the reward is 10 points.
        if (luckyWheel != null)
            configureLuckyWheel()
        else
            grantRewardPoints(10)
    }

    private fun grantRewardPoints(target: Int) {
        // The level before the change is kept so the level after the animation can be compared
        // with it.
        val beforeLevel = levelFor(points)

        EventLogs.sender.log(context, "f_" + from + "_getRewards")

        // bPref.addPoints returns the new total, which replaces points. The total is then posted
        // as a RewardEntry and, for a signed-in user, saved through userManager.
        points = bPref.addPoints(target)
        EventBus.getDefault().post(RewardEntry(points))

        if (user != null) {
            userManager.updatePoints(user!!.putPoints(context, points))
        }

        logDebug("on rewarded")

        animatePoints(points, true) {

            // Reaching the cap posts BooleanPair(true) and offers the premium dialog.
            if (points >= pointsCap) {
                EventBus.getDefault().post(BooleanPair(true))
                showBecomePremiumDialog()
            }

            val afterLevel = levelFor(points)
            // A level change unlocks its row, e.g. 45 + 10 = 55 moves level 1 to 2 and animates
            // row 1. With no change and no ad pending, it shows the points still needed.
            if (afterLevel > beforeLevel) {
                animateLevelUnlock(afterLevel)
            } else {
                if (!rewardPending) {
                    val difference = getNextPointsTarget() - points
                    showEncouragingDialog(levelFor(points), false, difference)
                }

            }

        }
    }

    /**
     * Without animation it sets the label, the progress bar and shownLevels at once, then scrolls
     * to the row for the current level. Progress is points out of 150 as a percent, so 75 points
     * draws 50.
     */
    private fun animatePoints(target: Int, anim: Boolean, callback: () -> Unit) {
        if (!anim) {
            requireView().findViewById<TextView>(R.id.agent_points_tv).text = target.toString()
            requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView).setProgress((target / 150.0f * 100).toInt())

            val level = levelFor(target)

            addShownLevels(level)

            layoutManager.scrollToPositionWithOffset(level - 1, 0)

            return
        }

        // The overlay background is faded in over 300 ms from a cleared state. It then types a
        // hint and counts up to the target.
        requireView().findViewById<View>(R.id.number_animation_background).alpha = 0f
        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).text = ""
        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).clearAnimation()
        requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).clearAnimation()
        requireView().findViewById<RelativeLayout>(R.id.number_animation_group).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.number_animation_background)
                .animate().alpha(1f).setDuration(300).setListener(object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator?) {
                        requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).autoType(getString(R.string.your_current_points))
                        requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).animateNumber(target.toString(), object : NumberAnimTextView.OnEndListener {

                            override fun onEnd() {

                                requireView().findViewById<View>(R.id.number_animation_background)
                                        .animate().setDuration(600).setListener(null).alpha(0f).start()

                                val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
                                alphaAnimation.duration = 500L
                                alphaAnimation.fillAfter = true
                                requireView().findViewById<AutoTypeTextView>(R.id.number_hint_tv).startAnimation(alphaAnimation)

                                // Screen positions of the counting number and the points label.
                                // Their difference is the translation that moves the number onto
                                // the label.
                                val xy1 = IntArray(2)
                                requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).getLocationOnScreen(xy1)
                                val xy2 = IntArray(2)
                                requireView().findViewById<TextView>(R.id.agent_points_tv).getLocationOnScreen(xy2)

                                // Over 800 ms the number shrinks to a quarter, fades and slides
                                // onto the label. fillAfter keeps each step's final state.
                                val animationSet = AnimationSet(true)
                                animationSet.interpolator = DecelerateInterpolator()
                                animationSet.duration = 800

                                var animation: Animation = ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f)
                                animation.fillAfter = true
                                animationSet.addAnimation(animation)

                                animation = AlphaAnimation(0.0f, 1.0f)
                                animation.fillAfter = true
                                animationSet.addAnimation(animation)

                                animation = TranslateAnimation(0f, (xy2[0] - xy1[0]).toFloat(), 0f, (xy2[1] - xy1[1]).toFloat())
                                animation.fillAfter = true
                                animationSet.addAnimation(animation)

                                animationSet.setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationRepeat(animation: Animation?) {

                                    }

                                    // Once the number lands, the overlay is hidden and the real
                                    // label and progress are updated. The callback runs only then,
                                    // so follow-up dialogs wait for the animation.
                                    override fun onAnimationEnd(animation: Animation?) {
                                        requireView().findViewById<RelativeLayout>(R.id.number_animation_group).visibility = View.GONE
                                        requireView().findViewById<TextView>(R.id.agent_points_tv).text = target.toString()
                                        requireView().findViewById<ProgressLineView>(R.id.agent_points_progressView).setProgress((target / 150.0f * 100).toInt())

                                        val level = levelFor(target)

                                        // Only the set is updated here; rows show the new state
                                        // when they are next bound, and animateLevelUnlock changes
                                        // the visible row itself.
                                        addShownLevels(level)

                                        callback()
                                    }

                                    override fun onAnimationStart(animation: Animation?) {
                                    }
                                })
                                requireView().findViewById<NumberAnimTextView>(R.id.number_animation_tv).startAnimation(animationSet)
                            }
                        })
                    }
                }
                ).start()
    }

    private fun addShownLevels(level: Int) {
        for (i in 0 until level) {
            shownLevels.add(i)
        }
    }

    /**
     * Positions follow the item order built in onViewCreated. Position 3 exists only when the
     * widget row was added, and it just closes the screen.
     */
    private fun handlePrivilegeAction(index: Int) {
        when (index) {
            0 -> applyPendingConfig()
            1 -> showKeyboardDialog()
            2 -> showUserPwdConfig()
            3 -> activity?.finish()
        }

    }

    /**
     * Applies the ThemeConfig values and, from 50 points (level 2), the KeyboardConfig preset.
     * Each theme color is saved and then broadcast. The wallpaper value is stored through bPref
     * and posted as an InitTextEvent.
     */
    private fun applyPendingConfig() {
        val configs = InternalConfigs(context!!, context!!.packageName)

        val themeConfig = ThemeConfig()

        themeConfig.wallpaper()?.let {
            bPref.setPackageValue(context!!.packageName, it)

            EventBus.getDefault().post(InitTextEvent(it))
        }
        themeConfig.initText()?.let {
            configs.setInitText(it)
        }
        applyThemeColor(configs, ITextureAris.ColorType.BASE, themeConfig.baseColor())
        applyThemeColor(configs, ITextureAris.ColorType.THEME, themeConfig.themeColor())
        applyThemeColor(configs, ITextureAris.ColorType.PIPE, themeConfig.pipeColor())
        applyThemeColor(configs, ITextureAris.ColorType.APP, themeConfig.appColor())
        applyThemeColor(configs, ITextureAris.ColorType.CONTACT, themeConfig.contactColor())

        if (points >= 50) {
            val keyboardConfigs = KeyboardConfig()
            configurations.setKeyboardButtonColor(keyboardConfigs.buttonColor)
            configurations.setKeyboardBackground(keyboardConfigs.background)
            configurations.setKeyboardTextColor(keyboardConfigs.textColor)
            configurations.setInputMethod(keyboardConfigs.inputMethod)
            configurations.setKeyboardStyle(keyboardConfigs.style)
            configurations.setDisplaySymbols(keyboardConfigs.displaySymbols)

            EventBus.getDefault().post(KeyboardBackgroundEvent(keyboardConfigs.inputMethod))
        }

        // At 30 points this asks for level 1's "well done" dialog. At 150 or more the level is 4,
        // the dialog is refused and the theme-applied dialog closes the screen instead.
        val shown = showEncouragingDialog(points / 50 + 1)

        if (!shown) {
            showThemeAppliedDialog()
        }

    }

    /**
     * Persists the color for its type and then posts a TextColorEvent so listeners can repaint.
     */
    private fun applyThemeColor(configurations: InternalConfigs, colorType: ITextureAris.ColorType, color: Int) {
        configurations.setTextColor(colorType, color)
        EventBus.getDefault().post(TextColorEvent(colorType, color))
    }

    private fun showUserPwdConfig() {
        val configDialog = ConfigDialog(context, R.string.title_config_user_pwd)

        configDialog.showConfigs(buildLockConfigs(configDialog.getAdapter()))
    }

    /**
     * The switch starts on when a password is stored, and in that case the two security rows
     * follow it. Turning it on inserts those rows and asks for a password. Turning it off clears
     * the password and removes the two rows after the switch.
     */
    private fun buildLockConfigs(adapter: ConfigAdapter): List<ConfigItem> {
        val pwd = configurations.pwd
        val locked = pwd.length > 0
        val list = arrayListOf(
                ConfigItem(ConfigItem.switchType,
                        R.string.title_config_pwd_enabled,
                        R.string.desc_config_pwd_enabled,
                        locked.toString(),
                        { _: Int, value: String ->

                            val enable = value.toBoolean()
                            if (enable) {
                                insertConfigsAfter(adapter, R.string.title_config_pwd_enabled, buildSecurityConfigs())
                                // needs to pop up dialog for user to type password

                                ConfigInputDialog(context)
                                        .show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd), InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT, { pwd -> configurations.pwd = pwd })
                            } else {
                                configurations.pwd = ""
                                removeConfigsAfter(adapter, R.string.title_config_pwd_enabled, 2)
                            }

                        })
        )
        if (pwd.length > 0) {
            list.addAll(buildSecurityConfigs())
        }

        return list
    }

    /**
     * Finds the first item with the given title and removes the slot after it count times. Each
     * removal shifts the next item up, so a switch at 0 with count 2 removes the original items 1
     * and 2. Nothing happens if the title is absent.
     */
    private fun removeConfigsAfter(adapter: ConfigAdapter, configTitle: Int, count: Int) {
        var index = 0
        for (item in adapter.data) {
            if (item.titleRes == configTitle) {

                (1..count).forEach {
                    adapter.remove(index + 1)
                }
                return
            }
            index++
        }
    }

    /**
     * The password row shows "***" when a password exists and reopens the input dialog on tap. The
     * auto-lock row offers the auto_lock array and stores the chosen string parsed as an Int.
     */
    private fun buildSecurityConfigs(): List<ConfigItem> {
        val pwd = configurations.pwd
        return listOf(
                ConfigItem(ConfigItem.textType,
                        R.string.title_config_user_pwd,
                        R.string.desc_config_user_pwd,
                        if (pwd.length == 0) "" else "***",
                        { _: Int, _: String ->
                            ConfigInputDialog(context)
                                    .show("", R.string.title_config_user_pwd, arrayOf(R.string.desc_config_user_pwd), InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT, { newPwd -> configurations.pwd = newPwd })
                        }),
                ConfigItem(R.string.title_config_user_auto_lock,
                        R.string.desc_config_user_auto_lock,
                        configurations.lockWhenOff.toString(),
                        context!!.resources.getStringArray(R.array.auto_lock),
                        { _: Int, s: String -> configurations.lockWhenOff = (s.toInt()) })
        )
    }

    /**
     * Inserts the whole list directly after the first item whose title matches. Nothing is added
     * if none matches.
     */
    private fun insertConfigsAfter(adapter: ConfigAdapter, configTitle: Int, list: List<ConfigItem>) {
        var index = 0

        for (item in adapter.data) {
            if (item.titleRes == configTitle) {
                adapter.addData(index + 1, list)
                return
            }
            index++
        }
    }

    /**
     * Next threshold above the current points. At 150 or more it stays 150, so callers compute a
     * difference of zero or less.
     */
    private fun getNextPointsTarget(): Int {
        if (points < 20)
            return 20
        else if (points < 50)
            return 50
        else if (points < 100)
            return 100
        else
            return 150
    }

    /**
     * Scrolls to row level-1 first. If that row has no laid-out view yet, it stops after the
     * scroll, and the row shows as unlocked when bound because shownLevels already includes it.
     */
    private fun animateLevelUnlock(level: Int) {
        logDebug("level up -> $level")

        val levelIndex = level - 1
        val row = layoutManager.findViewByPosition(levelIndex)

        layoutManager.scrollToPositionWithOffset(levelIndex, 0)

        if (row == null) {
            return
        }

        val unlockView = row.findViewById<View>(R.id.config_privilege_layer)

        val imgUnlock = unlockView.findViewById<View>(R.id.lock_chain)
        // Lifts the chain 3 dp before it flips.
        imgUnlock.translationY = (DisplayUtil.dip2px(context, -3f)).toFloat()

        // Flips the chain 180° about a pivot at width/1.6 and half the height, starting 200 ms in
        // and lasting 700 ms.
        val animation = Rotate3dAnimation(context,
                0f, 180f,  //start angle & end angle
                imgUnlock.width / 1.6f, imgUnlock.height / 2.0f,
                1f, true)

        animation.fillAfter = true
        animation.startOffset = 200
        animation.duration = 700

        // Types the "level unlocked" message 500 ms after the flip starts, so it runs during the
        // flip.
        Handler().postDelayed({
            unlockView.findViewById<AutoTypeTextView>(R.id.lock_message_tv).typeText(context!!.getString(R.string.level_x_unlocked, level), TypingOption(25), null)
        }, 500)

        imgUnlock.startAnimation(animation)

        // After 1200 ms the lock layer fades out. When it finishes, the title color moves from
        // white to blue and the apply button pops in with an overshoot. The view check comes first
        // because the screen may close during the delay.
        unlockView.animate().alpha(0f).setDuration(300).setStartDelay(1200).setListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {

                if (isViewDestroyed())
                    return

                unlockView.visibility = View.GONE
                val title = row.findViewById<TextView>(R.id.config_privilege_level)
                val anim = ValueAnimator.ofObject(ArgbEvaluator(), Color.WHITE, context!!.resources.getColor(R.color.blue))
                anim.duration = 300
                anim.addUpdateListener { animation -> title.setTextColor(animation.animatedValue as Int) }
                anim.start()

                val button = row.findViewById<View>(R.id.btn_apply)
                button.alpha = 0f
                button.scaleX = 0f
                button.scaleY = 0f
                button.visibility = View.VISIBLE
                button.animate().alpha(1f).scaleX(1f).scaleY(1f).setInterpolator(OvershootInterpolator()).setDuration(350).start()
            }
        }).start()

    }

    /**
     * OK opens the app's store page, marks ads removed in bPref and sets adsRemovedPending, so
     * onResume confirms when the user comes back.
     */
    private fun showBecomePremiumDialog() {

        EventLogs.sender.log(context, "f_" + from + "_premium")

        val dialog = Dialog(context!!, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener(

                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventLogs.sender.log(context, "f_" + from + "_rateUs")

                        ShareHelper.openLink(context, SocialLinks.buildStoreUrl(context!!, context!!.packageName))

                        adsRemovedPending = true
                        bPref.setAdsRemoved(true)

                        dialog.dismiss()
                    }
                }
        )

        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener(

                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                }
        )
    }

    private fun logLuckyDraw(subEvent: String) {
        Analytics.logEvent(context, "LuckyDraw", subEvent)
    }

    override fun onResume() {
        super.onResume()

        // Fires only once after returning from the store link, because the flag is cleared before
        // the dialog is shown.
        if (adsRemovedPending) {
            adsRemovedPending = false
            val dialog = Dialog(context!!, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_ads_removed)
            dialog.show()

            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener(

                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    }
            )
        }

    }

}
