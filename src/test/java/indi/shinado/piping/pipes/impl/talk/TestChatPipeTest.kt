package indi.shinado.piping.pipes.impl.talk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import indi.shinado.piping.pipes.R
import indi.shinado.piping.pipes.impl.OverlayConsole
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TestChatPipeTest {

    @Test
    fun chatOpensAWindowWithTheConversationInOrder() {
        val console = OverlayConsole(RuntimeEnvironment.getApplication())
        console.run("chat")
        val list = console.overlays.single() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 1200)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(5, rows.size)
        assertEquals("COULSON PHIL", rows[0].findViewById<TextView>(R.id.chat_name).text.toString())
        assertEquals("Copy that", rows[1].findViewById<TextView>(R.id.chat_message).text.toString())
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.chat_name).visibility)
    }
}
