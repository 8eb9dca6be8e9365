/*
 * Checks that ARouter, once reinitialised, maps a route path to the activity it starts, with the
 * extras carried on the started intent, and maps a service interface to an instance of its
 * provider class.
 */
package com.jalvitra.shimi.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvitra.shimi.comn.interfaces.routerservice.IMSAService;
import com.jalvitra.shimi.comn.ui.web.WebActivity;
import com.veldalin.lingmeng.msaservice.MSAService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ARouter paths resolve to their @Route classes through the tables the build generates. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    @Before
    public void freshStart() throws Exception {
        // Runs before each test, so every navigation below goes through a router that
        // AppTestSupport has just set up again.
        AppTestSupport.reinitRouter();
    }

    @Test
    public void activityPathStartsItsActivityWithTheExtras() {
        ARouter.getInstance().build("/common_ly/activity/WebActivity_sm").withString("web_url", "http://127.0.0.1/a").navigation();
        // Idling the main looper runs any work the navigation queued there before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null if nothing was started, and then the next line fails on getComponent
        // instead of on an assertion.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", started.getStringExtra("web_url"));
    }

    @Test
    public void serviceInterfaceResolvesToItsProvider() {
        // instanceof is false for null too, so an interface that resolves to nothing fails here as
        // well.
        assertTrue(ARouter.getInstance().navigation(IMSAService.class) instanceof MSAService);
    }
}
