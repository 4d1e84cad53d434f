/*
 * Runs "chat" from the home screen and reads the conversation window's RecyclerView. It checks the
 * row count, the first sender's name and that a message from the same sender hides the name field.
 */
package indi.shinado.piping.pipes.impl.talk

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.ubuntu.layOut
import com.ss.ubuntu.run
import com.ss.ubuntu.startHome
import com.ss.ubuntu.views
import indi.shinado.piping.pipes.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestChatPipeTest {

    // "chat" opens a window with the conversation in order.
    @Test
    fun chatOpensAWindowWithTheConversationInOrder() {
        // The conversation list is the first RecyclerView found in the window's views.
        val list = views(run(startHome(), "chat", "chat")).first { it is RecyclerView } as RecyclerView
        // Rows must be bound before they can be counted.
        layOut(list)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(5, rows.size)
        assertEquals("COULSON PHIL", rows[0].findViewById<TextView>(R.id.chat_name).text.toString())
        assertEquals("Copy that", rows[1].findViewById<TextView>(R.id.chat_message).text.toString())
        // The second row keeps its message text but hides its name.
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.chat_name).visibility)
    }
}
