package com.jalvitra.shimi.core.ui.live;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService;
import io.rong.imlib.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.live.LiveRoomActivity;

/** J40: a program entered through the live SDK's route shows its room; the room's chat messages reach it through MessageManager. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Test
    public void chatRoomMessageReachesTheRoom() throws Exception {
        Host host = new Host();
        host.signUp("15933330001", "直播一");
        host.restart(); // the start screen connects the IM cloud
        host.run(3000);
        // as the square's avatar tap of a living user does (ChildClickHandler)
        LiveSdkService sdk = (LiveSdkService) ARouter.getInstance().build("/lingmeng_sdk/service/LingMengLiveSdkService").navigation();
        sdk.enterProgram(4321);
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
