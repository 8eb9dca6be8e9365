/*
 * Seeds a family with a leader and one member, then the leader appoints that member through the
 * role screen and the member picker. The picker is opened for a result, but Robolectric does not
 * carry that result back between activities by itself. The test therefore takes the pending
 * request from the role screen and feeds it the picker's result code and intent. The role list is
 * read by adapter position, so the assertions depend on its row order.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Leader A appoints member B as vice leader on the role settings screen; the role's list shows B. */
@RunWith(RobolectricTestRunner.class)
public class FamilyAppointTest {
    @Test
    public void leaderAppointsViceLeader() throws Exception {
        Host host = new Host();
        host.signUp("15922220001", "管家族长");
        long a = UserSession.INSTANCE.getUserId();
        ArrayList<Long> members = new ArrayList<>(Arrays.asList(a));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 291001L).fluentPut("familyName", "管家家族")
            .fluentPut("leaderId", a).fluentPut("members", members));
        host = new Host();
        host.signUp("15922220002", "管家小乙");
        // Appended to the list the family already holds, so the second user joins without touching
        // the server entry.
        members.add(UserSession.INSTANCE.getUserId());

        host = new Host();
        // Logs the leader back in, because the appoint screen is used here as the family's leader.
        host.loginAsNewUser("15922220001");
        host.run(1000);
        host.top().startActivity(new Intent(host.top(), FamilyAppointActivity.class).putExtra("ID", 291001L));
        Activity appoint = host.run(1500);
        assertTrue(appoint instanceof FamilyAppointActivity);
        RecyclerView roles = (RecyclerView) host.find(R.id.mRecyclerView);
        // Row 1 is the empty role's add entry; clicking it opens the member picker checked below.
        assertEquals("新增副族长", ((TextView) roles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nickname)).getText().toString());
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity picker = host.run(1500);
        assertTrue(picker instanceof FamilyMembersActivity);
        ((RecyclerView) host.find(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(300);
        // The first picker row is confirmed; it has to be the plain member, since that member ends
        // up in the role.
        host.click(R.id.rightText);
        host.run(500);
        // The request the appoint screen made is taken from its shadow, and the picker's result is
        // passed back to it by hand.
        ShadowActivity.IntentForResult asked = shadowOf(appoint).getNextStartedActivityForResult();
        shadowOf(appoint).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.run(1500);
        roles = (RecyclerView) host.find(R.id.mRecyclerView);
        // After the appointment, the role header reports the role as full, and row 1 holds the
        // appointed member in place of the add entry.
        assertEquals("副族长 （该职位人数已满）", ((TextView) roles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_section_title)).getText().toString());
        assertEquals("管家小乙", ((TextView) roles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nickname)).getText().toString());
    }
}
