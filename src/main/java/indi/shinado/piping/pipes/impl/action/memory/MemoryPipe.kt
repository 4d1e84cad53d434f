/*
 * Shows a memory-usage overlay: the chart presenter is built on an inflated layout, tinted from
 * the console's theme colour, and started while a header line types itself out. When that typing
 * finishes, MemoryAnalysisCallback reveals a terminal view and then a blinking clean button.
 * Tapping the button types a "cleaning" line and asks the presenter to clean memory. Once the
 * presenter reports it is done, a "cleared" line is typed and an EarnPointEvent is posted on the
 * default EventBus. Closing the overlay releases the presenter, so its lifetime matches the
 * overlay's.
 */
package indi.shinado.piping.pipes.impl.action.memory

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.OverlayPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.R
import com.ss.arison.presenter.MemoryPresenter
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.EarnPointEvent
import com.ss.berris.analytics.Analytics
import com.ss.views.TerminalConsoleView
import androidx.core.graphics.ColorUtils
import lecho.lib.hellocharts.view.LineChartView
import org.greenrobot.eventbus.EventBus

class MemoryPipe(id: Int) : OverlayPipe(id) {
    @SuppressLint("InflateParams")
    override fun onParamsEmpty(pipe: Pipe, callback: BasePipe.OutputCallback) {
        Analytics.logEvent(context, "memory", "display")
        val view = LayoutInflater.from(context).inflate(R.layout.layout_memory, null, false)
        val lineChartView = view.findViewById<LineChartView>(R.id.lineChartView)
        val presenter = MemoryPresenter(context, lineChartView)

        // Theming only happens when the console implements ITextureAris; otherwise the layout
        // keeps its own background and the presenter keeps its default text colour.
        console.let {
            if (it is ITextureAris) {
                val color = configurations.getTextColor(
                    ITextureAris.ColorType.THEME,
                    it.getDefaultTextColor(ITextureAris.ColorType.THEME)
                )
                // An alpha of 64 out of 255 gives about 25% opacity, so the background is a faint
                // tint of the same colour used for the chart text.
                view.setBackgroundColor(ColorUtils.setAlphaComponent(color, 64))
                presenter.textColor = color
            }
        }

        val tv = view.findViewById<AutoTypeTextView>(R.id.memory_tv)
        // The callback fires only after the whole string has been typed, so the clean flow cannot
        // start before the analysis text is shown.
        tv.typeText(
            context.getString(R.string.memory_analysis),
            TypingOption(50, 1000, 100, 200),
            MemoryAnalysisCallback(view, tv, presenter)
        )
        // The presenter is started and resumed here, and its only release is in onViewClosed
        // below; any other exit path would leave it running.
        presenter.start()
        presenter.resume()

        (console as AdvanceConsole).displayOverlay(view, pipe, 280, 200, object :
            AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                // Returning true lets the console go ahead and close the overlay after the
                // presenter is released.
                presenter.release()
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {

            }

        })
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return R.drawable.ic_p_memory
    }

    override fun getDisplayName(): String {
        return "memory"
    }

    /**
     * Holds the overlay's view, text view and presenter so the later clean step can reach them
     * from the typing callback.
     */
    private inner class MemoryAnalysisCallback(
        val view: View,
        val tv: AutoTypeTextView,
        val presenter: MemoryPresenter
    ) : OnMessageDisplayedCallback {
        override fun onMessageDisplayed() {
            val terminalConsoleView =
                view.findViewById<TerminalConsoleView>(R.id.terminalConsoleView)
            // The button appears only after the terminal view has finished showing, which keeps
            // the reveals in sequence.
            terminalConsoleView.showWithCallback(true) {
                //clean button
                val blingAnimation = AlphaAnimation(1f, 0f)
                blingAnimation.interpolator = AccelerateInterpolator()
                blingAnimation.duration = 500
                // REVERSE with INFINITE fades from opaque to clear over 500 ms, then back again,
                // and repeats until clearAnimation is called in the click handler.
                blingAnimation.repeatMode = Animation.REVERSE
                blingAnimation.repeatCount = Animation.INFINITE
                val bling = view.findViewById<View>(R.id.bling)
                bling.visibility = View.VISIBLE
                bling.startAnimation(blingAnimation)
                bling.setOnClickListener {
                    Analytics.logEvent(context, "memory", "clean")
                    // Hiding the terminal view and the button before cleaning means a second tap
                    // cannot start another clean.
                    terminalConsoleView.visibility = View.GONE
                    bling.clearAnimation()
                    bling.visibility = View.GONE

                    // NO_OP is passed because nothing waits on this line; the next step is driven
                    // by the presenter's onCleaned instead.
                    tv.typeText(
                        context.getString(R.string.memory_cleaning),
                        TypingOption(50, 0, 100, 200),
                        NO_OP
                    )

                    presenter.cleanMemory(object : MemoryPresenter.OnCleanedListener {
                        override fun onCleaned() {
                            tv.typeText(
                                context.getString(R.string.memory_cleared),
                                TypingOption(50, 0, 100, 200),
                                POST_CLEANED_EVENT
                            )
                        }
                    })

                }
            }
        }
    }

    private object NO_OP : OnMessageDisplayedCallback {
        override fun onMessageDisplayed() {
        }
    }

    private object POST_CLEANED_EVENT : OnMessageDisplayedCallback {
        override fun onMessageDisplayed() {
            // Posted once per finished clean, tagged "memory" so a listener can credit points for
            // this pipe.
            EventBus.getDefault().post(EarnPointEvent("memory"))
        }
    }
}
