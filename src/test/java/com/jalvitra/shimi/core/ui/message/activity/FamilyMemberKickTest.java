/*
 * Follows the leader from the family home into member management and kicks the second of three
 * members in batch mode. It then checks the family home's member grid and its invite entry. The
 * family's members list is the one the test holds, so a removal by the server shows up as members
 * no longer containing that id. Rows are clicked by adapter position, and the expected name lists
 * fix the order: leader, second, third.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.comn.widgets.HeaderPageView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leader A opens member management from the family home, kicks out B in batch mode; B leaves the family, the list and the home's grid, whose invite entry opens. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberKickTest {
    @Test
    public void leaderKicksMemberInBatchMode() throws Exception {
        Host host = new Host();
        host.signUp("15988880001", "成员族长甲");
        ArrayList<Long> members = new ArrayList<>(Arrays.asList(UserSession.INSTANCE.getUserId()));
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 295001L).fluentPut("familyName", "成员家族")
            .fluentPut("leaderId", members.get(0)).fluentPut("members", members));
        host = new Host();
        host.signUp("15988880002", "成员小乙");
        long b = UserSession.INSTANCE.getUserId();
        members.add(b);
        host = new Host();
        host.signUp("15988880003", "成员小丙");
        members.add(UserSession.INSTANCE.getUserId());

        host = new Host();
        host.loginAsNewUser("15988880001");
        host.run(1000);
        host.top().startActivity(new Intent(host.top(), FamilyPagerActivity.class).putExtra("ID", 295001L));
        host.run(1500);
        ((RecyclerView) host.find(R.id.rv_manager)).findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(1500);
        // Row 1 of the home's manager grid is expected to open member management.
        assertTrue(String.valueOf(host.top()), host.top() instanceof FamilyManagerActivity);
        RecyclerView list = (RecyclerView) host.find(R.id.mRecyclerView);
        assertEquals(Arrays.asList("成员族长甲", "成员小乙", "成员小丙"), Host.texts(list, R.id.tv_nickname));

        ((HeaderPageView) host.find(R.id.pagerHeader)).getTextOperation().performClick();
        // The header's text action switches the list into batch mode, so the row click below
        // selects the member rather than opening them.
        host.run(300);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(300);
        host.click(R.id.tv_remove);
        // tv_remove removes the selected rows, and the confirm dialog's right button accepts.
        host.click(R.id.rightText);
        host.run(1500);
        // The server dropped the id from the shared list, and the reloaded screen shows two rows.
        assertFalse(members.contains(b));
        assertEquals(Arrays.asList("成员族长甲", "成员小丙"), Host.texts((RecyclerView) host.find(R.id.mRecyclerView), R.id.tv_nickname));

        // back on the family home its member grid has lost B; its invite entry opens the invite screen with its tabs
        host.top().onBackPressed();
        RecyclerView grid = (RecyclerView) ((FamilyPagerActivity) host.run(1500)).findViewById(R.id.rv_member);
        // The invite entry follows the members, so with two members left it sits at position 2.
        assertEquals(Arrays.asList("成员族长甲", "成员小丙", "邀请成员"), Host.texts(grid, R.id.tv_nickname));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ViewPager pager = (ViewPager) ((FamilyInviteActivity) host.run(1500)).findViewById(R.id.pager);
        // Two children means the invite pager has built two pages.
        assertEquals(2, pager.getChildCount());
    }
}
