/*
 * Runs a first-use tutorial over the plugins launcher using Spotlight overlays and dialogs.
 * onReady starts the step at the stored tutorial index for users who are not returning, unless the
 * tutorial is disabled. Each step's onEnded callback advances the stored index and calls
 * showTutorialStep again, until the index passes the step array and finishTutorial logs the end.
 * Separately, onInitialized waits 400 ms and then either shows a free-unlock dialog or offers to
 * set the default home, and locks the plugins either way. displayResult fires a one-time
 * instant-run spotlight, and an EventBus handler highlights the plugin view with id 19.
 */
package com.ss.arison.a3is

import analytics.RemoteConfigManager
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.ColorIds
import com.ss.arison.LayoutIds
import com.ss.arison.StringIds
import com.ss.arison.ViewIds
import com.ss.arison.multiple.BasePluginsLauncher
import com.ss.berris.IDialog
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppConfig
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe

abstract class A3isTutorialLauncher : BasePluginsLauncher() {

    /**
     * Returns the first child of the view tagged "selections" under the content root, or the
     * tagged view itself when it has no children. Returns null when nothing carries that tag.
     */
    open fun findSelectionsView(): View? {
        return (findViewById<View>(android.R.id.content).findViewWithTag<View>("selections") as ViewGroup?)?.run {
            getChildAt(0) ?: this
        }
    }

    // tutorial steps in the order of the stored step index
    private val tutorialSteps = arrayOf(::showResultStep, ::showKeyboardStep)
    /**
     * The Spotlight animation duration in milliseconds.
     */
    private val spotlightDuration = 200L

    /**
     * Set in onCreate from a first-time flag. displayResult clears it together with the stored
     * flag, so the instant-run spotlight appears at most once.
     */
    private var instantRunTutorialPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instantRunTutorialPending = configurations.isFirstTimeWith("shouldDisplayInstantRunTutorial")
    }

    /**
     * Unlike findSelectionsView, this returns without showing anything when the tagged view has no
     * first child. It registers no state listener, so closing it never advances the tutorial
     * steps.
     */
    private fun showInstantRunTutorial() {
        val selectionView = findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup>("selections")
                ?.getChildAt(0) ?: return
        logTutorialEvent("instantRun", "show")

        // Using the view width as the circle radius makes the highlight at least as wide as the
        // view.
        val options = arrayOf(SimpleTarget.Builder(that)
                .setPoint(selectionView)
                .setShape(Circle(selectionView.width.toFloat()))
                .setTitle(getString(StringIds.tutorial_instant_run_title))
                .setDescription(getString(StringIds.tutorial_instant_run_content))
                .build())

        Spotlight.with(that)
                .setOverlayColor(ColorIds.background)
                .setDuration(spotlightDuration)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(*options)
                .setClosedOnTouchedOutside(true)
                .start()


    }

    override fun onReady() {
        super.onReady()
        // An index past the end of tutorialSteps goes straight to finishTutorial.
        if (!isReturningUser() && !AppConfig.isTutorialDisabled())
            showTutorialStep(configurations.tutorialStep())
    }

    /**
     * Returns true only when the dialog is shown. On false, the caller in onInitialized locks the
     * plugins itself. When the dialog is shown, both of its buttons call lockPlugins instead.
     */
    private fun showSetHomeTutorial(): Boolean {
        log("start tutorial")
        //should launch tutorial

        if (!configurations.isFirstTimeUsing("tutorial_set_home")) {
            return false
        }

        val remoteCtrl = getRemoteConfig()
        // Passes true as the fallback, so this check only suppresses the dialog when the remote
        // value is explicitly false.
        val shouldSet = remoteCtrl.getRegionBoolean(that, RemoteConfigManager.FeatureKeys.tutorialDefaultHomeKey, true)

        if (!shouldSet) {
            return false
        }

        if (isDefaultHome()) {
            logTutorialEvent("setH_2", "already_home")
            return false
        }

        logTutorialEvent("setH_2", "show")

        (that as IDialog).getDialog()
                .apply {
                    val view = LayoutInflater.from(that).inflate(LayoutIds.dialog_set_default_home, null)
                    setContentView(view)
                    // The dialog is not cancelable, so it closes only through the two buttons, and
                    // both of them lead to lockPlugins.
                    setCancelable(false)
                    show()

                    findViewById<View>(ViewIds.btn_negative)?.setOnClickListener {
                        dismiss()
                        lockPlugins()
                    }

                    findViewById<View>(ViewIds.btn_positive)?.setOnClickListener {
                        // lockPlugins runs in the callback given to goSetDefaultHomeApp, while the
                        // dialog is dismissed right after that call.
                        goSetDefaultHomeApp("2") {
                            lockPlugins()
                        }
                        dismiss()
                    }
                }

        return true
    }

    open fun onFreeUnlocked() {

    }

    /**
     * Dispatches by index: 0 runs showResultStep, 1 runs showKeyboardStep, and 2 or more runs
     * finishTutorial. A negative index would throw.
     */
    fun showTutorialStep(which: Int) {
        if (which < tutorialSteps.size) {
            tutorialSteps[which]()
        } else {
            finishTutorial()
        }
    }

    /**
     * Only logs the end of the tutorial. It stores no state.
     */
    fun finishTutorial() {
        log("tutorial finished")
        logTutorialEvent("finished", "")
    }

    fun showKeyboardStep() {
        logTutorialEvent("basic", "show_keyboard")

        // Full display size in pixels, used to place the target in screen coordinates.
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels
        val dp24 = DisplayUtil.dip2px(that, 24f)

        // For keyboard type 0, the target sits 24dp in from the bottom-right corner. For example,
        // on a 1080x1920 screen with dp24 at 72px, the point is (1008, 1848) with radius 72. Other
        // types use a zero-radius circle at (width/2, height/2.5), e.g. (540, 768), so only the
        // title and description show.
        val options = arrayOf(
                if (getKeyboardType() == 0) {
                    SimpleTarget.Builder(that)
                            .setPoint(width - dp24, height - dp24)
                            .setShape(Circle(dp24))
                            .setTitle(getString(StringIds.tutorial_keyboard_go_title))
                            .setDescription(getString(StringIds.tutorial_keyboard_go_content))
                            .build()
                } else {
                    SimpleTarget.Builder(that)
                            .setPoint(width / 2f, height / 2.5f)
                            .setShape(Circle(0f))
                            .setTitle(getString(StringIds.tutorial_keyboard_go_title))
                            .setDescription(getString(StringIds.tutorial_keyboard_go_content_system))
                            .build()
                }
        )

        // onEnded moves the stored step forward and recurses through showTutorialStep, which
        // chains the steps together.
        val callback = object : OnSpotlightStateChangedListener {
            override fun onEnded() {
                showTutorialStep(configurations.nextTutorialStep())
            }

            override fun onStarted() {

            }
        }

        Spotlight.with(that)
                .setOverlayColor(ColorIds.background)
                .setDuration(spotlightDuration)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(*options)
                .setClosedOnTouchedOutside(true)
                .setOnSpotlightStateListener(callback)
                .start()
    }

    open fun showResultStep() {
        logTutorialEvent("basic", "show_result")

        // Waits 700 ms on a Handler tied to the calling thread's Looper. If no selections view is
        // found, nothing is shown and the step chain stops, because onEnded never fires.
        Handler().postDelayed({
            val selection = findSelectionsView()
            selection?.run {
                val options = arrayOf(SimpleTarget.Builder(that)
                        .setPoint(selection)
                        .setShape(Circle(selection.width.toFloat()))
                        .setTitle(getString(StringIds.tutorial_result_title))
                        .setDescription(getString(StringIds.tutorial_result_content))
                        .build())

                val callback = object : OnSpotlightStateChangedListener {
                    override fun onEnded() {
                        showTutorialStep(configurations.nextTutorialStep())
                    }

                    override fun onStarted() {

                    }
                }

                Spotlight.with(that)
                        .setOverlayColor(ColorIds.background)
                        .setDuration(spotlightDuration)
                        .setAnimation(DecelerateInterpolator(2f))
                        .setTargets(*options)
                        .setClosedOnTouchedOutside(true)
                        .setOnSpotlightStateListener(callback)
                        .start()
            }
        }, 700)


    }

    /**
     * Runs on any dismissal of the free-unlock dialog and unlocks every plugin that onInitialized
     * locked just before showing it.
     */
    open fun onFreeUnlockDismissed() {
        unlockAllPlugins()
    }

    override fun onInitialized() {
        super.onInitialized()

        val remoteConfigHelper = getRemoteConfig()
        // Defaults to false, so the free-unlock path needs an explicit remote value.
        val enabled = remoteConfigHelper.getRegionBoolean(that, "free_unlock", false)
        // Read before the delay and captured by the posted lambda.
        val firstTimeUsing = configurations.isFirstTimeUsing("free_unlock")

        log("start: $enabled, ${isReturningUser()}, $firstTimeUsing")

        //should launch tutorial or unlock plugins
        Handler().postDelayed({
            // Plugins are locked first. The dialog's dismiss listener then unlocks them through
            // onFreeUnlockDismissed.
            if (enabled && isReturningUser() && firstTimeUsing) {
                lockPlugins()

                (that as IDialog).getDialog()
                        .apply {
                            setContentView(LayoutIds.dialog_free_unlocked)
                            show()

                            findViewById<View>(ViewIds.btn_positive)
                                    .setOnClickListener {
                                        dismiss()
                                    }

                            // Fires for every dismissal, including the positive button's dismiss
                            // call.
                            setOnDismissListener {
                                onFreeUnlockDismissed()
                            }
                        }
            } else {
                // onFreeUnlocked runs on first use even when the remote flag is off. Plugins are
                // locked here only when showSetHomeTutorial shows no dialog.
                if (firstTimeUsing) onFreeUnlocked()
                if (!showSetHomeTutorial()) {
                    lockPlugins()
                }
            }
        }, 400)
    }

    override fun displayResult(plugins: Collection<Pipe>?, instruction: Instruction?, level: Int) {
        super.displayResult(plugins, instruction, level)

        // Takes the first pipe in the collection's iteration order. The spotlight fires only while
        // pending, for a non-empty result whose first pipe has id 5.
        if (instantRunTutorialPending && plugins != null && plugins.isNotEmpty() && plugins.toTypedArray()[0].id == 5) {
            // Clearing the stored flag before showing keeps later launches from repeating this
            // spotlight.
            configurations.clearFirstTimeWith("shouldDisplayInstantRunTutorial")
            instantRunTutorialPending = false
            showInstantRunTutorial()
        }
    }

    /**
     * As an EventBus subscriber, this receives events only while the instance is registered.
     */
    @Subscribe
    fun onStartStoreGuideEvent(event: StartStoreGuideEvent) {
        Analytics.logEvent(that, "plugin", "store_guide")

        // Nothing is shown when getPluginView returns null for id 19.
        val target = getPluginView(19) ?: return
        val options = arrayOf(SimpleTarget.Builder(that)
                .setPoint(target)
                .setShape(Circle(target.width.toFloat()))
                .setTitle(getString(StringIds.tutorial_go_store))
                .setDescription(getString(StringIds.tutorial_go_store_content))
                .build())

        Spotlight.with(that)
                .setOverlayColor(ColorIds.background)
                .setDuration(spotlightDuration)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(*options)
                .setClosedOnTouchedOutside(true)
                .start()

    }
}
