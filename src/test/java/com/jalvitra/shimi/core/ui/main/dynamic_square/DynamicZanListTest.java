/*
 * In both tests, one user publishes a post and a second user, who stays signed in, likes it from
 * the square and opens its detail. The first test checks that the liker's nickname is in the likes
 * sheet opened from ll_top. The second test gives the liker 100 beans on the server, sends the
 * first gift from the chat that the rewards tab opens, and then reopens the sheet to read the
 * reward count and the sender's row. giftCount lets the waits poll the chat's gift grid without
 * failing.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.hnmenglong.qianpan.R;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.core.ui.message.activity.PrivateChatScreenTest;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The likes sheet of a post's detail lists who liked it and, on its rewards tab, who sent a gift on it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicZanListTest {
    @Test
    public void likesSheetListsLiker() throws Exception {
        Host host = new Host();
        host.signUp("13800000051", "春雨");
        SquareTest.publish("雨后彩虹");
        host = new Host();
        host.signUp("13800000052", "秋月");
        SquareTest.openSquare(host);
        View row = SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "雨后彩虹"));
        // The like comes first, so the liker is on the list the sheet reads.
        row.findViewById(R.id.tv_follow_num).performClick();
        host.run(1000);
        SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "雨后彩虹")).performClick();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof DynamicDetailActivity);
        host.click(R.id.ll_top);
        host.run(1500);
        assertNotNull(SquareTest.withText(host.find(R.id.mRecyclerView), "秋月"));
    }

    @Test
    public void rewardTabGiftCountsForThePost() throws Exception {
        PrivateChatScreenTest.roseFirst();
        Host host = new Host();
        host.signUp("13800000053", "拾露");
        SquareTest.publish("林间小路");
        host = new Host();
        host.signUp("13800000054", "暮鼓");
        // The balance is set to 100 on the server, and the later loop treats 100 as "not yet
        // paid".
        Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).put("beans", 100L);
        SquareTest.openSquare(host);
        // the sheet opens from the likes row, which a liked post shows
        SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "林间小路")).findViewById(R.id.tv_follow_num).performClick();
        host.run(1000);
        SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "林间小路")).performClick();
        host.run(1500);
        host.click(R.id.ll_top);
        host.run(1000);
        host.click(R.id.view_award);
        host.run(1000);
        // "抢榜一" on the empty rewards tab opens the chat with the author, its gift panel open on the post
        SquareTest.withText(host.find(R.id.tv_reward).getRootView(), "抢榜一").performClick();
        host.run(1500);
        // the panel opens once the chat has loaded its user: on a busy machine that lands later
        for (int i = 0; i < 100 && giftCount(host) == 0; i++) host.run(200);
        ((RecyclerView) host.find(R.id.recycler_gift)).getChildAt(0).performClick();
        // This sends the gift picked by tapping the first cell of the gift grid.
        host.click(R.id.tv_send);
        // This polls in 200 ms steps, at most 25 times (5 s of looper time), until the server
        // balance leaves 100; if it never changes, the asserts below fail rather than this loop.
        for (int i = 0; i < 25 && Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getLongValue("beans") == 100L; i++) host.run(200);
        // Finishing the chat returns to the detail page, where the sheet is opened again so it
        // reloads.
        host.top().finish();
        host.run(1000);

        host.click(R.id.ll_top);
        host.run(1000);
        host.click(R.id.view_award);
        host.run(1500);
        View sheet = host.find(R.id.tv_reward).getRootView();
        // The expected label "打赏 1" means exactly one reward was counted on this post.
        assertEquals("打赏 1", ((android.widget.TextView) host.find(R.id.tv_reward)).getText().toString());
        assertNotNull(SquareTest.withText(sheet, "暮鼓"));
        assertNotNull(SquareTest.withText(sheet, "送出1个礼物"));
    }

    /**
     * Returns the number of gift cells shown, or 0 while the top activity is not the chat or
     * host.find throws AssertionError for a view that is not there yet. The wait loop therefore
     * keeps polling for up to 100 × 200 ms instead of failing early.
     */
    private static int giftCount(Host host) throws Exception {
        try {
            return host.top() instanceof PrivateConversationActivity ? ((RecyclerView) host.find(R.id.recycler_gift)).getChildCount() : 0;
        } catch (AssertionError e) {
            return 0;
        }
    }
}
