package com.jalvitra.shimi.core.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A's text to B reaches B's message tab as an unread conversation, opens there, and B's answer is the latest on return. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {
    @Test
    public void textReachesTheOtherUsersMessageTab() throws Exception {
        Host host = new Host();
        host.signUp("13600000011", "银杏");
        long b = Host.SERVER.getUsers().values().stream().filter(u -> "13600000011".equals(u.getString("mobile")))
            .findFirst().get().getLongValue("userId");
        host = new Host();
        host.signUp("13600000012", "青竹");
        host.restart();
        host.run(2000);
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", b).navigation();
        host.run(1500);
        host.type(R.id.et_input, "周末一起爬山吗");
        host.click(R.id.tv_send);
        host.run(1500);
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content).contains("周末一起爬山吗"));

        host = new Host();
        host.openMessageTabAs("13600000011");
        // A is a stranger to B (B neither follows A nor wrote to A): the chat is behind the tab's stranger row
        View fold = host.find(R.id.tv_nickname);
        while (!(fold.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) fold = (View) fold.getParent();
        fold.performClick();
        host.run(1500);
        View root = host.top().getWindow().getDecorView();
        assertEquals(List.of("青竹"), Host.texts(root, R.id.tv_nickname));
        assertTrue(Host.texts(root, R.id.tv_content).toString(), Host.texts(root, R.id.tv_content).contains("周末一起爬山吗"));
        assertEquals(List.of("1"), Host.texts(root, R.id.tv_unread_count));
        View row = host.find(R.id.tv_nickname);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        host.run(1500);
        assertTrue(host.top() instanceof PrivateConversationActivity);
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content).contains("周末一起爬山吗"));
        // read and left: back on the list the row has no unread count
        host.top().finish();
        host.run(1500);
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.tv_unread_count).isEmpty());
        row = host.find(R.id.tv_nickname);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        host.run(1500);
        // B answers and goes back: the tab shows the answer as the latest message, and no unread count
        host.type(R.id.et_input, "好呀");
        host.click(R.id.tv_send);
        host.run(1500);
        host.top().finish();
        host.run(1500);
        root = host.top().getWindow().getDecorView();
        assertTrue(Host.texts(root, R.id.tv_content).toString(), Host.texts(root, R.id.tv_content).contains("好呀"));
        assertFalse(Host.texts(root, R.id.tv_unread_count).contains("1"));
    }
}
