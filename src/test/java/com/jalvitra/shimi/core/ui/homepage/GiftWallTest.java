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

/** J18: A sends B a gift; A opens B's page, taps the gift wall, and the wall lists the gift B received. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    @Test
    public void receivedGiftIsOnTheWall() throws Exception {
        Host.SERVER.getGifts().getCatalog().add(new JSONObject().fluentPut("chatGiftId", 831).fluentPut("giftName", "星河")
                .fluentPut("pic", "").fluentPut("beans", 20));
        Host host = new Host();
        host.signUp("13955500001", "收礼人");
        long b = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13955500002", "送礼人");
        Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).put("beans", 100L);
        SendChatGiftForm form = new SendChatGiftForm();
        form.setFriendId(b);
        form.setChatGiftId(831);
        form.setCount(2);
        SocialApi social = ApiClient.INSTANCE.createService(SocialApi.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> social.sendChatGift(form, cont));
        HomePageActivity.Companion.start(host.top(), b);
        host.run(1500);
        host.click(R.id.con_gift);
        host.run(1500);
        assertTrue(host.top() instanceof GiftWallActivity);
        assertEquals("收礼人", ((TextView) host.find(R.id.tv_name)).getText().toString());
        RecyclerView gifts = (RecyclerView) host.find(R.id.rv_gifts);
        assertEquals("星河", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("x2", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_gift_count)).getText().toString());
    }
}
