/*
 * Opens the invoice screen and applies three times. With no paid recharge the toast says there is
 * nothing to invoice; after a paid order for this user is put in the backend, the application is
 * accepted and one invoice is stored; a further application is refused and the count stays 1.
 */
package com.jalvitra.shimi.core.ui.invoicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An invoice is asked for the user's paid recharges; with none (or all invoiced already) it is refused. */
@RunWith(RobolectricTestRunner.class)
public class ApplyInvoiceTest {
    @Test
    public void invoiceCoversPaidRechargesOnce() throws Exception {
        Host host = new Host();
        host.signUp("13600004401", "开票人");
        long me = UserSession.INSTANCE.getUserId();
        ARouter.getInstance().build("/core/activity/ApplyInvoiceActivity").navigation();
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof ApplyInvoiceActivity);

        host.click(R.id.tv_apply);
        host.run(1000);
        assertEquals("暂无可开票的充值记录", ShadowToast.getTextOfLatestToast());

        // a recharge the billing service reported paid
        Host.SERVER.getMoney().getOrders().put("INV1", new JSONObject().fluentPut("orderNo", "INV1")
                .fluentPut("userId", me).fluentPut("kind", "Beans").fluentPut("money", "6").fluentPut("paid", true));
        // With the paid order above, which carries this user's id, the application is accepted.
        host.click(R.id.tv_apply);
        host.run(1000);
        assertEquals("发票申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Host.SERVER.getUsers().get(me).getJSONArray("invoices").size());

        host.click(R.id.tv_apply);
        host.run(1000);
        assertEquals("暂无可开票的充值记录", ShadowToast.getTextOfLatestToast());
        // Still 1, because the order already invoiced does not count again.
        assertEquals(1, Host.SERVER.getUsers().get(me).getJSONArray("invoices").size());
    }
}
