/*
 * The first user becomes leader of family 290601 by being added directly to the server's families.
 * The family's members list stays in a local variable, so the second user can be appended after
 * signing up. The second user opens the group chat with the leader as mention target and sends a
 * message. Then the leader logs in again, opens the same group and follows the chat's tool icon to
 * the mention list.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.GroupUserInfo;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B @-mentions A in the family group chat; A's @-inbox, opened from the chat's tools, lists B. */
@RunWith(RobolectricTestRunner.class)
public class AtInboxTest {
    @Test
    public void mentionReachesInbox() throws Exception {
        Host host = new Host();
        host.signUp("15822220001", "艾特族长");
        long a = UserSession.INSTANCE.getUserId();
        // A separate ArrayList is needed because a list from Arrays.asList is fixed-size and add
        // would throw.
        List<Long> members = new ArrayList<>(Arrays.asList(a));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 290601L).fluentPut("familyName", "艾特之家")
            .fluentPut("leaderId", a).fluentPut("members", members));

        host = new Host();
        host.signUp("15822220002", "艾特成员");
        // The family object was built with this same list, so the second user joins the family
        // stored on the server.
        members.add(UserSession.INSTANCE.getUserId());
        GroupConversationActivity.Companion.startWithUser(host.top(), 290601L, "", GroupUserInfo.Companion.invoke(a, "艾特族长", 290601L));
        host.run(2000);
        EditText edit = (EditText) host.find(R.id.edit_text);
        // The input starts prefilled with the mention and a trailing space, so append puts the
        // text after it.
        assertEquals("@艾特族长 ", edit.getText().toString());
        edit.append("开会啦");
        host.click(R.id.tv_send);
        host.run(1500);
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content).toString().contains("开会啦"));

        host = new Host();
        // This switches back to the leader's account by its mobile number.
        host.loginAsNewUser("15822220001");
        host.run(2000);
        GroupConversationActivity.Companion.start(host.top(), 290601L, "艾特之家", "");
        host.run(2000);
        host.top().findViewById(R.id.iv_attention_msg).performClick();
        host.run(1500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof AttentionMsgListActivity);
        List<String> shown = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_nickname);
        // The list holds exactly one entry, the mention's sender.
        assertEquals(Arrays.asList("艾特成员"), shown);
    }
}
