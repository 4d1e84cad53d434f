/*
 * Adds first-run guidance to BasePluginsLauncher through its lifecycle hooks. onCreate reads
 * whether the instant-run tutorial is still due. goodToGo uses the persisted "slide_up_hint" flag
 * to choose between two paths: on first run it shows the shimmer hint and the default-home dialog;
 * otherwise it starts pipe 80 after the start-up widget chain. onSlideUp and displayResult each
 * consume their pending flag once, clearing it in configurations before showing a Spotlight
 * tutorial.
 */
package com.ss.ubuntu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.facebook.shimmer.ShimmerFrameLayout
import com.hack.launcher.beth.R
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.multiple.BasePluginsLauncher
import com.ss.berris.DialogHost
import app.res.ids.ViewIds
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.OnSpotlightStateChangedListener
import com.takusemba.spotlight.shape.Circle
import com.takusemba.spotlight.target.SimpleTarget

abstract class UbuntuTutorialLauncher: BasePluginsLauncher() {

    /**
     * Set in goodToGo and consumed by onSlideUp, so the slide-up hint and terminal tutorial appear
     * once.
     */
    private var slideUpHintPending = false
    /**
     * Cleared by the first matching result in displayResult, so the instant-run tutorial shows at
     * most once.
     */
    private var instantRunPending = false

    // Starts the widget pipe for each id in turn, half a second apart, then calls onDone
    private fun launchWidgetChain(index: Int, ids: ArrayList<Int>, onDone: () -> Unit) {
        // With ids [3, 7], indexes 0 and 1 launch widgets and index 2 ends the chain, calling
        // onDone 500 ms after the last launch.
        if (index >= ids.size) {
            onDone.invoke()
            return
        }

        val pipe = Pipe(pipeManager.getBasePipeById(58).defaultPipe)
        pipe.executable = "?widgetId=${ids[index]}"
        pipe.startExecution()

        getMainHandler().postDelayed({ launchWidgetChain(index + 1, ids, onDone) }, 500L)
    }

    private fun runStartUpItems(onDone: ()->Unit) {
        // An empty setting splits into one empty string, which the check below skips, so onDone is
        // still reached; "3;;7" yields ids 3 and 7.
        val items = configurations.startUpItems.split(";")
        log("startitems: $items")
        val ids = ArrayList<Int>()
        items.forEach {
            if (it.isNotEmpty()) {
                // A non-numeric entry makes toInt throw NumberFormatException here, before any
                // widget starts.
                ids.add(it.toInt())
            }
        }

        getMainHandler().postDelayed({ launchWidgetChain(0, ids, onDone) }, 500L)
    }

    private fun showTerminalTutorial() {
        val view = findViewById<View>(R.id.btn_terminal)
        view?.run {
            trackEvent("instantRun", "show")
            // Spotlight's Circle takes this width as its radius, so the highlight is wider than
            // the button.
            val width = view.width.toFloat()
            val target = SimpleTarget.Builder(that).setPoint(view).setShape(Circle(width)).setTitle(getString(R.string.tutorial_terminal_title)).setDescription(getString(R.string.tutorial_terminal_content)).build()
            Spotlight.with(that)
                .setOverlayColor(R.color.background)
                .setDuration(200L)
                .setAnimation(DecelerateInterpolator(2f))
                .setTargets(target)
                .setOnSpotlightStateListener(object : OnSpotlightStateChangedListener {
                    override fun onStarted() {

                    }

                    override fun onEnded() {

                    }
                })
                .setClosedOnTouchedOutside(true)
                .start()
        }
    }


    private fun showSlideUpHint() {
        (findCachedView(ViewIds.slide_up_hint_view) as ShimmerFrameLayout).setVisibility(View.VISIBLE)
        (findCachedView(ViewIds.slide_up_hint_view) as ShimmerFrameLayout).startShimmer()
    }

    private fun hideSlideUpHint() {
        (findCachedView(ViewIds.slide_up_hint_view) as ShimmerFrameLayout).stopShimmer()
        (findCachedView(ViewIds.slide_up_hint_view) as ShimmerFrameLayout).setVisibility(View.GONE)
    }

    open fun showSetDefaultHomeDialog() {
        // The activity must implement DialogHost, or this cast throws.
        val dialog = (that as DialogHost).createDialog()
        dialog.setContentView(LayoutInflater.from(that).inflate(R.layout.dialog_set_default_home, null))
        dialog.setCancelable(false)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_negative)?.run {
            setOnClickListener(DismissDialogClickListener(dialog))
        }
        dialog.findViewById<View?>(R.id.btn_positive)?.run {
            setOnClickListener (object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The reported result is ignored through the no-op DefaultHomeResultCallback,
                    // and the dialog is dismissed right after the request.
                    this@UbuntuTutorialLauncher.goSetDefaultHomeApp("2", DefaultHomeResultCallback)
                    dialog.dismiss()
                }
            })
        }
    }

    private fun showInstantRunTutorial() {
        // Targets the first child of the view tagged "selections". If there is none, nothing is
        // shown, although displayResult has already cleared the flag.
        val view = findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup>("selections")?.getChildAt(0)

        view?.run {
            trackEvent("instantRun", "show")
            val width = view.width.toFloat()
            val target = SimpleTarget.Builder(that)
                .setPoint(view)
                .setShape(Circle(width))
                    .setTitle(getString(R.string.tutorial_instant_run_title))
                    .setDescription(getString(R.string.tutorial_instant_run_content))
                    .build()

            Spotlight.with(that)
                    .setOverlayColor(R.color.background)
                    .setDuration(200L)
                    .setAnimation(DecelerateInterpolator(2f))
                    .setTargets(target)
                    .setClosedOnTouchedOutside(true)
                    .start()
        }
    }

    override fun displayResult(pipes: Collection<Pipe>?, instruction: Instruction?, what: Int) {
        super.displayResult(pipes, instruction, what)

        // Fires only while the flag is pending and the first displayed pipe has id 5. A null or
        // empty collection skips it.
        if (instantRunPending && pipes != null && pipes.isNotEmpty() && pipes.toTypedArray()[0].id == 5) {
            configurations.clearFirstTimeWith("shouldDisplayInstantRunTutorial")
            instantRunPending = false
            showInstantRunTutorial()
        }
    }

    override fun goodToGo() {
        super.goodToGo()

        slideUpHintPending = configurations.isFirstTimeWith("slide_up_hint")

        if (slideUpHintPending) {
            showSlideUpHint()
            showSetDefaultHomeDialog()
            runStartUpItems(EmptyStartAction)
        } else {
            runStartUpItems {
                // Id 80 is the id UbuntuLocalPipesLoader gives UbuntuTerminalPipe, so on later
                // runs the terminal opens after the start-up widgets.
                pipeManager.getDefaultPipeById(80).startExecution()
            }
        }
    }

    override fun onSlideUp() {
        super.onSlideUp()
        // Before goodToGo runs, the flag is false, so a slide-up does nothing.
        if (slideUpHintPending) {
            slideUpHintPending = false
            configurations.clearFirstTimeWith("slide_up_hint")
            hideSlideUpHint()
            showTerminalTutorial()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        instantRunPending = configurations.isFirstTimeWith("shouldDisplayInstantRunTutorial")
    }

    override fun onSetupFinished() {
        super.onSetupFinished()

        lockPlugins()
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The map is created lazily. A missing view is stored as null and therefore searched again on
     * every call, so only found views are effectively cached.
     */
    open fun findCachedView(id: Int) : View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache!![id]
            if (view == null) {
                view = findViewById(id)
                viewCache!![id] = view
            }

            return view
        }
}
