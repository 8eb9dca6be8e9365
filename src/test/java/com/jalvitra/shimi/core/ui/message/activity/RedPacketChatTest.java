/*
 * Follows a red packet through a family chat. A, credited 100 beans and made leader of a family on
 * the server, sends 90 beans split into 3 parts. B becomes a member through the same members list,
 * grabs one part, and sees the amount and a 1/3 result page. Finally, a RedPacketRemoveEvent
 * command published over IM must hide the packet bar.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import io.rong.imlib.ImCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sends a red packet of 90 coins in 3 parts in the family chat; B grabs one part from the chat. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketChatTest {
    private static final String IM = "com.hnmenglong.qianpan_";

    @Test
    public void memberGrabsPacketFromChat() throws Exception {
        Host host = new Host();
        host.signUp("15955550001", "聊天阿岚");
        long a = UserSession.INSTANCE.getUserId();
        Host.SERVER.getUsers().get(a).put("beans", 100L);
        // The list object is put into the server's family record, so adding B to it later makes B
        // a member without any server call.
        List<Long> members = new ArrayList<>(Arrays.asList(a));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 595501L).fluentPut("familyName", "聊天家族")
            .fluentPut("leaderId", a).fluentPut("members", members));
        GroupConversationActivity.Companion.start(host.top(), 595501L, "聊天家族", "");
        host.run(2000);
        host.click(R.id.view_video_phone);
        host.type(R.id.et_beans, "90");
        host.type(R.id.et_count, "3");
        host.click(R.id.tv_send);
        host.run(1500);
        // 100 − 90 = 10 beans left once the packet is sent.
        assertEquals(10L, Host.SERVER.getUsers().get(a).getLongValue("beans"));

        host = new Host();
        host.signUp("15955550002", "聊天小禾");
        JSONObject b = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        members.add(b.getLongValue("userId"));
        GroupConversationActivity.Companion.start(host.top(), 595501L, "聊天家族", "");
        host.run(2000);
        // B's chat shows one packet on the bar.
        assertEquals("1", ((TextView) host.top().findViewById(R.id.tv_red_packet_count)).getText().toString());
        host.click(R.id.con_red_package);
        host.run(1000);
        host.click(R.id.iv_open);
        host.run(1500);
        // b is the server's own record, so this reads the beans the grab credited.
        long got = b.getLongValue("beans");
        assertTrue(got > 0);
        assertEquals(got + "金币", ((TextView) host.find(R.id.tv_status)).getText().toString());
        host.click(R.id.tv_get_detail);
        host.run(1500);
        assertTrue(host.top() instanceof RedPacketResultActivity);
        // One of the 3 parts has been taken.
        assertEquals("已领取 1/3", ((TextView) host.find(R.id.tv_receive_count)).getText().toString());

        // the packet is gone from the family: the server's remove event takes it off the chat's bar
        host.top().finish();
        host.run(500);
        // The bar is fetched before the event, so the same view must go from VISIBLE to GONE.
        View bar = host.top().findViewById(R.id.con_red_package);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // get(0) assumes the packet sent above is first in the server's packet list.
        int redId = Host.SERVER.getRedPackets().getPackets().get(0).getIntValue("redId");
        // The event names the family as roomId plus the packet's redId and is wrapped as one Event
        // item in a JSON array.
        JSONObject event = new JSONObject().fluentPut("eventCode", "RedPacketRemoveEvent")
            .fluentPut("data", new JSONObject().fluentPut("roomId", 595501L).fluentPut("redId", redId));
        JSONArray items = new JSONArray().fluentAdd(new JSONObject().fluentPut("msgType", "Event").fluentPut("msgId", "remove-" + redId).fluentPut("data", event));
        // Sent as a CommandMessage named Event from A's IM id to B's, the way this server event
        // reaches B's app.
        ImCloud.publish(IM + a, Conversation.ConversationType.PRIVATE, IM + b.getLongValue("userId"), CommandMessage.obtain("Event", items.toJSONString()));
        host.run(1000);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
