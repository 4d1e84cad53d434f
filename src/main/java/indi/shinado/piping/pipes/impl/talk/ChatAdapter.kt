package indi.shinado.piping.pipes.impl.talk

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.im.Friend
import indi.shinado.piping.pipes.R

/**
 * The messages of a chat in the order they came: received ones under the sender's name on the
 * left, sent ones on the right.
 */
class ChatAdapter : RecyclerView.Adapter<ChatAdapter.Holder>() {

    /**
     * A null from marks a message the user sent.
     */
    private class Message(val text: String, val from: Friend?)

    private val messages = ArrayList<Message>()

    fun onReceiveMessage(text: String, from: Friend) = add(Message(text, from))

    fun sendingMessage(text: String) = add(Message(text, null))

    private fun add(message: Message) {
        messages.add(message)
        /**
         * Index of the new last row; only that row is inserted.
         */
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        // Visibility and gravity are set on every bind, since a reused row may have shown the
        // other kind of message.
        holder.name.visibility = if (message.from == null) View.GONE else View.VISIBLE
        holder.name.text = message.from?.name
        holder.message.text = message.text
        // Sent on the right (END), received on the left (START); START and END flip in
        // right-to-left layouts.
        val gravity = if (message.from == null) Gravity.END else Gravity.START
        holder.name.gravity = gravity
        holder.message.gravity = gravity
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.chat_name)
        val message: TextView = view.findViewById(R.id.chat_message)
    }
}
