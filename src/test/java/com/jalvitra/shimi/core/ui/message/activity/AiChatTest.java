package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.beans.AIBean;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.AiService;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: A chats with an AI character from the private chat; the character answers from its profile. */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {
    @Test
    public void characterAnswersInTheChat() throws Exception {
        Host host = new Host();
        host.signUp("13600000251", "墨砚");
        host.restart();
        host.run(2000);
        AIBean bean = new AIBean();
        bean.setNickName("阿茶");
        bean.setPrologue("来喝杯茶吧");
        bean.setIntro("在山里种茶的姑娘");
        AiService service = ApiClient.INSTANCE.createService(AiService.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> service.createRobot(bean, cont));
        long robotId = Host.SERVER.getRobots().keySet().stream().filter(id -> "阿茶".equals(Host.SERVER.getRobots().get(id).getString("nickName")))
            .findFirst().get();

        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", robotId).navigation();
        host.run(1500);
        host.type(R.id.et_input, "你好呀");
        host.click(R.id.tv_send);
        host.run(1500);
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content).contains("你好呀"));

        host.run(1500);
        host.top().finish();
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", robotId).navigation();
        host.run(1500);
        List<String> shown = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content);
        assertTrue(shown.toString(), shown.contains("来喝杯茶吧") && shown.contains("你好呀") && shown.contains("在山里种茶的姑娘"));
    }
}
