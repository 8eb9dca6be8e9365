/*
 * Checks who may act on a member through the family member dialog. Three users are seeded: the
 * leader and two members. openDialogForB opens the member list and, from it, the dialog for the
 * first plain member. The shutup map is placed inside the family object, so the test reads mute
 * expiry times straight from it after the leader acts. The second plain member then gets a refusal
 * text instead of any action rows.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leader A mutes member B for an hour from the manager dialog; plain member C is refused the dialog's operations on B. */
@RunWith(RobolectricTestRunner.class)
public class FamilyManagerDialogTest {
    @Test
    public void leaderMutesMemberAndPlainMemberIsRefused() throws Exception {
        Host host = new Host();
        host.signUp("15811110001", "禁言族长");
        ArrayList<Long> members = new ArrayList<>(Arrays.asList(UserSession.INSTANCE.getUserId()));
        // Maps a member id to the mute's expiry in milliseconds; it starts empty and the server
        // fills it when the mute is applied.
        HashMap<Long, Long> shutup = new HashMap<>();
        Host.SERVER.getFamilies().add(new JSONObject().fluentPut("familyId", 296601L).fluentPut("familyName", "禁言家族")
            .fluentPut("leaderId", members.get(0)).fluentPut("members", members).fluentPut("shutup", shutup));
        (host = new Host()).signUp("15811110002", "禁言成员乙");
        long b = UserSession.INSTANCE.getUserId();
        members.add(b);
        (host = new Host()).signUp("15811110003", "禁言成员丙");
        members.add(UserSession.INSTANCE.getUserId());
        (host = new Host()).loginAsNewUser("15811110001");
        openDialogForB(host);
        RecyclerView actions = (RecyclerView) host.find(R.id.action_list);
        // The leader gets kick, mute and cancel, so row 1 is the mute action.
        assertEquals(Arrays.asList("踢出家族", "禁言", "取消"), Host.texts(actions, R.id.tv_action));
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(300);
        ViewGroup times = (ViewGroup) host.find(R.id.ll_actions);
        assertEquals(Arrays.asList("1小时", "1天", "取消"), Host.texts(times, R.id.tv_action_text));
        times.getChildAt(0).performClick();
        host.run(1000);
        // One hour is 3,600,000 ms. Checking against 3,000,000 only requires the expiry to be more
        // than 50 minutes ahead, which leaves slack for the time spent since the mute.
        assertTrue(shutup.get(b) > System.currentTimeMillis() + 3_000_000L);

        (host = new Host()).loginAsNewUser("15811110003");
        openDialogForB(host);
        assertEquals(Arrays.asList("您只能对低于自己管理权限的用户进行操作"), Host.texts(host.find(R.id.state_pager_view), R.id.emptyText));
        // No action row appears anywhere in the dialog's window, so the refusal replaces the
        // actions rather than sitting beside them.
        assertEquals(Collections.emptyList(), Host.texts(host.find(R.id.state_pager_view).getRootView(), R.id.tv_action));
    }

    /**
     * Expects a user to be logged in already on host. The list order leader, then the two members,
     * makes row 1 the first plain member.
     */
    private static void openDialogForB(Host host) throws Exception {
        host.run(1000);
        FamilyMembersActivity.Launcher.start(host.top(), 296601L, 3, 3, false);
        RecyclerView list = (RecyclerView) ((FamilyMembersActivity) host.run(1500)).findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("禁言族长", "禁言成员乙", "禁言成员丙"), Host.texts(list, R.id.tv_nickname));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(1500);
    }
}
