/*
 * Covers two profile lists. In the first test a gift is added to the backend catalog, a second
 * user given 100 beans sends two of it to the first through the social API, and the gift wall
 * opened from the receiver's profile must show the gift's name and count. In the second test a
 * medal is added to the ornament catalog and written straight into one user's record, and the
 * medal list opened from that user's profile by another user must count and name it.
 */
package com.jalvitra.shimi.core.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.SocialApi;
import com.jalvitra.shimi.comn.utils.UserSession;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On B's page, the gift wall lists the gifts B received and the medal list the medals B owns. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    @Test
    public void receivedGiftIsOnTheWall() throws Exception {
        // Gift 831 carries 20 beans; the sender is given 100 below, which is more than the 40 that
        // two of them add up to.
        Host.SERVER.getGifts().getCatalog().add(new JSONObject().fluentPut("chatGiftId", 831).fluentPut("giftName", "星河")
                .fluentPut("pic", "").fluentPut("beans", 20));
        Host host = new Host();
        host.signUp("13955500001", "收礼人");
        // UserSession holds the id from the latest sign-up, so b is read before the second sign-up
        // replaces it.
        long b = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13955500002", "送礼人");
        Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).put("beans", 100L);
        SendChatGiftForm form = new SendChatGiftForm();
        form.setFriendId(b);
        form.setChatGiftId(831);
        form.setCount(2);
        SocialApi social = ApiClient.INSTANCE.createService(SocialApi.class);
        // runBlocking waits for the suspending send, so the gift is recorded before the profile
        // opens; the lambda passes its continuation straight to sendChatGift.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> social.sendChatGift(form, cont));
        // The receiver's profile is started from the sender's top activity.
        HomePageActivity.Companion.start(host.top(), b);
        host.run(1500);
        host.click(R.id.con_gift);
        host.run(1500);
        assertTrue(host.top() instanceof GiftWallActivity);
        assertEquals("收礼人", ((TextView) host.find(R.id.tv_name)).getText().toString());
        RecyclerView gifts = (RecyclerView) host.find(R.id.rv_gifts);
        // Child 0 is the first row laid out; the one gift sent gives 星河 there, with x2 from the
        // count of 2.
        assertEquals("星河", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("x2", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_gift_count)).getText().toString());
    }

    @Test
    public void ownedMedalIsListed() throws Exception {
        // The medal's id 741 is used again as the string key in the user's ornaments below; its
        // price list is empty.
        Host.SERVER.getOrnaments().getCatalog().add(new JSONObject().fluentPut("prodId", 741L).fluentPut("dressUpType", "Medal")
                .fluentPut("prodName", "勇者").fluentPut("prodPic", "").fluentPut("dynamicUrl", "").fluentPut("priceList", new com.alibaba.fastjson.JSONArray()));
        Host host = new Host();
        host.signUp("13955500003", "佩章人");
        long b = UserSession.INSTANCE.getUserId();
        // Owned until one day from now (86,400,000 ms) and not equipped; only ownership is
        // checked.
        Host.SERVER.getUsers().get(b).put("ornaments", new JSONObject().fluentPut("741",
                new JSONObject().fluentPut("until", System.currentTimeMillis() + 86_400_000L).fluentPut("equip", false)));
        host = new Host();
        host.signUp("13955500004", "看章人");
        HomePageActivity.Companion.start(host.top(), b);
        host.run(1500);
        host.click(R.id.con_badge);
        host.run(1500);
        assertTrue(host.top() instanceof DressActivity);
        assertEquals("勋章列表", ((TextView) host.find(R.id.tv_title)).getText().toString());
        // One owned medal gives a total of 1 and a single list row.
        assertEquals("累计获得 1", ((TextView) host.find(R.id.tv_total_count)).getText().toString());
        assertEquals(java.util.List.of("当前拥有 1"), Host.texts(host.find(R.id.recycler_view), R.id.tv_content));
        assertEquals(java.util.List.of("勇者"), Host.texts(host.find(R.id.recycler_view), R.id.tv_ornament_name));
    }
}
