/*
 * Signs up a user and creates an AI character by calling the app's own AiService create request
 * directly. It then opens the AI hall by route and checks that the character's name is listed.
 * Tapping the hello button must start a call: the AICallViewModel from ViewModelManager gets a
 * nonzero call id, and the AI call screen shows the name. Hanging up must set the call id back to
 * 0 and return to the hall.
 */
package com.jalvitra.shimi.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.beans.AIBean;
import com.jalvitra.shimi.comn.locator.ApiClient;
import com.jalvitra.shimi.comn.manager.ViewModelManager;
import com.jalvitra.shimi.comn.net.services.AiService;
import com.jalvitra.shimi.comn.viewmodel.AICallViewModel;
import com.jalvitra.shimi.core.ui.call.ai.AIAudioCallActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AI hall lists a character the backend holds; its call button starts an AI call, whose screen hangs up. */
@RunWith(RobolectricTestRunner.class)
public class AIHallTest {
    @Test
    public void hallListsCharacterAndCallStarts() throws Exception {
        Host host = new Host();
        host.signUp("13600000461", "海棠");
        // the character is created through the app's own create request
        AIBean bean = new AIBean();
        bean.setNickName("小雅");
        bean.setIntro("爱听歌的AI");
        AiService service = ApiClient.INSTANCE.createService(AiService.class);
        // runBlocking lets Java call the suspend createRobot. The lambda passes its continuation
        // straight through, and the test blocks until the request has finished, so the hall loads
        // with the character in place.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> service.createRobot(bean, cont));

        ARouter.getInstance().build("/app/activity/AIHallActivity").navigation();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof AIHallActivity);
        assertEquals("小雅", ((TextView) host.find(R.id.tv_name)).getText().toString());

        host.click(R.id.iv_hello);
        host.run(1000);
        // The view model object is kept from here, so the same object can be checked again after
        // hang-up.
        AICallViewModel call = ViewModelManager.INSTANCE.getAICallViewModel();
        assertTrue(call.getCallId() != 0L);
        // the call screen: the character, the call state, hang up
        assertTrue(host.reached().toString(), host.top() instanceof AIAudioCallActivity);
        assertEquals("小雅", ((TextView) host.find(R.id.tv_ai_call_name)).getText().toString());
        // The hang-up needs the wait that follows before the call id reads 0 and the hall is back
        // on top.
        host.click(R.id.tv_ai_call_hangup);
        host.run(1000);
        assertEquals(0L, call.getCallId());
        assertTrue(host.reached().toString(), host.top() instanceof AIHallActivity);
    }
}
