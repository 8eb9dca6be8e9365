/*
 * Gives a new user a cash balance and two withdrawal amounts on the backend, opens the withdraw
 * screen and withdraws twice. The first withdrawal, with no amount picked, succeeds: the balance
 * drops from 10.00 to 5.00 and one request is recorded. The second picks the 20.00 amount, which
 * is above the 5.00 left. It must be refused with the server's message, and both the balance and
 * the request count stay as they were.
 */
package com.jalvitra.shimi.core.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.backend.WithdrawEndpointsKt;

/** A withdrawal within the balance is recorded and lowers it; one above it is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Test
    public void withdrawWithinBalanceOnly() throws Exception {
        Host host = new Host();
        host.signUp("13500000044", "提现");
        // The credit of 1000 shows as 10.00, so cash is kept in hundredths: 1000 / 100 = 10.00.
        WithdrawEndpointsKt.creditCash(Host.SERVER, UserSession.INSTANCE.getUserId(), 1000L);
        Host.SERVER.getWithdraw().getWithdrawTpls().add(new JSONObject().fluentPut("tplId", 1).fluentPut("cash", "5.00"));
        Host.SERVER.getWithdraw().getWithdrawTpls().add(new JSONObject().fluentPut("tplId", 2).fluentPut("cash", "20.00"));
        ARouter.getInstance().build("/core/activity/WithdrawActivity").navigation();
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof WithdrawActivity);
        assertEquals("10.00", ((TextView) host.find(R.id.tv_cash)).getText().toString());

        // No amount has been tapped, so the first template's 5.00 is withdrawn: 10.00 - 5.00 =
        // 5.00.
        host.click(R.id.tv_withdraw);
        host.run(1000);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00", ((TextView) host.find(R.id.tv_cash)).getText().toString());
        assertEquals(1, Host.SERVER.getWithdraw().getRequests().size());

        ((ViewGroup) host.find(R.id.ll_tpl)).getChildAt(1).performClick();
        host.click(R.id.tv_withdraw);
        host.run(1000);
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("5.00", ((TextView) host.find(R.id.tv_cash)).getText().toString());
        // Still one request, because the refused withdrawal added nothing to the server's list.
        assertEquals(1, Host.SERVER.getWithdraw().getRequests().size());
    }
}
