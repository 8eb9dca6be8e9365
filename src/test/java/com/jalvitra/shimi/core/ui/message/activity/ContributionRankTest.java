/*
 * Drives two users through sending red packets in one family's group chat, then opens the
 * contribution rank sheet and checks its order and totals. Each signUp leaves UserSession on the
 * user just created, so each id is read straight after signing up. The family on Host.SERVER holds
 * the same members list the test keeps. Appending the second user's id to that list therefore
 * makes them a member without writing the family again.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.message.fragment.SingleContributionFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two members send red packets in the family; the chat's contribution rank lists them by the coins they sent. */
@RunWith(RobolectricTestRunner.class)
public class ContributionRankTest {
    @Test
    public void ranksMembersByRedPacketCoins() throws Exception {
        Host host = new Host();
        host.signUp("15822220003", "艾特阿富");
        long a = UserSession.INSTANCE.getUserId();
        // Seeds a balance of 100 for the first user, enough for the 30 sent below; the second user
        // gets the same for a send of 80.
        Host.SERVER.getUsers().get(a).put("beans", 100L);
        List<Long> members = new ArrayList<>(Arrays.asList(a));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 290602L).fluentPut("familyName", "艾特贡献")
            .fluentPut("leaderId", a).fluentPut("members", members));
        GroupConversationActivity.Companion.start(host.top(), 290602L, "艾特贡献", "");
        host.run(2000);
        host.click(R.id.view_video_phone);
        // et_beans takes the total and et_count the number of packets, so this send is 30 split
        // over 3.
        host.type(R.id.et_beans, "30");
        host.type(R.id.et_count, "3");
        host.click(R.id.tv_send);
        host.run(1500);

        host = new Host();
        host.signUp("15822220004", "艾特阿贵");
        long b = UserSession.INSTANCE.getUserId();
        Host.SERVER.getUsers().get(b).put("beans", 100L);
        // Added only after the first user's send, to the list the family entry already holds.
        members.add(b);
        GroupConversationActivity.Companion.start(host.top(), 290602L, "艾特贡献", "");
        host.run(2000);
        host.click(R.id.view_video_phone);
        host.type(R.id.et_beans, "80");
        host.type(R.id.et_count, "2");
        host.click(R.id.tv_send);
        host.run(1500);
        host.top().findViewById(R.id.sdv_contribution).performClick();
        host.run(2000);
        // The ranking follows the total sent, not the number of packets: 80 in 2 packets comes
        // before 30 in 3.
        assertEquals("艾特阿贵", ((TextView) host.find(R.id.tv_nickname_first)).getText().toString());
        assertEquals("贡献值：80", ((TextView) host.find(R.id.tv_contribution_first)).getText().toString());
        assertEquals("艾特阿富", ((TextView) host.find(R.id.tv_nickname_second)).getText().toString());
        assertEquals("贡献值：30", ((TextView) host.find(R.id.tv_contribution_second)).getText().toString());
        // The bottom bar shows the viewer's own place; the viewer is the second user, who sent 80
        // and so is ranked 1.
        assertEquals("1", ((TextView) host.find(R.id.view_bottom).findViewById(R.id.tv_rank)).getText().toString());
        // the rank pages belong to the sheet, not to the chat screen that opened it
        for (Fragment page : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments())
            assertFalse(page.toString(), page instanceof SingleContributionFragment);
    }
}
