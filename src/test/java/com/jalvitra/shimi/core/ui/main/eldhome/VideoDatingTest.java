/*
 * Two users sign up in turn, and the second stays signed in and opens the recommend route. The
 * test expects that route to land on VideoDatingActivity, with the grid's nicknames including the
 * first user.
 */
package com.jalvitra.shimi.core.ui.main.eldhome;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video dating grid lists the other registered users from the backend. */
@RunWith(RobolectricTestRunner.class)
public class VideoDatingTest {
    @Test
    public void gridListsOtherUsers() throws Exception {
        Host host = new Host();
        host.signUp("13600000001", "山茶");
        host = new Host();
        host.signUp("13600000002", "松柏");
        ARouter.getInstance().build("/core/activity/RecommendTabActivity").navigation();
        host.run(1000);
        assertTrue(host.top() instanceof VideoDatingActivity);
        List<String> grid = Host.texts(host.top().getWindow().getDecorView(), R.id.anchor_nickname);
        assertTrue(grid.toString(), grid.contains("山茶"));
        // The signed-in user must not appear in their own grid.
        assertTrue(grid.toString(), !grid.contains("松柏"));
    }
}
