/*
 * Sends a text from a member into a family group chat and checks that the leader sees it on
 * reopening the chat. It then hands the open chat a new intent that carries an action. The leader
 * opens the chat first, and the member is added afterwards through the members list the family on
 * Host.SERVER holds. The action step calls onNewIntent on the activity already running instead of
 * starting a new one.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B, a member of A's family, says "hi fam" in the group chat, and A's message list shows it; an action handed to the open chat runs. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    @Test
    public void memberTextReachesLeader() throws Exception {
        Host host = new Host();
        host.signUp("13600002601", "族长阿禾");
        long a = UserSession.INSTANCE.getUserId();
        List<Long> members = new ArrayList<>(Arrays.asList(a));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 260001L).fluentPut("familyName", "禾风家族")
            .fluentPut("leaderId", a).fluentPut("members", members));
        GroupConversationActivity.Companion.start(host.top(), 260001L, "禾风家族", "");
        host.run(2000);
        assertTrue(host.top() instanceof GroupConversationActivity);
        host = new Host();
        host.signUp("13600002602", "成员小满");
        members.add(UserSession.INSTANCE.getUserId());
        GroupConversationActivity.Companion.start(host.top(), 260001L, "禾风家族", "");
        host.run(2000);
        host.type(R.id.edit_text, "hi fam");
        host.click(R.id.tv_send);
        host.run(1500);
        // The sender's own screen shows the text before the leader's side is checked.
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content).contains("hi fam"));

        host = new Host();
        // Logs the leader back in and reopens the chat, so the text has to be loaded afresh rather
        // than kept from the earlier screen.
        host.loginAsNewUser("13600002601");
        host.run(2000);
        GroupConversationActivity.Companion.start(host.top(), 260001L, "禾风家族", "");
        host.run(2000);
        List<String> shown = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content);
        assertTrue(shown.toString(), shown.contains("hi fam"));

        // the open chat, handed a headline's family action, runs it
        Intent action = new Intent(host.top(), GroupConversationActivity.class).putExtra("TargetUserId", 260001L)
            .putExtra("do_action", "AccostWords").putExtra("do_action_value", "");
        // Delivered to the running chat through the instrumentation, so only its new-intent
        // handling can react. The AccostWords action with an empty value is expected to open
        // UsefulWordActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.top(), action);
        assertTrue(host.reached().toString(), host.run(1000) instanceof UsefulWordActivity);
    }
}
