/*
 * Opens the settings page from the mine tab, which is child 5 of the tab bar. Each of four rows is
 * tapped in turn and must open its screen, checked by exact class, and the screen is then closed.
 * On account and security the test also checks the bound phone, the change-phone screen, and the
 * refusals of both WeChat and Alipay binding. Logout must end on the login page with the session's
 * user id back to 0.
 */
package com.jalvitra.shimi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.ui.login.LoginPageActivity;
import com.jalvitra.shimi.ui.login.PhoneNumBindActivity;
import com.jalvitra.shimi.ui.safe.AccountAndSecurityActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's settings page opens each of its screens and logs out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Test
    public void settingsOpensEachScreenAndLogsOut() throws Exception {
        Host host = new Host();
        host.signUp("13620200071", "晚枫");
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        host.run(1500);
        host.click(R.id.con_setting);
        assertTrue(host.top() instanceof SettingActivity);
        // rows and screens are parallel: row i must open screens[i], so adding a row means adding
        // both at the same index.
        int[] rows = {R.id.view_account_security, R.id.view_teenager, R.id.view_friend_permission, R.id.view_about_us};
        Class<?>[] screens = {AccountAndSecurityActivity.class, TeenagerActivity.class, MyAuthorSetupActivity.class, AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.click(rows[i]);
            host.run(500);
            // The class is compared exactly, so a subclass of the expected screen fails.
            assertEquals(screens[i], host.top().getClass());
            if (i == 0) {
                // account and security: the bound phone, whose row opens the change of phone
                assertEquals("13620200071", ((TextView) host.find(R.id.tv_phone)).getText().toString());
                host.click(R.id.view_phone);
                assertTrue(host.top() instanceof PhoneNumBindActivity);
                assertEquals("换绑手机号", ((TextView) host.find(R.id.login_btn)).getText().toString());
                host.top().finish();
                host.run(300);
                // no WeChat app, no Alipay account here: both bindings end in their refusals, unbound
                host.click(R.id.view_wx);
                assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
                host.click(R.id.view_ali);
                // The Alipay refusal arrives later, so the loop waits in 100 steps, at most 20
                // times, until the toast appears; the next line fails if it never does.
                for (int t = 0; t < 20 && !"支付宝授权失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()); t++) host.run(100);
                assertEquals("支付宝授权失败，请稍后再试", ShadowToast.getTextOfLatestToast());
                // After the refusal, the Alipay row still reads 未绑定 (unbound).
                assertEquals("未绑定", ((TextView) host.find(R.id.tv_ali)).getText().toString());
            }
            // Each opened screen is closed, so the next row is tapped on the settings page again.
            host.top().finish();
            host.run(300);
        }
        host.click(R.id.view_logout);
        host.run(1000);
        assertTrue(host.top() instanceof LoginPageActivity);
        assertEquals(0L, UserSession.INSTANCE.getUserId());
    }
}
