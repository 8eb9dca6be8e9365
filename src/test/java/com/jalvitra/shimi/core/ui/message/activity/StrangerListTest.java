/*
 * Sends a message from a user B has never talked to and checks how B's message tab groups it. The
 * second user signs up, routes to a chat with B and sends text. A fresh Host then opens B's tab,
 * where the sender's name must be absent and the 陌生人消息 row present. Clicking that row must open
 * StrangerActivity listing the sender and the text.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stranger's message folds into one row of the tab, which opens the stranger screen listing it. */
@RunWith(RobolectricTestRunner.class)
public class StrangerListTest {
    @Test
    public void strangersMessageIsFoldedIntoTheStrangerScreen() throws Exception {
        Host host = new Host();
        host.signUp("13600000961", "沙鸥");
        // Here b is the receiver, signed up first so the second user has someone to write to.
        long b = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13600000962", "灰雁");
        host.restart();
        host.run(2000);
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", b).navigation();
        host.run(1500);
        host.type(R.id.et_input, "路过打个招呼");
        host.click(R.id.tv_send);
        host.run(1500);

        host = new Host();
        host.openMessageTabAs("13600000961");
        List<String> names = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_nickname);
        assertTrue(names.toString(), names.contains("陌生人消息"));
        assertFalse(names.toString(), names.contains("灰雁"));
        // Starting from the tv_nickname view that find returns, the climb stops at the view whose
        // parent is the RecyclerView, the row that takes the click.
        View row = host.find(R.id.tv_nickname);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        host.run(1500);
        // host.reached() goes into the failure message, so a wrong screen shows what was reached.
        assertTrue(host.reached().toString(), host.top() instanceof StrangerActivity);
        View root = host.top().getWindow().getDecorView();
        names = Host.texts(root, R.id.tv_nickname);
        assertTrue(names.toString(), names.contains("灰雁"));
        assertFalse(names.toString(), names.contains("陌生人消息"));
        assertTrue(Host.texts(root, R.id.tv_content).toString(), Host.texts(root, R.id.tv_content).contains("路过打个招呼"));
    }
}
