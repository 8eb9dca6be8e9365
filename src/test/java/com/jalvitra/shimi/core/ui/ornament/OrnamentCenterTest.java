/*
 * Replaces the shared ornament catalog with two head frames, 星光 at 30 and 月影 at 500, each with a
 * single 7-day price, and gives the user 100 coins. The center is opened through its ARouter path.
 * After each press of the submit button, the first child of the rv_list then found is clicked.
 * Then the toast, balance, owned-ornaments map and button text are checked. 星光 succeeds and leaves
 * 70 coins; 月影 is then refused with the balance unchanged.
 */
package com.jalvitra.shimi.core.ui.ornament;

import static org.junit.Assert.*;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A dress-up bought with enough coins lowers them and is owned; one the coins don't cover is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: the selected dress-up is in view
public class OrnamentCenterTest {
    @Test
    public void buyWithCoins() throws Exception {
        Host host = new Host();
        host.signUp("13500000045", "装扮");
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        me.put("beans", 100L);
        // With the list emptied, adapter positions in the center depend only on the two items
        // added here.
        Host.SERVER.getOrnaments().getCatalog().clear(); // this test's dress-ups alone
        Host.SERVER.getOrnaments().getCatalog().add(ornament(701L, "星光", 71L, 30));
        Host.SERVER.getOrnaments().getCatalog().add(ornament(702L, "月影", 72L, 500));
        ARouter.getInstance().build("/core/activity/OrnamentCenterActivity").navigation();
        host.run(1500);
        // host.reached() is the failure message, so a wrong screen reports what was reached
        // instead.
        assertTrue(host.reached().toString(), host.top() instanceof OrnamentCenterActivity);
        // Before any purchase, the item in view is unowned, so the button offers buying.
        assertEquals("立即购买", ((TextView) host.find(R.id.btn_submit)).getText().toString());
        host.click(R.id.btn_submit);
        ((RecyclerView) host.find(R.id.rv_list)).getChildAt(0).performClick();
        host.run(1500);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 100 − 30 = 70.
        assertEquals(70L, me.getLongValue("beans"));
        // Owned ornaments are keyed by prodId as a string, "701".
        assertNotNull(me.getJSONObject("ornaments").get("701"));
        // Once owned, the same button switches to wearing.
        assertEquals("佩戴", ((TextView) host.find(R.id.btn_submit)).getText().toString());

        // owned: title, 星光; all: title, 星光, 月影
        ((RecyclerView) host.find(R.id.rv_list)).findViewHolderForAdapterPosition(4).itemView.performClick();
        host.run(300);
        // Selecting position 4 (owned: 0 title, 1 星光; all: 2 title, 3 星光, 4 月影) picks the unowned
        // 月影, so the button offers buying again.
        assertEquals("立即购买", ((TextView) host.find(R.id.btn_submit)).getText().toString());
        host.click(R.id.btn_submit);
        ((RecyclerView) host.find(R.id.rv_list)).getChildAt(0).performClick();
        host.run(1500);
        // 500 exceeds the 70 left, so the purchase is refused.
        assertEquals("金币 余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(70L, me.getLongValue("beans"));
        // No "702" key: nothing was granted, and the balance stayed at 70.
        assertNull(me.getJSONObject("ornaments").get("702"));
    }

    /**
     * Builds one catalog entry in the server's JSON shape: a head frame with a single 7-day price
     * row and empty picture and dynamic URLs. The price is stored as a string although it is
     * passed in as an int.
     */
    private static JSONObject ornament(long prodId, String name, long tplId, int price) {
        JSONArray prices = new JSONArray().fluentAdd(new JSONObject().fluentPut("tplId", tplId).fluentPut("price", String.valueOf(price)).fluentPut("priceDesc", "7天").fluentPut("days", 7));
        return new JSONObject().fluentPut("prodId", prodId).fluentPut("dressUpType", "HeadFrame").fluentPut("prodName", name)
                .fluentPut("prodPic", "").fluentPut("dynamicUrl", "").fluentPut("priceList", prices);
    }
}
