/*
 * Fills the backend's User level table with three rows, gives the user 300 wealth experience, and
 * opens the level center; the level helper builds each row. The screen must show the user's name,
 * level 2 and 200 to the next level, and tapping the level-3 privilege row must show that level's
 * title.
 */
package com.jalvitra.shimi.core.ui.level;

import static org.junit.Assert.*;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level center shows my wealth level from my experience, and a privilege's detail on a tap. */
@RunWith(RobolectricTestRunner.class)
public class LevelCenterTest {
    @Test
    public void wealthLevelAndPrivilege() throws Exception {
        Host host = new Host();
        host.signUp("13500000046", "等级人");
        ArrayList<JSONObject> rows = new ArrayList<>();
        rows.add(level(1, 0, "新手"));
        rows.add(level(2, 100, "进阶"));
        rows.add(level(3, 500, "高手"));
        // Levels start at 0, 100 and 500 experience, so 300 falls between the second and the
        // third.
        Host.SERVER.getLevels().getTables().put("User", rows);
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        me.put("wealthExp", 300L);
        ARouter.getInstance().build("/core/activity/LevelCenterActivity").navigation();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof LevelCenterActivity);
        assertEquals("等级人", ((TextView) host.find(R.id.tv_name)).getText().toString());
        // 300 reaches level 2's 100 but not level 3's 500; the expected text ends with a space.
        assertEquals("Lv.2 ", ((TextView) host.find(R.id.tv_level)).getText().toString());
        // 500 minus 300 leaves 200 to the next level.
        assertEquals("200", ((TextView) host.find(R.id.tv_nextLevelExp)).getText().toString());

        // header, then the privileges of levels 1..3
        RecyclerView list = (RecyclerView) host.find(R.id.mRecyclerView);
        // Position 0 is the header, so positions 1 to 3 are levels 1 to 3, and position 3 is the
        // row of 高手.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.run(500);
        assertEquals("高手", ((TextView) host.find(R.id.tv_level_name)).getText().toString());
    }

    private static JSONObject level(int level, long exp, String title) {
        // remark is "Lv." followed by the level number; tips and the pictures stay empty.
        return new JSONObject().fluentPut("level", level).fluentPut("exp", exp).fluentPut("title", title)
                .fluentPut("remark", "Lv." + level).fluentPut("tips", "").fluentPut("icon", "").fluentPut("detailPic", "");
    }
}
