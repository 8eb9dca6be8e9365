/*
 * Signs up two users. The second is given 100 beans, sends the first a chat gift through
 * SocialApi, and then reports the first for fraud on the report screen. The test opens the
 * recovery detail by route with the fixed ID 1, so it needs this report to create the server's
 * first recovery. It then checks the amount to recover and the pending status title.
 */
package com.jalvitra.shimi.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.SocialApi;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.report.CatchBackDetailActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reporting for fraud a user one gave a gift to opens a recovery of those coins, shown on its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RecoverTest {
    @Test
    public void fraudReportOpensARecovery() throws Exception {
        Host host = new Host();
        host.signUp("13700000191", "骗子");
        // The first user's id is kept because the second sign-up replaces the session, and
        // UserSession then returns the reporter.
        long other = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13700000192", "受骗的人");
        // The beans go straight onto the server record so the gift can be paid for.
        Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).put("beans", 100L);
        SocialApi api = ApiClient.INSTANCE.createService(SocialApi.class);
        SendChatGiftForm gift = new SendChatGiftForm(other, 2, 1, "False", "", null, null, null, null);
        // The gift's result is only checked to be non-null before the report is made.
        assertNotNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> api.sendChatGift(gift, cont)));
        host.top().startActivity(new Intent(host.top(), ReportActivity.class).putExtra("TargetUserId", other));
        host.run(1000);
        ((RecyclerView) host.find(R.id.rv_report_type)).getChildAt(2).performClick(); // 诈骗
        host.click(R.id.tv_submit);
        host.run(1000);
        // The route opens the record with ID 1, on top of the current screen.
        ARouter.getInstance().build("/core/activity/CatchBackDetailActivity").withLong("ID", 1L).navigation(host.top());
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof CatchBackDetailActivity);
        // The detail must show 10 as the amount to take back and a status still waiting for
        // confirmation.
        assertEquals("10", ((TextView) host.find(R.id.tv_re_back_count)).getText().toString());
        assertEquals("待确认", ((TextView) host.find(R.id.tv_status_title)).getText().toString());
    }
}
