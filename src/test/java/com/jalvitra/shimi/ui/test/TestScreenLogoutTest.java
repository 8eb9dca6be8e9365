/*
 * Signs up a user, opens the debug screen by its router path and taps its clear-session control.
 * It then checks two things: that the control's own label turns to the logout message, and that
 * UserSession's user id falls to 0.
 */
package com.jalvitra.shimi.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The debug screen's logout ends the session on the server and on the phone, and says so. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenLogoutTest {
    @Test
    public void logoutEndsTheSession() throws Exception {
        Host host = new Host();
        host.signUp("13700005301", "调试员");
        // A positive id here proves the sign-up left a live session, so the 0 at the end shows the
        // logout cleared it.
        assertTrue(UserSession.INSTANCE.getUserId() > 0);
        ARouter.getInstance().build("/app/activity/TestActivity").navigation();
        host.run(500);
        // reached() goes into the failure message, so a wrong top screen reports the path the app
        // took.
        assertTrue(host.reached().toString(), host.top() instanceof TestActivity);
        host.click(R.id.tv_clear_session);
        host.run(1000);
        assertEquals("退出登录成功", ((TextView) host.find(R.id.tv_clear_session)).getText().toString());
        assertEquals(0L, UserSession.INSTANCE.getUserId());
    }
}
