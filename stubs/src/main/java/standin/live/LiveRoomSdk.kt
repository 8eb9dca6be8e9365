package standin.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/**
 * Stands in for the LingMeng live SDK, an outside module the app reaches as its `LiveSdkService` at
 * "/lingmeng_sdk/service/LingMengLiveSdkService" (the app's subclass `LingMengLiveSdkService` adds that interface).
 * Plain: no stream and no live server. Entering a program shows a room view for its id and joins the program's IM
 * chat room; it keeps the chat rooms the app reports joined and the messages the app dispatches to it.
 */
open class LiveRoomSdk : IProvider {

    /** Nothing to set up: the application is looked up when a room opens (the provider outlives it in tests). */
    override fun init(context: Context?) {}

    /** The live home: the rooms joined. */
    fun createLiveFragment(): Fragment? = LiveHomeFragment()

    fun enterProgram(programId: Int) {
        val context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as? Context ?: return
        context.startActivity(Intent(context, LiveRoomActivity::class.java)
            .putExtra(LiveRoomActivity.PROGRAM_ID, programId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        RongIMClient.getInstance().joinChatRoom(programId.toString(), -1, null)
    }

    /** Nothing of the user is cached here. */
    fun refresh() {}

    /** No live-bean balance is shown here. */
    fun notifyLiveBeanChanged() {}

    fun keepSession(liveSessionId: String) {
        sessionId = liveSessionId
    }

    fun dispatchMessage(message: Message) {
        synchronized(messages) { messages += message }
        main.post { listeners.toList().forEach { it() } }
    }

    fun setRoomJoined(roomId: String, joined: Boolean) {
        if (joined) joinedRooms += roomId else joinedRooms -= roomId
        main.post { listeners.toList().forEach { it() } }
    }

    companion object {
        private val main = Handler(Looper.getMainLooper())
        internal val listeners = ArrayList<() -> Unit>()
        var sessionId = ""
            private set
        val joinedRooms = LinkedHashSet<String>()
        val messages = ArrayList<Message>()

        internal fun roomMessages(roomId: String): List<String> = synchronized(messages) {
            messages.filter { it.targetId == roomId }
                .map { (it.content as? TextMessage)?.content ?: it.objectName.orEmpty() }
        }
    }
}

/** The room of one program: its id, whether its chat room is joined, and the chat room messages dispatched. */
class LiveRoomActivity : Activity() {
    private lateinit var text: TextView
    private val render = { show() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text = TextView(this)
        setContentView(LinearLayout(this).apply { addView(text) })
        LiveRoomSdk.listeners += render
        show()
    }

    private fun show() {
        val room = intent.getIntExtra(PROGRAM_ID, 0).toString()
        val joined = if (room in LiveRoomSdk.joinedRooms) "已进入" else "进入中"
        text.text = (listOf("直播间 $room $joined") + LiveRoomSdk.roomMessages(room)).joinToString("\n")
    }

    override fun onDestroy() {
        LiveRoomSdk.listeners -= render
        super.onDestroy()
    }

    companion object {
        const val PROGRAM_ID = "programId"
    }
}

class LiveHomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = "直播 " + LiveRoomSdk.joinedRooms.joinToString() }
}
