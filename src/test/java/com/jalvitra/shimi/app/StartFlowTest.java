/*
 * Drives the app's start flow through a Host, from consent on first launch through SMS login, the
 * profile form and phone rebinding to the main screen with its gift dialog and tab choice, plus
 * the wrong-code and WeChat failure paths. Each check looks at two places: the screen on top
 * (host.top(), host.find) and the records kept by Host.SERVER and UserSession. Many steps are
 * followed by host.run so that posted work and screen changes can settle before anything is read.
 */
package com.jalvitra.shimi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.comn.constant.IntentParamKey;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.ui.login.FillInformationActivity;
import com.jalvitra.shimi.ui.login.LoginPageActivity;
import com.jalvitra.shimi.ui.login.PhoneNumBindActivity;
import com.jalvitra.shimi.ui.login.PhoneLoginActivity;
import com.jalvitra.shimi.ui.main.MainActivity;
import com.jalvitra.shimi.ui.welcome.WelcomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start flow from the LAUNCHER through the real screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Replaced before every test, so no test inherits another's screens or session.
     */
    private Host host;

    @Before
    public void freshInstall() throws Exception {
        host = new Host();
    }

    @Test
    public void firstStartAsksForConsentAndDecliningCloses() throws Exception {
        host.launch();
        host.run(2000);
        assertTrue(host.top() instanceof WelcomeActivity);
        // Finding tv_agree is how the test checks that the consent question is on screen; the
        // returned view is not used.
        host.find(R.id.tv_agree);
        host.click(R.id.tv_disagree);
        // Declining may already have finished and removed the welcome screen, so either an empty
        // top or a finishing one is accepted.
        assertTrue(host.top() == null || host.top().isFinishing());
        // Declining must leave the privacy flag unset, which is what makes the next start ask
        // again.
        assertFalse(UserSession.INSTANCE.isWelcomePrivacyShown());
        // the next start asks again, and its start ad's countdown does not lead past the question
        host.restart();
        host.run(5000);
        assertTrue(host.top() instanceof WelcomeActivity);
        host.find(R.id.tv_agree);
    }

    @Test
    public void newUserLogsInFillsTheProfileAndReachesMain() throws Exception {
        host.loginAsNewUser("13800000001");
        android.app.Activity form = host.top();
        assertTrue(form instanceof FillInformationActivity);
        // Only a nickname is given here, so the sex checked below is whatever the form records
        // when none is picked.
        host.fillInformation("晨风");
        assertTrue(host.top() instanceof MainActivity);
        assertTrue("the form is closed: back on main does not return to it", form.isFinishing() || form.isDestroyed());
        // The server's user records are keyed by the id the session now holds, which ties the
        // saved profile to the logged-in user.
        JSONObject user = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        assertEquals("晨风", user.getString("nickname"));
        assertEquals("Male", user.getString("sex"));
    }

    @Test
    public void womanSignsUpWithTheBirthdayShePicks() throws Exception {
        host.loginAsNewUser("13800000006");
        host.click(R.id.rl_female);
        host.type(R.id.et_nickname, "春晓");
        // no birthday yet: 完成 opens the birthday picker, whose 完成 hands the date back
        host.click(R.id.tv_go);
        // tv_certain confirms the picker with the date it shows by default, and the second tv_go
        // then submits the form with that date.
        host.click(R.id.tv_certain);
        host.click(R.id.tv_go);
        host.run(1500);
        assertTrue(host.top() instanceof MainActivity);
        JSONObject user = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        assertEquals("Female", user.getString("sex"));
        // A prefix match on the year alone ignores month and day, so this only fixes the picker's
        // default to 22 years before the current year.
        assertTrue(user.getString("birthday").startsWith(String.valueOf(java.time.Year.now().getValue() - 22)));
    }

    @Test
    public void registeredUserStartsOnMainAfterARestart() throws Exception {
        host.signUp("13800000003", "远山");
        host.restart();
        host.run(2000);
        assertTrue(host.top() instanceof MainActivity);
        // The login page must never have been reached after the restart, not just be absent from
        // the top.
        assertFalse(host.reached().contains("LoginPageActivity"));
    }

    @Test
    public void changedPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        host.signUp("13800000004", "白桦");
        ARouter.getInstance().build("/app/activity/PhoneNumBindActivity").withInt(IntentParamKey.TYPE.name(), 2).navigation();
        host.run(500);
        assertTrue(host.top() instanceof PhoneNumBindActivity);
        host.type(R.id.phone_num, "13900000004");
        host.click(R.id.get_code);
        // The code is read from the server for the new number, so this passes only if get_code
        // sent it to that number and not to the old one.
        host.type(R.id.code_num, Host.SERVER.smsCode("13900000004"));
        host.click(R.id.login_btn);
        host.run(1000);
        assertEquals("换绑手机号成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000004", Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getString("mobile"));
        // Once the rebind succeeds, the bind screen must no longer be on top.
        assertFalse(host.top() instanceof PhoneNumBindActivity);
    }

    @Test
    public void mainOffersTheNewUserGiftAndOpensTheTabAsked() throws Exception {
        host.signUp("13800000005", "青禾");
        // On a fresh signup the main screen first asks for the protocol; agreeing must be recorded
        // on the server before the gift is offered.
        host.click(R.id.tv_agree);
        assertTrue(Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getBooleanValue("protocolSigned"));
        host.click(R.id.tv_confirm);
        host.run(500);
        assertTrue(Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getBooleanValue("newUserBag"));
        // Navigating to main again with TARGET_INDEX 5 must switch the open main screen to that
        // tab.
        ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").withInt(IntentParamKey.TARGET_INDEX.name(), 5).navigation();
        host.run(500);
        ViewGroup tabs = (ViewGroup) host.find(R.id.ll_main_tabs);
        assertTrue(host.top() instanceof MainActivity);
        // The first child of each tab view holds the selected state; index 5 selected and index 0
        // not shows the requested index replaced the default.
        assertTrue(((ViewGroup) tabs.getChildAt(5)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) tabs.getChildAt(0)).getChildAt(0).isSelected());
    }

    @Test
    public void wrongCodeShowsTheErrorAndStaysOnLogin() throws Exception {
        host.requestLoginCode("13800000002");
        String code = Host.SERVER.smsCode("13800000002");
        // The typed code always differs from the real one: "1111" if the server's code is "0000",
        // otherwise "0000".
        host.type(R.id.et_login_code, code.equals("0000") ? "1111" : "0000");
        host.click(R.id.btn_login_submit);
        host.run(1000);
        assertTrue(host.top() instanceof PhoneLoginActivity);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // A user id of 0 in the session means no login took place.
        assertEquals(0L, UserSession.INSTANCE.getUserId());
    }

    @Test
    public void wechatLoginWithoutWeChatStaysOnLogin() throws Exception {
        host.launch();
        host.run(500);
        host.click(R.id.tv_agree);
        host.run(2000);
        // The agreement box is ticked first, so the WeChat tap gets past the agreement and reaches
        // the installed-app check whose toast is asserted.
        host.click(R.id.iv_agreement_check);
        host.click(R.id.fl_login_wx);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginPageActivity);
        assertEquals(0L, UserSession.INSTANCE.getUserId());
    }
}
