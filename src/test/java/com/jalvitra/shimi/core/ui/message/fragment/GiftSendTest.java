/*
 * The author signs up and publishes a post through PostService, blocking on the suspend call, and
 * PrivateChatScreenTest.roseFirst is called before the sender signs up. The assertions expect the
 * first gift in the sheet to be 玫瑰 at 30 coins. The sender starts with 100 coins, opens the post
 * from the square and waits for the receiver line to fill. It then sends that first gift, and the
 * server balances and the shown balance are checked.
 */
package com.jalvitra.shimi.core.ui.message.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.core.ui.message.activity.PrivateChatScreenTest;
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

/** A gift sent from a post's gift sheet moves its price from the sender's coins to the author's income. */
@RunWith(RobolectricTestRunner.class)
public class GiftSendTest {
    @Test
    public void giftMovesCoinsFromSenderToAuthor() throws Exception {
        Host host = new Host();
        host.signUp("13600000071", "海棠花");
        // Read before the next sign-up, which replaces the session's user id.
        long author = UserSession.INSTANCE.getUserId();
        PostService posts = ApiClient.INSTANCE.createService(PostService.class);
        PublishStateForm form = new PublishStateForm();
        form.setContent("雨后的彩虹");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> posts.publishPost(form, cont));
        PrivateChatScreenTest.roseFirst();
        host = new Host();
        host.signUp("13600000072", "松风");
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        // 100 is the starting balance, and the polling loop below waits for it to change.
        me.put("beans", 100L);
        SquareTest.openSquare(host);
        View post = SquareTest.withText(host.top().getWindow().getDecorView(), "雨后的彩虹");
        while (!(post.getParent() instanceof RecyclerView)) post = (View) post.getParent();
        post.performClick();
        host.run(1500);
        host.click(R.id.tv_send_gift);
        host.run(1000);
        // Polls up to 25 times for 200 ms, at most 5 s more, while the label is still the bare
        // prefix "送给 " with no name after it.
        for (int i = 0; i < 25 && "送给 ".equals(((TextView) host.find(R.id.tv_receiver)).getText().toString()); i++) host.run(200);
        assertEquals("送给 海棠花", ((TextView) host.find(R.id.tv_receiver)).getText().toString());
        RecyclerView gifts = (RecyclerView) host.find(R.id.recycler_gift);
        assertEquals("玫瑰", ((TextView) gifts.getChildAt(0).findViewById(R.id.gift_name)).getText().toString());
        // Selects the first gift cell; the send below uses this selection.
        gifts.getChildAt(0).performClick();
        host.click(R.id.tv_send);
        host.run(1500);
        // Waits up to 25 × 200 ms for the server to deduct; only a balance still at 100 keeps it
        // looping.
        for (int i = 0; i < 25 && me.getLongValue("beans") == 100L; i++) host.run(200);
        // 100 − 30 = 70 for the sender, and the author's giftIncome reads the full 30.
        assertEquals(70L, me.getLongValue("beans"));
        assertEquals(30L, Host.SERVER.getUsers().get(author).getLongValue("giftIncome"));
        // The sheet's balance text matches the server's 70, so it was refreshed after sending.
        assertEquals("70", ((TextView) host.find(R.id.tv_balance)).getText().toString());
    }
}
