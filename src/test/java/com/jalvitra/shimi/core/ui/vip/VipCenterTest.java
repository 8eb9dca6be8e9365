/*
 * Drives the VIP center against the backend state held in Host.SERVER. The test seeds one plan and
 * one privilege, opens the screen by its route, and checks that both lists and the apply button
 * show them. It then taps apply and the Alipay option. The outcome is checked on both sides: the
 * cancel toast, vipUntil still 0 on the user record, the button text unchanged, and an unpaid
 * order for plan 601 kept on the server.
 */
package com.jalvitra.shimi.core.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.constant.IntentParamKey;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VIP center shows the backend's plans; an Alipay order ends unpaid and VIP is not granted. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {
    @Test
    public void orderEndsUnpaidWithoutVip() throws Exception {
        Host host = new Host();
        host.signUp("13500000002", "会员");
        // The user record is taken before the purchase, so its vipUntil can be checked after the
        // payment flow has ended.
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        // With the list emptied first, plan 601 is the only one, so child 0 of the plans list and
        // the apply button's price both come from it.
        Host.SERVER.getMoney().getVipTpls().clear(); // this test's plans alone
        // The screen shows this plan's money of 30, not its originalMoney of 50, as both ￥30
        // assertions below require.
        Host.SERVER.getMoney().getVipTpls().add(new JSONObject().fluentPut("tplId", 601L).fluentPut("money", 30)
                .fluentPut("originalMoney", 50).fluentPut("days", 30).fluentPut("selected", true));
        Host.SERVER.getMoney().getVipPrivileges().add(new JSONObject().fluentPut("type", "VipVisitor").fluentPut("title", "谁看过我"));
        ARouter.getInstance().build("/core/activity/VipCenterActivity").withString(IntentParamKey.TYPE.name(), "Center").navigation();
        host.run(1000);
        // reached() is the failure message, so a wrong screen reports which screens were opened.
        assertTrue(host.reached().toString(), host.top() instanceof VipCenterActivity);
        RecyclerView privileges = (RecyclerView) host.find(R.id.rv_privileges);
        assertEquals("谁看过我", ((TextView) privileges.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        RecyclerView plans = (RecyclerView) host.find(R.id.rv_vip_types);
        assertEquals("￥30", ((TextView) plans.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("￥30 立即开通", ((TextView) host.find(R.id.tv_apply)).getText().toString());

        // Apply opens the payment choice, view_ali picks Alipay, and the wait gives the order
        // request and payment result time to return.
        host.click(R.id.tv_apply);
        host.click(R.id.view_ali);
        host.run(1500);

        // Only the latest toast is read, so another toast shown after the cancel one would fail
        // this check.
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, me.getLongValue("vipUntil"));
        assertEquals("￥30 立即开通", ((TextView) host.find(R.id.tv_apply)).getText().toString());
        // The order record survives the cancel: any order with tplId 601 and paid false passes,
        // and other orders are ignored.
        assertTrue(Host.SERVER.getMoney().getOrders().values().stream()
                .anyMatch(o -> o.getLongValue("tplId") == 601L && !o.getBooleanValue("paid")));
    }
}
