package com.jalvitra.shimi.core.ui.live;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import io.rong.imlib.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.LiveRoomEndpointsKt;
import standin.live.LiveRoomActivity;

/** A living host's avatar in the square enters the program's room; the room's chat messages reach it through MessageManager. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Test
    public void chatRoomMessageReachesTheRoom() throws Exception {
        Host host = new Host();
        host.signUp("15933330002", "主播二");
        SquareTest.publish("今晚八点开播");
        LiveRoomEndpointsKt.openProgram(Host.SERVER, 4321, UserSession.INSTANCE.getUserId());
        host = new Host();
        host.signUp("15933330001", "直播一");
        host.restart(); // the start screen connects the IM cloud
        host.run(3000);
        // the square's avatar of the living host enters the program
        SquareTest.openSquare(host);
        SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "今晚八点开播")).findViewById(R.id.header_pic).performClick();
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof LiveRoomActivity);
        ImCloud.publish("15933339999", Conversation.ConversationType.CHATROOM, "4321", TextMessage.obtain("主播晚上好"));
        host.run(1000);
        ViewGroup content = host.top().findViewById(android.R.id.content);
        String shown = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        // joined: reported by MessageManager's chat room listener; the message: by its dispatch to the SDK
        assertTrue(shown, shown.startsWith("直播间 4321 已进入"));
        assertTrue(shown, shown.contains("主播晚上好"));
    }
}
