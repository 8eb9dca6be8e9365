/*
 * Exercises the family settings screen from both sides. The leader turns on mute-all and clears a
 * member's mute from the mute list, then that member quits the family. The test keeps the family
 * JSONObject, its members list and its shutup map, so each server change is asserted directly on
 * them. The member is seeded as muted for an hour before the leader logs in, which gives the mute
 * list exactly one row.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Leader A mutes all on the settings screen and relieves muted member B on the mute list; B quits the family from its settings. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingTest {
    @Test
    public void leaderMutesAllAndRelievesMemberWhoThenQuits() throws Exception {
        Host host = new Host();
        host.signUp("15999990001", "设置族长");
        ArrayList<Long> members = new ArrayList<>(Arrays.asList(UserSession.INSTANCE.getUserId()));
        HashMap<Long, Long> shutup = new HashMap<>();
        JSONObject family = new JSONObject().fluentPut("familyId", 290061L).fluentPut("familyName", "设置家族")
            .fluentPut("leaderId", members.get(0)).fluentPut("members", members).fluentPut("shutup", shutup);
        Host.SERVER.getFamilies().add(family);
        (host = new Host()).signUp("15999990002", "设置成员");
        long b = UserSession.INSTANCE.getUserId();
        members.add(b);
        // The mute expires 3,600,000 ms (one hour) from now, so it is still running when the mute
        // list loads.
        shutup.put(b, System.currentTimeMillis() + 3_600_000L);
        (host = new Host()).loginAsNewUser("15999990001");
        host.top().startActivity(new Intent(host.top(), FamilySettingActivity.class).putExtra("ID", 290061L));
        assertTrue(host.run(1500) instanceof FamilySettingActivity);
        // For the leader this button reads as dissolving the family; the member taps the same view
        // later to quit.
        assertEquals("解散家族", ((TextView) host.find(R.id.tv_quit_family)).getText().toString());
        host.click(R.id.sw_all_mute);
        host.run(1000);
        // The flag is stored as the string True, so the check compares text rather than a boolean.
        assertEquals("True", family.getString("allMuteStatus"));
        FamilyMuteListActivity.Companion.start(host.top(), 290061L);
        assertTrue(host.run(1500) instanceof FamilyMuteListActivity);
        RecyclerView list = (RecyclerView) host.find(R.id.mRecyclerView);
        assertEquals("设置成员", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_nickname)).getText().toString());
        // The row's action button lifts the mute. The server deletes the map entry and the list
        // empties, as the next two checks show.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        host.run(1500);
        assertTrue(shutup.isEmpty());
        assertEquals(0, ((RecyclerView) host.find(R.id.mRecyclerView)).getAdapter().getItemCount());
        (host = new Host()).loginAsNewUser("15999990002");
        host.top().startActivity(new Intent(host.top(), FamilySettingActivity.class).putExtra("ID", 290061L));
        host.run(1500);
        host.click(R.id.tv_quit_family);
        // Confirms the quit dialog; the settings screen then closes, which the final check relies
        // on.
        host.click(R.id.rightText);
        host.run(1200);
        assertFalse(members.contains(b));
        assertFalse(host.top() instanceof FamilySettingActivity);
    }
}
