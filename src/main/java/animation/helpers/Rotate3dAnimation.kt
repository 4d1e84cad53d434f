package animation.helpers

import android.content.Context
import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns a view about its Y axis from one angle to another around the given centre; depthZ moves
 * it away from the eye, growing over the turn when reverse is true and shrinking otherwise.
 */
class Rotate3dAnimation(
        context: Context,
        private val fromDegrees: Float,
        private val toDegrees: Float,
        private val centerX: Float,
        private val centerY: Float,
        private val depthZ: Float,
        private val reverse: Boolean
) : Animation() {

    /**
     * One Camera serves every frame. The save() and restore() calls around its use keep each
     * frame's translate and rotate from building on the last.
     */
    private val camera = Camera()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        // With depthZ 300 at time 0.25, reverse gives 75 and the other way gives 225. Reverse
        // moves away over the turn; otherwise it comes closer.
        camera.translate(0f, 0f, if (reverse) depthZ * interpolatedTime else depthZ * (1f - interpolatedTime))
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        // The camera turns about the origin. Shifting by -centre before and +centre after makes
        // the turn happen about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
