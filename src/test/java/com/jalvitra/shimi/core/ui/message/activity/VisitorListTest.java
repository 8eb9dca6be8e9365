/*
 * B opens A's profile, then A is made a member by setting vipUntil one day ahead on the server.
 * A's message tab must then open the visitor list with B listed once.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B opens A's profile; A, a VIP member, opens "who saw me" from the message tab and finds B there. */
@RunWith(RobolectricTestRunner.class)
public class VisitorListTest {
    @Test
    public void profileVisitShowsInTheVisitorList() throws Exception {
        Host host = new Host();
        host.signUp("13632320001", "柏舟");
        long a = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13632320002", "溪石");
        HomePageActivity.Companion.start(host.top(), a);
        host.run(1000);
        // A's membership, as the billing service's paid notice grants it
        Host.SERVER.getUsers().get(a).put("vipUntil", System.currentTimeMillis() + 86_400_000L);

        host = new Host();
        host.openMessageTabAs("13632320001");
        View header = host.find(R.id.iv_visitor);
        while (!header.hasOnClickListeners()) header = (View) header.getParent();
        header.performClick();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof VisitorActivity);
        TextView name = (TextView) host.find(R.id.tv_nickname);
        assertTrue(name.getText().toString().equals("溪石"));
        // 第1次 means one visit, matching the single profile open above.
        assertTrue(((TextView) host.find(R.id.tv_visitor_count)).getText().toString().equals("第1次"));
    }
}
