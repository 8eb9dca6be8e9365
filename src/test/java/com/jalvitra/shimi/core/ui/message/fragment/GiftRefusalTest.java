/*
 * Works with two signed-up users against the shared Host.SERVER. The first publishes a post
 * through PostService directly, blocking on the suspend call. Gift 801 at 30 and recharge package
 * 512 are added only when absent, so repeated runs never add them twice. The second user, left
 * with 10 coins, opens the post from the square and tries the gift. After the refusal, the test
 * goes through both payment buttons on the recharge sheet and checks that the balance and every
 * order of that user stay unpaid.
 */
package com.jalvitra.shimi.core.ui.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.PostService;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A gift the coins don't cover is refused (1001) and the short-balance path opens the quick recharge sheet, whose
 * payments end unpaid: Alipay's stand-in cancels, WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftRefusalTest {
    @Test
    public void shortCoinsTakeRechargePath() throws Exception {
        Host host = new Host();
        host.signUp("15955550003", "聊天青柠");
        PostService posts = ApiClient.INSTANCE.createService(PostService.class);
        PublishStateForm form = new PublishStateForm();
        form.setContent("聊天的午后");
        // runBlocking with an empty context calls the Kotlin suspend publishPost from Java,
        // handing the lambda's continuation through. The post therefore exists before the second
        // user signs up.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> posts.publishPost(form, cont));
        if (Host.SERVER.getGifts().getCatalog().stream().noneMatch(g -> g.getIntValue("chatGiftId") == 801)) {
            // Inserted at index 0, first in the catalog; its 30 beans exceed the 10 the sender is
            // given below.
            Host.SERVER.getGifts().getCatalog().add(0, new JSONObject().fluentPut("chatGiftId", 801).fluentPut("giftName", "玫瑰")
                    .fluentPut("pic", "").fluentPut("beans", 30));
        }
        if (Host.SERVER.getMoney().getRechargeTpls().stream().noneMatch(t -> t.getLongValue("tplId") == 512L)) {
            Host.SERVER.getMoney().getRechargeTpls().add(new JSONObject().fluentPut("tplId", 512L).fluentPut("money", 12)
                    .fluentPut("beans", 120).fluentPut("givenBeans", 0).fluentPut("givenBeansForAlipay", ""));
        }
        // A fresh Host and sign-up switch UserSession to the second user, so the id read next is
        // the sender's, not the author's.
        host = new Host();
        host.signUp("15955550004", "聊天木槿");
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        // Edits the server's own user record in place; 10 is below the rose's 30, which is what
        // forces the refusal.
        me.put("beans", 10L);
        SquareTest.openSquare(host);
        View post = SquareTest.withText(host.top().getWindow().getDecorView(), "聊天的午后");
        while (!(post.getParent() instanceof RecyclerView)) post = (View) post.getParent();
        // The loop above climbed from the text view to the RecyclerView's direct child, the item
        // view that takes the click.
        post.performClick();
        host.run(1500);
        host.click(R.id.tv_send_gift);
        host.run(2000);
        View rose = SquareTest.withText(host.find(R.id.recycler_gift), "玫瑰");
        while (!(rose.getParent() instanceof RecyclerView)) rose = (View) rose.getParent();
        // Same climb to the gift cell's item view as for the post.
        rose.performClick();
        host.click(R.id.tv_send);
        host.run(2000);
        // Still 10: 10 < 30, so nothing was deducted.
        assertEquals(10L, me.getLongValue("beans"));
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("金币 余额不足"));

        // Finding rv_recharge after the refusal shows that the short-balance path opened the
        // recharge sheet.
        RecyclerView packages = (RecyclerView) host.find(R.id.rv_recharge);
        // Package 512's money 12 is rendered as "¥ 12" in a tv_price of the list.
        assertTrue(Host.texts(packages, R.id.tv_price).contains("¥ 12"));
        // Each payment attempt starts by selecting the first package again.
        packages.getChildAt(0).performClick();
        host.run(300);
        host.click(R.id.view_ali);
        host.run(1500);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        packages.getChildAt(0).performClick();
        host.run(300);
        host.click(R.id.view_weixin);
        host.run(1500);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Both attempts leave the balance at 10. The noneMatch below also holds when the user has
        // no orders at all.
        assertEquals(10L, me.getLongValue("beans"));
        assertTrue(Host.SERVER.getMoney().getOrders().values().stream()
                .filter(o -> o.getLongValue("userId") == me.getLongValue("userId")).noneMatch(o -> o.getBooleanValue("paid")));
    }
}
