// Stand-in for Spotlight 1.x (com.takusemba.spotlight.target.SimpleTarget), which no registry
// serves: one thing a Spotlight points at: a point on the window, the hole's shape there, and a
// title and description shown beside it. Written from this app's callers; only the members they use.
package com.takusemba.spotlight.target

import android.content.Context
import android.graphics.PointF
import android.view.View
import com.takusemba.spotlight.shape.Circle

class SimpleTarget private constructor(
    val point: PointF,
    val shape: Circle,
    val title: CharSequence,
    val description: CharSequence
) {

    class Builder(context: Context) {
        private val point = PointF()
        private var shape = Circle(100f)
        private var title: CharSequence = ""
        private var description: CharSequence = ""

        /** Points at the centre of [view], in window coordinates. */
        fun setPoint(view: View): Builder {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            point.set(location[0] + view.width / 2f, location[1] + view.height / 2f)
            return this
        }

        /** Points at ([x], [y]) in window coordinates. */
        fun setPoint(x: Float, y: Float): Builder {
            point.set(x, y)
            return this
        }

        fun setShape(shape: Circle): Builder {
            this.shape = shape
            return this
        }

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun setDescription(description: CharSequence): Builder {
            this.description = description
            return this
        }

        fun build(): SimpleTarget = SimpleTarget(point, shape, title, description)
    }
}
