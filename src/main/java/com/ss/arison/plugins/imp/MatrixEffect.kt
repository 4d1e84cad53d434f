/*
 * Draws falling columns of random characters. start posts a tick that redraws every 80 ms until
 * stop, and each onDraw paints one frame and moves every column down one row. The column positions
 * in drops are sized from the width and text size, and they are rebuilt whenever the column count
 * changes.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random

/**
 * "Digital rain": columns of characters falling while started.
 */
class MatrixEffect(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply {
        color = Color.GREEN
        textSize = 12 * context.resources.displayMetrics.density
        isAntiAlias = true
    }
    private val random = Random()
    private var drops = IntArray(0)
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // The tick reschedules itself only while running. stop also removes a pending post, so
            // the flag and removeCallbacks together end the loop.
            if (!running) return
            invalidate()
            postDelayed(this, 80)
        }
    }

    fun start() {
        // A second start while running would post a parallel tick loop and double the frame rate.
        if (running) return
        running = true
        post(tick)
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    override fun onDraw(canvas: Canvas) {
        val size = paint.textSize
        val columns = (width / size).toInt()
        // For example, a width of 360 px at density 2 gives a size of 24 px and 15 columns. Each
        // column starts on a random row above the bottom; maxOf(1, …) keeps the nextInt bound
        // positive for a short view.
        if (drops.size != columns) drops = IntArray(columns) { random.nextInt(maxOf(1, (height / size).toInt())) }
        canvas.drawColor(Color.BLACK)
        for (i in drops.indices) {
            for (k in 0 until 8) {
                // Each trail is 8 characters above the head, with alpha falling from 255 to 45,
                // and rows above the top are skipped. The characters are printable ASCII, from '!'
                // to '~'.
                paint.alpha = 255 - k * 30
                val y = (drops[i] - k) * size
                if (y >= 0) canvas.drawText((33 + random.nextInt(94)).toChar().toString(), i * size, y, paint)
            }
            // Once a head passes the bottom, it restarts at row 0 with chance 2 in 10 per frame
            // (nextInt(10) is 8 or 9). Otherwise it keeps moving down.
            drops[i] = if (drops[i] * size > height && random.nextInt(10) > 7) 0 else drops[i] + 1
        }
    }
}
