package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A throws a dice in the chat with B; it goes through the backend and reaches B's message tab. */
@RunWith(RobolectricTestRunner.class)
public class DiceMessageTest {
    @Test
    public void diceReachesTheOtherUser() throws Exception {
        Host host = new Host();
        host.signUp("13632320003", "石榴");
        long b = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13632320004", "竹影");
        host.restart();
        host.run(2000);
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", b).navigation();
        host.run(1500);
        host.click(R.id.iv_dice);
        host.run(1500);

        host = new Host();
        host.openMessageTabAs("13632320003");
        // A is a stranger to B (B neither follows A nor wrote to A): the chat is behind the tab's stranger row
        View fold = host.find(R.id.tv_nickname);
        while (!(fold.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) fold = (View) fold.getParent();
        fold.performClick();
        host.run(1500);
        assertEquals("竹影", ((TextView) host.find(R.id.tv_nickname)).getText().toString());
        List<String> contents = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content);
        assertTrue(contents.toString(), contents.contains("[表情]"));
    }
}
