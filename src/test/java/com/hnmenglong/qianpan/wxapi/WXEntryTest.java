package com.hnmenglong.qianpan.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.beans.ShareObject;
import com.jalvitra.shimi.comn.bean.events.PayResultEvent;
import com.jalvitra.shimi.comn.constant.PayResult;
import com.jalvitra.shimi.share.ShareManager;
import com.jalvitra.shimi.ui.login.LoginPageActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers reach the app through its entry screens, which close once they have handed them on. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {
    private final List<PayResultEvent> payResults = new ArrayList<>();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        payResults.add(event);
    }

    @Test
    public void loginAndPayAnswersReachTheApp() throws Exception {
        Host host = new Host();
        host.launch();
        host.run(500);
        host.click(R.id.tv_agree);
        host.run(2000);
        // a login code: the login page signs in with it, and the backend refuses every WeChat code
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "wx-login-code";
        answer(WXEntryActivity.class, login);
        String refusal = "微信授权失败，请使用手机号登录";
        for (int t = 0; t < 30 && !refusal.equals(ShadowToast.getTextOfLatestToast()); t++) host.run(100);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertTrue(host.reached().contains("WXEntryActivity"));
        assertTrue(host.top() instanceof LoginPageActivity);
        // a paid order: its result goes out to the screens waiting for it
        EventBus.getDefault().register(this);
        try {
            answer(WXPayEntryActivity.class, new PayResp());
            host.run(500);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(PayResult.PAY_SUCCESS, payResults.get(0).getPayResult());
        assertTrue(host.reached().contains("WXPayEntryActivity"));
        assertTrue(host.top() instanceof LoginPageActivity);
        // a share the app has already logged: its entry screen closes without a second log
        ShareObject logged = new ShareObject();
        logged.setShareWay("WXSceneSession");
        logged.setHasReport(true);
        ShareManager.INSTANCE.setShareObject(logged);
        answer(WXEntryActivity.class, new SendMessageToWX.Resp());
        host.run(500);
        assertTrue(host.top() instanceof LoginPageActivity);
        assertTrue(Host.SERVER.getShares().getLogs().isEmpty());
    }

    /** WeChat's part: its answer, sent through the SDK's channel to the app's entry screen. */
    private static void answer(Class<?> screen, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = screen.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
    }
}
