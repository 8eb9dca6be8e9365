package com.jalvitra.shimi.core.ui.main.dynamic_square;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: the likes sheet opened from a liked post's detail lists the user who liked it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicZanListTest {
    @Test
    public void likesSheetListsLiker() throws Exception {
        Host host = new Host();
        host.signUp("13800000051", "春雨");
        SquareTest.publish("雨后彩虹");
        host = new Host();
        host.signUp("13800000052", "秋月");
        SquareTest.openSquare(host);
        View row = SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "雨后彩虹"));
        row.findViewById(R.id.tv_follow_num).performClick();
        host.run(1000);
        SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "雨后彩虹")).performClick();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof DynamicDetailActivity);
        host.click(R.id.ll_top);
        host.run(1500);
        assertNotNull(SquareTest.withText(host.find(R.id.mRecyclerView), "秋月"));
    }
}
