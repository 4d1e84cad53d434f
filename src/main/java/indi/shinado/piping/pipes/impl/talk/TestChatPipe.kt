/*
 * Demo action pipe: when executed, it inflates a chat layout, fills a ChatAdapter with a fixed
 * exchange of received and sent messages, and shows it as a 260 by 230 overlay on the console with
 * fixed red, white and blue colors.
 */
package indi.shinado.piping.pipes.impl.talk

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.OverlayCallback
import com.ss.aris.open.im.Friend
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.R

class TestChatPipe(pipeId: Int) : SimpleActionPipe(pipeId) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // The cast throws if the console is not an AdvanceConsole.
        val console = console as AdvanceConsole

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_chat, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = ChatAdapter()
        recyclerView.adapter = adapter
        // Messages appear in the order they are added, alternating between the received and sent
        // sides.
        adapter.onReceiveMessage("Eyes on package. Be in position in 5. ", Friend("", "COULSON PHIL", ""))
        adapter.sendingMessage("Copy that")
        adapter.onReceiveMessage("P.S. bring the price. ", Friend("", "COULSON PHIL", ""))
        adapter.onReceiveMessage("DLTK. ", Friend("", "COULSON PHIL", ""))
        adapter.sendingMessage("Of course")
        console.displayOverlay(view, defaultPipe, 260, 230, object:
            OverlayCallback{

            override fun surroundColor(): Int {
                return Color.RED
            }

            override fun backgroundColor(): Int {
                return Color.WHITE
            }

            // The same color is returned for every progress value.
            override fun onProgressChanged(progress: Float): Int {
                return Color.BLUE
            }
        })
    }

    /**
     * Name under which this pipe is displayed.
     */
    override fun getDisplayName(): String {
        return "chat"
    }
}
