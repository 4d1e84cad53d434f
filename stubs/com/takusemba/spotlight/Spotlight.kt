// Stand-in for Spotlight 1.x (com.takusemba.spotlight.Spotlight), which no registry serves: darkens
// the activity's window with an overlay that has a hole around each target in turn, with the
// target's title and description beside it. A touch closes the current target (when closing on
// touch is on); after the last one the overlay fades and is removed. Written from this app's
// callers; only the members they use.
package com.takusemba.spotlight

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.takusemba.spotlight.target.SimpleTarget

class Spotlight private constructor(private val activity: Activity) {

    private var overlayColor = 0xCC000000.toInt()
    private var duration = 1000L
    private var interpolator: TimeInterpolator = DecelerateInterpolator(2f)
    private var targets: List<SimpleTarget> = emptyList()
    private var closedOnTouchedOutside = false
    private var listener: OnSpotlightStateChangedListener? = null

    companion object {
        @JvmStatic
        fun with(activity: Activity): Spotlight = Spotlight(activity)
    }

    /** The overlay's colour, a colour resource. */
    fun setOverlayColor(overlayColorRes: Int): Spotlight {
        overlayColor = ContextCompat.getColor(activity, overlayColorRes)
        return this
    }

    /** Milliseconds each fade and each hole's opening and closing take. */
    fun setDuration(duration: Long): Spotlight {
        this.duration = duration
        return this
    }

    fun setAnimation(interpolator: TimeInterpolator): Spotlight {
        this.interpolator = interpolator
        return this
    }

    fun setTargets(vararg targets: SimpleTarget): Spotlight {
        this.targets = targets.toList()
        return this
    }

    /** Whether a touch closes the current target. */
    fun setClosedOnTouchedOutside(closedOnTouchedOutside: Boolean): Spotlight {
        this.closedOnTouchedOutside = closedOnTouchedOutside
        return this
    }

    fun setOnSpotlightStateListener(listener: OnSpotlightStateChangedListener): Spotlight {
        this.listener = listener
        return this
    }

    fun start() {
        val decor = activity.window.decorView as ViewGroup
        val view = SpotlightView(activity)
        decor.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    listener?.onStarted()
                    view.showTarget(0)
                }
            }).start()
    }

    @SuppressLint("ViewConstructor")
    private inner class SpotlightView(context: Context) : FrameLayout(context) {

        private var index = -1
        private var holeValue = 0f
        private var animating = false
        private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        private val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        private val titleView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
        private val descriptionView = TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        init {
            setWillNotDraw(false)
            // the hole is cleared from the overlay drawn on this layer
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            texts.addView(titleView)
            texts.addView(descriptionView)
            texts.visibility = INVISIBLE
            addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            canvas.drawColor(overlayColor)
            if (index in targets.indices) {
                val target = targets[index]
                target.shape.draw(canvas, target.point.x, target.point.y, holeValue, holePaint)
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN && closedOnTouchedOutside && !animating && index in targets.indices) {
                closeTarget()
            }
            // the overlay takes every touch, so nothing under it is reached
            return true
        }

        fun showTarget(i: Int) {
            index = i
            if (i !in targets.indices) {
                finish()
                return
            }
            val target = targets[i]
            titleView.text = target.title
            descriptionView.text = target.description
            // text goes below the hole when the target is in the upper half, else above it
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
            val lp = texts.layoutParams as LayoutParams
            val radius = target.shape.radius.toInt()
            if (target.point.y < height / 2f) {
                lp.gravity = Gravity.TOP
                lp.topMargin = target.point.y.toInt() + radius + margin
                lp.bottomMargin = 0
            } else {
                lp.gravity = Gravity.BOTTOM
                lp.bottomMargin = height - (target.point.y.toInt() - radius - margin)
                lp.topMargin = 0
            }
            lp.leftMargin = margin
            lp.rightMargin = margin
            texts.layoutParams = lp
            texts.visibility = VISIBLE
            animateHole(0f, 1f) {}
        }

        private fun closeTarget() {
            texts.visibility = INVISIBLE
            animateHole(1f, 0f) { showTarget(index + 1) }
        }

        private fun animateHole(from: Float, to: Float, then: () -> Unit) {
            animating = true
            val animator = ValueAnimator.ofFloat(from, to)
            animator.duration = duration
            animator.interpolator = interpolator
            animator.addUpdateListener {
                holeValue = it.animatedValue as Float
                invalidate()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    then()
                }
            })
            animator.start()
        }

        private fun finish() {
            animate().alpha(0f).setDuration(duration).setInterpolator(interpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        (parent as ViewGroup).removeView(this@SpotlightView)
                        listener?.onEnded()
                    }
                }).start()
        }
    }
}
