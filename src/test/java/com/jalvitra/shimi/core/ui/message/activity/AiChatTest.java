package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.beans.AIBean;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.net.services.AiService;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chats with an AI character from the private chat; the character answers from its profile. */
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
        // the character opens with its opening line, and answers with its intro; reopened, the chat keeps both
        shownOnceAll(host, "来喝杯茶吧");
        host.type(R.id.et_input, "你好呀");
        host.click(R.id.tv_send);
        List<String> shown = shownOnceAll(host, "你好呀", "来喝杯茶吧", "在山里种茶的姑娘");
        assertTrue(shown.toString(), shown.contains("你好呀") && shown.contains("在山里种茶的姑娘"));

        host.top().finish();
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", robotId).navigation();
        host.run(500);
        shown = shownOnceAll(host, "来喝杯茶吧", "你好呀", "在山里种茶的姑娘");
        assertTrue(shown.toString(), shown.contains("来喝杯茶吧") && shown.contains("你好呀") && shown.contains("在山里种茶的姑娘"));
    }

    /** The chat's texts once it shows all of [lines] (the replies come over the network: at most 30 s of looper time). */
    private static List<String> shownOnceAll(Host host, String... lines) throws Exception {
        List<String> shown = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content);
        for (int i = 0; i < 300 && !shown.containsAll(Arrays.asList(lines)); i++) {
            host.run(100);
            shown = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content);
        }
        return shown;
    }
}
