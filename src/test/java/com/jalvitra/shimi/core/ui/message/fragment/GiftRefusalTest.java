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

/** A gift the coins don't cover is refused (1001) and the sheet takes the short-balance path. */
@RunWith(RobolectricTestRunner.class)
public class GiftRefusalTest {
    @Test
    public void shortCoinsTakeRechargePath() throws Exception {
        Host host = new Host();
        host.signUp("15955550003", "聊天青柠");
        PostService posts = ApiClient.INSTANCE.createService(PostService.class);
        PublishStateForm form = new PublishStateForm();
        form.setContent("聊天的午后");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> posts.publishPost(form, cont));
        if (Host.SERVER.getGifts().getCatalog().stream().noneMatch(g -> g.getIntValue("chatGiftId") == 801)) {
            Host.SERVER.getGifts().getCatalog().add(0, new JSONObject().fluentPut("chatGiftId", 801).fluentPut("giftName", "玫瑰")
                    .fluentPut("pic", "").fluentPut("beans", 30));
        }
        host = new Host();
        host.signUp("15955550004", "聊天木槿");
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        me.put("beans", 10L);
        SquareTest.openSquare(host);
        View post = SquareTest.withText(host.top().getWindow().getDecorView(), "聊天的午后");
        while (!(post.getParent() instanceof RecyclerView)) post = (View) post.getParent();
        post.performClick();
        host.run(1500);
        host.click(R.id.tv_send_gift);
        host.run(2000);
        View rose = SquareTest.withText(host.find(R.id.recycler_gift), "玫瑰");
        while (!(rose.getParent() instanceof RecyclerView)) rose = (View) rose.getParent();
        rose.performClick();
        host.click(R.id.tv_send);
        host.run(2000);
        assertEquals(10L, me.getLongValue("beans"));
        assertTrue(ShadowToast.showedToast("金币 余额不足"));
    }
}
