/*
 * Gives the user 25 coins and replaces the shared recharge templates with a single package, 501,
 * costing 6 for 60 coins. The center opens through its ARouter path and must show that balance and
 * the package. The package row is selected before each of the two payment buttons. Afterwards the
 * server balance, the shown balance and an unpaid order for template 501 are checked, so an
 * attempt creates an order even though none is paid.
 */
package com.jalvitra.shimi.core.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The recharge center shows the backend's coin packages and balance; Alipay ends unpaid, WeChat pay reaches
 * the WeChat service, which finds no WeChat app; nothing granted.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCenterTest {
    @Test
    public void alipayEndsUnpaidAndTheBalanceStays() throws Exception {
        Host host = new Host();
        host.signUp("13500000001", "金主");
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        me.put("beans", 25L);
        Host.SERVER.getMoney().getRechargeTpls().clear(); // this test's packages alone
        Host.SERVER.getMoney().getRechargeTpls().add(new JSONObject().fluentPut("tplId", 501L).fluentPut("money", 6)
                .fluentPut("beans", 60).fluentPut("givenBeans", 0).fluentPut("givenBeansForAlipay", ""));
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation();
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof RechargeCenterActivity);
        // tv_jiubi_num shows the balance as a plain number, "25".
        assertEquals("25", ((TextView) host.find(R.id.tv_jiubi_num)).getText().toString());
        RecyclerView list = (RecyclerView) host.find(R.id.recycler_view);
        // row 0 is the header, then the packages
        TextView price = list.getChildAt(1).findViewById(R.id.tv_price);
        // Money 6 is shown with a currency prefix and a space.
        assertEquals("¥ 6", price.getText().toString());

        // The package is chosen before a payment button is pressed.
        list.getChildAt(1).performClick();
        host.run(300);
        host.click(R.id.view_ali);
        host.run(1500);

        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // Selected again before the second method, as it was before the first.
        list.getChildAt(1).performClick();
        host.run(300);
        host.click(R.id.view_weixin);
        host.run(1500);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Neither attempt changes the balance, on the server or on screen.
        assertEquals(25L, me.getLongValue("beans"));
        assertEquals("25", ((TextView) host.find(R.id.tv_jiubi_num)).getText().toString());
        // anyMatch, not noneMatch: an order for 501 must exist and be unpaid.
        assertTrue(Host.SERVER.getMoney().getOrders().values().stream()
                .anyMatch(o -> o.getLongValue("tplId") == 501L && !o.getBooleanValue("paid")));
    }
}
