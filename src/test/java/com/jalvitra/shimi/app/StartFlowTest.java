package com.jalvitra.shimi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.ui.login.FillInformationActivity;
import com.jalvitra.shimi.ui.login.LoginPageActivity;
import com.jalvitra.shimi.ui.login.PhoneLoginActivity;
import com.jalvitra.shimi.ui.main.MainActivity;
import com.jalvitra.shimi.ui.welcome.WelcomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1–J3 and J5 from the LAUNCHER through the real screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private Host host;

    @Before
    public void freshInstall() throws Exception {
        host = new Host();
    }

    /** Consent, login page, phone login with the code the backend sent; a new account lands on fill-information. */
    private void loginAsNewUser(String phone) throws Exception {
        host.launch();
        host.run(500);
        host.click(R.id.tv_agree);
        host.run(2000);
        assertTrue(host.top() instanceof LoginPageActivity);
        host.click(R.id.iv_agreement_check);
        host.click(R.id.fl_login_phone);
        assertTrue(host.top() instanceof PhoneLoginActivity);
        host.type(R.id.et_login_phone, phone);
        host.click(R.id.btn_login_get_code);
        host.type(R.id.et_login_code, Host.SERVER.smsCode(phone));
        host.click(R.id.btn_login_submit);
        host.run(1000);
    }

    @Test
    public void firstStartAsksForConsentAndDecliningCloses() throws Exception {
        host.launch();
        host.run(500);
        assertTrue(host.top() instanceof WelcomeActivity);
        host.find(R.id.tv_agree);
        host.click(R.id.tv_disagree);
        assertTrue(host.top() == null || host.top().isFinishing());
        assertFalse(UserSession.INSTANCE.isWelcomePrivacyShown());
    }

    @Test
    public void newUserLogsInFillsTheProfileAndReachesMain() throws Exception {
        loginAsNewUser("13800000001");
        assertTrue(host.top() instanceof FillInformationActivity);
        host.click(R.id.rl_male);
        host.type(R.id.et_nickname, "晨风");
        host.click(R.id.tv_go);
        host.run(1500);
        assertTrue(host.top() instanceof MainActivity);
        JSONObject user = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        assertEquals("晨风", user.getString("nickname"));
        assertEquals("Male", user.getString("sex"));
    }

    @Test
    public void wrongCodeShowsTheErrorAndStaysOnLogin() throws Exception {
        host.launch();
        host.run(500);
        host.click(R.id.tv_agree);
        host.run(2000);
        host.click(R.id.iv_agreement_check);
        host.click(R.id.fl_login_phone);
        host.type(R.id.et_login_phone, "13800000002");
        host.click(R.id.btn_login_get_code);
        String code = Host.SERVER.smsCode("13800000002");
        host.type(R.id.et_login_code, code.equals("0000") ? "1111" : "0000");
        host.click(R.id.btn_login_submit);
        host.run(1000);
        assertTrue(host.top() instanceof PhoneLoginActivity);
        assertEquals("验证码错误，请重新输入", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0L, UserSession.INSTANCE.getUserId());
    }
}
