package com.veldalin.jiuliao.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Mine tab → real-name center → real-name form: no name keeps the form shut; a filled form is refused by the
 *  identity check (not verified) and the form shows the refusal and stays open. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    @Test
    public void realNameIsRefused() throws Exception {
        Host host = new Host();
        host.signUp("13600000561", "实名");
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        host.run(1500);
        host.click(R.id.iv_certificate);
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof RealCenterActivity);
        host.click(R.id.btn_real_name);
        host.run(1000);
        assertTrue(host.reached().toString(), host.top() instanceof RealNameActivity);
        host.type(R.id.edtIDCard, "110101199003071234");
        assertFalse(host.find(R.id.btnCommit).isEnabled());
        host.type(R.id.edtRealName, "张三");
        assertTrue(host.find(R.id.btnCommit).isEnabled());
        host.click(R.id.btnCommit);
        host.run(500);
        assertEquals("实名认证未通过", ShadowToast.getTextOfLatestToast());
        assertTrue(host.find(R.id.btnCommit).isEnabled());
        assertTrue(host.top() instanceof RealNameActivity);
    }
}
