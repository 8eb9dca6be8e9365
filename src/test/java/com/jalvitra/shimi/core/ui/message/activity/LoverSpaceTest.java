package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.message.adapter.CpMomentsAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A invites B from the lover space of their private chat, B finds the invite there and accepts: the space is open for both. */
@RunWith(RobolectricTestRunner.class)
public class LoverSpaceTest {
    /** Starts the app again, opens the chat with [friend] and its lover space. */
    private static View openSpace(Host host, long friend) throws Exception {
        host.restart();
        host.run(2000);
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", friend).navigation();
        host.run(1500);
        host.click(R.id.iv_lover_space);
        host.run(1500);
        return host.find(R.id.fl_lover_space);
    }

    private static String action(Host host) throws Exception {
        return ((TextView) host.find(R.id.tv_action)).getText().toString();
    }

    /** The open space: its task, its two moments (invite, opening) and the opening's first anniversary. */
    private static void assertOpen(View space) {
        assertTrue(Host.texts(space, R.id.tv_task_title).contains("互相发一条私信"));
        assertEquals(2, ((CpMomentsAdapter) ((RecyclerView) space.findViewById(R.id.recycler_view_dynamic)).getAdapter()).getData().size());
        assertTrue(Host.texts(space, R.id.tv_content).toString(), Host.texts(space, R.id.tv_content).contains("距离好友空间1周年"));
    }

    @Test
    public void inviteAndAcceptOpenTheSpaceForBoth() throws Exception {
        Host host = new Host();
        host.signUp("13645450001", "红豆");
        long b = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13645450002", "相思");
        long a = UserSession.INSTANCE.getUserId();
        openSpace(host, b);
        assertEquals("邀请对方开通", action(host));
        host.click(R.id.tv_action);
        host.run(1500);
        assertEquals("等待对方接受", action(host));

        host = new Host();
        host.loginAsNewUser("13645450001");
        View space = openSpace(host, a);
        assertEquals("接受邀请", action(host));
        host.click(R.id.tv_action);
        host.run(2000);
        assertOpen(space);

        host = new Host();
        host.loginAsNewUser("13645450002");
        assertOpen(openSpace(host, b));
    }
}
