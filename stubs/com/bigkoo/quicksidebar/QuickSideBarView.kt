// Stand-in for QuickSideBar (com.bigkoo.quicksidebar.QuickSideBarView), which no registry serves:
// a narrow vertical bar of letters (an index for an A-Z list); touching or sliding over it reports
// the letter under the finger. Written from this app's callers; only the members they use.
package com.bigkoo.quicksidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener

class QuickSideBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var letters: List<String> = emptyList()
    private var listener: OnQuickSideBarTouchListener? = null
    private var choose = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
    }
    private val textColor = Color.WHITE
    private val chosenColor = Color.CYAN

    fun setLetters(letters: List<String>) {
        this.letters = letters
        invalidate()
    }

    fun setOnQuickSideBarTouchListener(listener: OnQuickSideBarTouchListener) {
        this.listener = listener
    }

    // Each letter gets an equal slice of the bar's height.
    private fun itemHeight(): Float = height.toFloat() / letters.size

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        val itemHeight = itemHeight()
        val baselineOffset = -(paint.ascent() + paint.descent()) / 2
        for (i in letters.indices) {
            paint.color = if (i == choose) chosenColor else textColor
            canvas.drawText(letters[i], width / 2f, itemHeight * i + itemHeight / 2 + baselineOffset, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onLetterTouching(true)
                choose(index)
            }
            MotionEvent.ACTION_MOVE -> choose(index)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                invalidate()
                listener?.onLetterTouching(false)
            }
        }
        return true
    }

    private fun choose(index: Int) {
        if (index == choose) return
        choose = index
        invalidate()
        val itemHeight = itemHeight()
        listener?.onLetterChanged(letters[index], index, itemHeight * index + itemHeight / 2)
    }
}
