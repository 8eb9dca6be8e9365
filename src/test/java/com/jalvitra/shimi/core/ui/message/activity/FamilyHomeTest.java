/*
 * Runs the family home and announcement flow across two users. The leader opens the home from the
 * group chat, checks its title and member count, and publishes an announcement. A second user then
 * joins and reads that announcement from the chat's notice control. The family lives in
 * Host.SERVER, and its members list is the one the test holds, so appending the second user's id
 * makes them a member.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.comn.widgets.HeaderPageView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leader opens the family home from the group chat, publishes an announcement, and a member reads it in the chat. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeTest {
    @Test
    public void homeShowsFamilyAndAnnouncementReachesMember() throws Exception {
        Host host = new Host();
        host.signUp("15911110001", "家园族长");
        long a = UserSession.INSTANCE.getUserId();
        List<Long> members = new ArrayList<>(Arrays.asList(a));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 290001L).fluentPut("familyName", "家园小筑")
            .fluentPut("leaderId", a).fluentPut("members", members));
        GroupConversationActivity.Companion.start(host.top(), 290001L, "家园小筑", "");
        host.run(2000);
        host.top().findViewById(R.id.ivFamily).performClick();
        host.run(1500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof FamilyPagerActivity);
        assertEquals("家园小筑", ((TextView) host.find(R.id.tvTitle)).getText().toString());
        // The count starts with 1 because only the leader is in members at this point.
        assertEquals("1/100", ((TextView) host.find(R.id.tv_total_count)).getText().toString());

        FamilyAnnouncementEditActivity.Companion.start(host.top(), 290001L, "");
        host.run(1000);
        host.type(R.id.et, "家园周六聚会");
        ((HeaderPageView) host.find(R.id.pagerHeader)).getTextOperation().performClick();
        // The header's text action publishes the announcement, and the editor returns to the
        // family home, which the next line checks.
        host.run(1500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof FamilyPagerActivity);

        host = new Host();
        host.signUp("15911110002", "家园成员");
        // The member joins only after the announcement exists, so the chat has to show what the
        // server already holds.
        members.add(UserSession.INSTANCE.getUserId());
        GroupConversationActivity.Companion.start(host.top(), 290001L, "家园小筑", "");
        host.run(2000);
        host.top().findViewById(R.id.iv_notice).performClick();
        host.run(1500);
        assertEquals("家园周六聚会", ((TextView) host.find(R.id.tv_content)).getText().toString());
    }
}
