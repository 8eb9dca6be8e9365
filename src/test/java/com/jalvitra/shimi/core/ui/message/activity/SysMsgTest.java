/*
 * Checks the praise notices and a system notice in the message tab. A signs up and publishes a
 * post through PostService, blocking on the suspend call with runBlocking. B then opens the square
 * and likes it. A fresh Host opens A's tab: the 点赞 row has an unread badge, opens SysMsgActivity
 * naming B, and loses the badge once read. Finally, a SystemNotice CommonMsg is published over IM,
 * and the SystemNotice jump must show its title and subtitle.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm;
import com.jalvitra.shimi.comn.helper.NavigationHelper;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.PostService;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import io.rong.imlib.ImCloud;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import java.nio.charset.StandardCharsets;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B likes A's post; A's message tab has the praise notices, which list B; back on the tab they show as read. A system notice shows its title and subtitle. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgTest {
    @Test
    public void likeOfMyPostShowsInPraiseNotices() throws Exception {
        Host host = new Host();
        host.signUp("13900000301", "松果");
        PostService service = ApiClient.INSTANCE.createService(PostService.class);
        PublishStateForm form = new PublishStateForm();
        form.setContent("山顶的日出");
        // runBlocking hands the coroutine continuation to the suspend function from Java;
        // assertNotNull checks that the publish returned a result.
        assertNotNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> service.publishPost(form, cont)));

        host = new Host();
        host.signUp("13900000302", "枫叶");
        SquareTest.openSquare(host);
        // withText finds the view showing the post text; climbing to the RecyclerView's child
        // reaches its whole row, so the like below hits that post.
        View row = SquareTest.withText(host.top().getWindow().getDecorView(), "山顶的日出");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.tv_follow_num).performClick();
        host.run(1000);

        host = new Host();
        host.openMessageTabAs("13900000301");
        View notices = SquareTest.withText(host.top().getWindow().getDecorView(), "点赞");
        while (!(notices.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) notices = (View) notices.getParent();
        // The badge must show before the notices are opened, so the later check that it is gone is
        // meaningful.
        assertTrue(notices.findViewById(R.id.tv_unread_count).isShown());
        notices.performClick();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof SysMsgActivity);
        assertNotNull(SquareTest.withText(host.top().getWindow().getDecorView(), "枫叶"));
        assertNotNull(SquareTest.withText(host.top().getWindow().getDecorView(), "赞了你的动态"));

        // back on the message tab, the read notices show no badge
        host.top().finish();
        host.run(1500);
        notices = SquareTest.withText(host.top().getWindow().getDecorView(), "点赞");
        while (!(notices.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) notices = (View) notices.getParent();
        assertFalse(notices.findViewById(R.id.tv_unread_count).isShown());

        // a system notice shows its title and its subtitle, each in its own line
        String notice = new JSONObject().fluentPut("title", "维护公告").fluentPut("subTitle", "今晚停服一小时").toJSONString();
        // The receiver is A's IM id, the app prefix plus A's user id.
        ImCloud.publish("systemNoticeSender", Conversation.ConversationType.PRIVATE, "com.hnmenglong.qianpan_" + UserSession.INSTANCE.getUserId(),
            new CommonMsg(new JSONObject().fluentPut("type", "SystemNotice").fluentPut("content", notice).fluentPut("msgId", "sys-1").toJSONString()));
        host.run(500);
        // The SystemNotice jump, with an empty value, opens the notice screen whose fields are
        // read below.
        NavigationHelper.INSTANCE.handleTouchJump("SystemNotice", "", host.top(), false, null);
        host.run(1500);
        assertEquals("维护公告", ((TextView) host.find(R.id.tvTitle)).getText().toString());
        assertEquals("今晚停服一小时", ((TextView) host.find(R.id.tvSubTitle)).getText().toString());
    }

    /** The app's common message as the server writes it. */
    @MessageTag(value = "App:CommonMsg", flag = MessageTag.ISCOUNTED)
    static class CommonMsg extends MessageContent {
        /**
         * Encoded unchanged, so the server-style JSON is the whole message body.
         */
        private final String json;

        CommonMsg(String json) {
            this.json = json;
        }

        @Override
        public byte[] encode() {
            // UTF-8 keeps the Chinese text intact in the encoded bytes.
            return json.getBytes(StandardCharsets.UTF_8);
        }
    }
}
