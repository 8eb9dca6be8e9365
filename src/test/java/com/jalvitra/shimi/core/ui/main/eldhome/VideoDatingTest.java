package com.jalvitra.shimi.core.ui.main.eldhome;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the video dating grid lists the other registered users from the backend. */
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
        List<String> grid = nicknames(host.top().getWindow().getDecorView());
        assertTrue(grid.toString(), grid.contains("山茶"));
        assertTrue(grid.toString(), !grid.contains("松柏"));
    }

    /** The texts of the rows' nickname views under [view]. */
    private static List<String> nicknames(View view) {
        List<String> found = new ArrayList<>();
        if (view.getId() == R.id.anchor_nickname && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(nicknames(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
