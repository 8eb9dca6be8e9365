package com.jalvitra.shimi.ui.main;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: after sign-up, the mine tab shows the user's nickname and id as the backend has them. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Test
    public void mineTabShowsOwnNicknameAndId() throws Exception {
        Host host = new Host();
        host.signUp("13600000061", "青梅");
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        host.run(1500);
        assertEquals("青梅", ((TextView) host.find(R.id.tvNickName)).getText().toString());
        assertEquals("ID " + UserSession.INSTANCE.getUserId(), ((TextView) host.find(R.id.tv_user_id)).getText().toString());
    }
}
