/*
 * Turns teenager mode on by entering 1234 twice on TeenagerActivity, then tries to turn it off
 * with a wrong password and then the right one. The btn view drives each stage, and the password
 * saved in SharedPrefs under TeenagerPw is the state the test checks. A wrong password keeps 1234
 * stored and the screen open. The right password removes the stored value and the app returns to
 * MainActivity.
 */
package com.jalvitra.shimi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.SharedPrefs;
import com.jalvitra.shimi.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Teenager mode is turned on with a password and off only with the same password. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerModeTest {
    @Test
    public void passwordTurnsModeOnAndOff() throws Exception {
        Host host = new Host();
        host.signUp("13600000051", "青柠");
        ARouter.getInstance().build("/app/activity/TeenagerActivity").navigation();
        host.run(500);
        assertTrue(host.reached().toString(), host.top() instanceof TeenagerActivity);
        // The first tap starts setting a password; the same value is then typed and confirmed
        // twice.
        host.click(R.id.btn);
        host.type(R.id.password_view, "1234");
        host.click(R.id.btn);
        host.type(R.id.password_view, "1234");
        host.click(R.id.btn);
        assertEquals("青少年模式开启成功", ShadowToast.getTextOfLatestToast());
        // Once the mode is on, the same button offers to turn it off.
        assertEquals("关闭青少年模式", ((TextView) host.find(R.id.btn)).getText().toString());

        host.click(R.id.btn);
        host.type(R.id.password_view, "0000");
        host.click(R.id.btn);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The stored password is unchanged, so the mode stays on after the wrong attempt.
        assertEquals("1234", SharedPrefs.INSTANCE.loadString("TeenagerPw", ""));
        assertTrue(host.top() instanceof TeenagerActivity);

        host.run(1000); // the button ignores a second tap within its click interval
        host.type(R.id.password_view, "1234");
        host.click(R.id.btn);
        // The right password clears the stored value and leaves the screen for main.
        assertEquals("", SharedPrefs.INSTANCE.loadString("TeenagerPw", ""));
        assertTrue(host.reached().toString(), host.top() instanceof MainActivity);
    }
}
