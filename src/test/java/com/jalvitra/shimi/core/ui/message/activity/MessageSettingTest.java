/*
 * Signs a user up, opens the message settings screen by its route, switches private message
 * reminders off with one click, then closes and reopens the screen. The second check therefore
 * reads the state loaded back from the backend.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning private message reminders off is saved on the backend: the reopened settings show it off. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingTest {
    @Test
    public void reminderSwitchIsSaved() throws Exception {
        Host host = new Host();
        host.signUp("13900000303", "石榴树");
        ARouter.getInstance().build("/message/activity/MessageSettingActivity").navigation();
        host.run(1500);
        assertTrue(host.top() instanceof MessageSettingActivity);
        // A fresh user starts with this button selected, so the single click below has a known
        // starting point to flip.
        assertTrue(host.find(R.id.btn_message_private_off).isSelected());
        host.click(R.id.btn_message_private_off);
        host.run(1000);
        assertFalse(host.find(R.id.btn_message_private_off).isSelected());

        // Finishing the screen before routing again makes the second check read a new instance, so
        // state held only in the first one cannot pass it.
        host.top().finish();
        host.run(500);
        ARouter.getInstance().build("/message/activity/MessageSettingActivity").navigation();
        host.run(1500);
        assertTrue(host.top() instanceof MessageSettingActivity);
        assertFalse(host.find(R.id.btn_message_private_off).isSelected());
    }
}
