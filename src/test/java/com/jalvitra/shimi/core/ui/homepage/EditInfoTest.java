/*
 * Signs up, opens the edit page from the mine tab, and changes the nickname and the sign, each on
 * its own screen. It then closes and reopens the edit page, and both the reopened page and the
 * backend's user record must show the new values. The open helper is used for both visits, and
 * text reads a TextView by id.
 */
package com.jalvitra.shimi.core.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nickname and sign edited from the edit page are kept by the backend and shown when it opens again. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {
    @Test
    public void nicknameAndSignAreSavedAndShownAgain() throws Exception {
        Host host = new Host();
        host.signUp("13700000031", "旧名字");
        long me = UserSession.INSTANCE.getUserId();
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        // Child 5 of the tab bar is clicked to show the tab whose edit button open clicks.
        host.run(1500);
        open(host);
        assertEquals("旧名字", text(host, R.id.tv_nickname));

        host.click(R.id.tv_nickname_title);
        host.run(500);
        assertTrue(host.top() instanceof UpdateNicknameActivity);
        host.type(R.id.et_nickname, "新名字");
        host.click(R.id.tv_save);
        host.run(1000);
        host.click(R.id.tv_sign_title);
        host.run(500);
        assertTrue(host.top() instanceof UpdateSignActivity);
        host.type(R.id.et_sign, "今天天气不错");
        host.click(R.id.tv_save);
        host.run(1000);
        assertTrue(host.top() instanceof EditInfoActivity);

        // Finishing the page and opening it again means the later checks see what a freshly opened
        // page shows.
        host.top().finish();
        host.run(500);
        open(host);
        assertEquals("新名字", text(host, R.id.tv_nickname));
        assertEquals("今天天气不错", text(host, R.id.tv_sign));
        // The backend's user map is keyed by the id read right after sign-up.
        assertEquals("新名字", Host.SERVER.getUsers().get(me).getString("nickname"));
        assertEquals("今天天气不错", Host.SERVER.getUsers().get(me).getString("mySign"));
    }

    private static void open(Host host) throws Exception { // the mine tab's edit button
        host.click(R.id.tv_edit);
        host.run(1000);
        assertTrue(host.top() instanceof EditInfoActivity);
    }

    private static String text(Host host, int id) throws Exception {
        return ((TextView) host.find(id)).getText().toString();
    }
}
