package com.jalvitra.shimi.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.manager.CustomerServiceManager;
import com.jalvitra.shimi.comn.ui.web.WebActivity;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After sign-up, the mine tab shows the user's nickname and id as the backend has them; its
 * 提现 and 联系客服 open the pages the backend links, and so does the feedback entry of the about page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Test
    public void mineTabShowsOwnIdAndOpensItsPages() throws Exception {
        Host host = new Host();
        host.signUp("13600000061", "青梅");
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        host.run(1500);
        assertEquals("青梅", ((TextView) host.find(R.id.tvNickName)).getText().toString());
        assertEquals("ID " + UserSession.INSTANCE.getUserId(), ((TextView) host.find(R.id.tv_user_id)).getText().toString());
        // the second skin's entries are not on this tab
        assertTrue(!host.top().findViewById(R.id.fl_dynamic).isShown() && !host.top().findViewById(R.id.con_level_center).isShown());
        String pages = Host.SERVER.getBackend().getBaseUrl() + "pages/";
        int[] entries = {R.id.fl_withdraw, R.id.con_service, R.id.view_suggest};
        String[] opened = {"withdraw.html", "customer.html", "customer.html"};
        for (int i = 0; i < entries.length; i++) {
            if (i == 2) { host.click(R.id.con_setting); host.click(R.id.view_about_us); }
            host.click(entries[i]);
            assertTrue(host.top() instanceof WebActivity);
            assertEquals(pages + opened[i], host.top().getIntent().getStringExtra("web_url"));
            host.top().finish();
            host.run(300);
        }
        CustomerServiceManager.INSTANCE.setRegion(null);
    }
}
