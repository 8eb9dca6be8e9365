package com.jalvitra.shimi.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.task.TaskCenterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Signing in from the dialog marks today signed, adds the day's coins, is not offered again, and the task center shows it done. */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {
    @Test
    public void signInOncePerDay() throws Exception {
        Host host = new Host();
        host.signUp("13600000043", "海桐");
        ((ViewGroup) host.find(R.id.ll_main_tabs)).getChildAt(5).performClick();
        host.run(1500);
        assertEquals("签到", text(host, R.id.tv_signIn));

        host.click(R.id.view_holder_click);
        host.run(1000);
        assertEquals("领取奖励", text(host, R.id.okText));
        host.click(R.id.okText);
        host.run(1000);
        // the award dialog replaces the sign-in dialog
        assertEquals("金币x10", text(host, R.id.tv_gift_name));
        long userId = UserSession.INSTANCE.getUserId();
        assertEquals(10L, Host.SERVER.getUsers().get(userId).getLongValue("beans"));

        host.click(R.id.ivClose);
        host.click(R.id.view_holder_click);
        host.run(1000);
        assertEquals("明天再来吧", text(host, R.id.okText));

        // the task center lists today's sign-in task as done
        host.click(R.id.ivClose);
        host.click(R.id.con_task);
        host.run(1000);
        assertTrue(host.top() instanceof TaskCenterActivity);
        assertEquals("每日签到", text(host, R.id.tvTitle));
        assertEquals("已完成", text(host, R.id.btn_task));
    }

    private static String text(Host host, int id) throws Exception {
        return ((TextView) host.find(id)).getText().toString();
    }
}
