/*
 * Starts the app without signing in and checks that requests go to a local address. It then opens
 * the environment screen and taps its server row. The row's text must be the address chosen, and
 * CommonInit's base URL must now equal it. The current-environment label must name it, and Host
 * must have recorded exactly one restart.
 */
package com.jalvitra.shimi.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.init.CommonInit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing a server on the environment screen changes the address the requests go to, and asks for a restart. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitchTest {
    @Test
    public void choosingAServerChangesTheBaseUrl() throws Exception {
        Host host = new Host();
        host.launch();
        host.run(500);
        String local = CommonInit.Companion.getInstance().getBaseUrl();
        // local is passed as the message, so a failure shows the address actually in use.
        assertTrue(local, local.startsWith("http://127.0.0.1:"));
        ARouter.getInstance().build("/app/activity/EnvironmentConfigurationActivity").navigation();
        host.run(500);
        assertTrue(host.reached().toString(), host.top() instanceof EnvironmentConfigurationActivity);
        TextView row = (TextView) host.find(R.id.tvUrl);
        // The row's text is read before the click, so the checks below compare what the row showed
        // with what became the base URL.
        String chosen = row.getText().toString();
        host.click(R.id.tvUrl);
        assertEquals("https://api.app.example/", chosen);
        assertEquals(chosen, CommonInit.Companion.getInstance().getBaseUrl());
        assertEquals("当前的环境：" + chosen, ((TextView) host.find(R.id.tv_current_env)).getText().toString());
        // Exactly one restart entry: the switch asks for a restart once.
        assertEquals(1, host.restarts.size());
    }
}
