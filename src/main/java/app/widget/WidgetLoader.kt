/*
 * Creates a widget by reflection from a fixed class name, returning null on any failure.
 */
package app.widget

import com.ss.aris.open.widget.ArisWidget

object WidgetLoader {
    fun createWidget(): ArisWidget? {
        return try {
            Class.forName("com.ss.a3is.Widget").newInstance() as? ArisWidget?
        } catch (e: Exception) {
            null
        }
    }

}
