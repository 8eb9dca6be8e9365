package com.jalvitra.shimi.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the main screen asks the backend for a reason to stay: the exit dialog offers to greet the newest user. */
@RunWith(RobolectricTestRunner.class)
public class ExitRetainTest {
    @Test
    public void backShowsTheRetainCard() throws Exception {
        Host host = new Host();
        host.signUp("13600000191", "新来的");
        host = new Host();
        host.signUp("13600000192", "要走的");
        // the splash is gone once it has opened main, so leaving main leaves the app
        System.setProperty("maplib.location", "30.2741,120.1551,浙江省,杭州市,西湖区,西湖");
        android.app.Activity splash = host.restart();
        host.run(2000);
        assertTrue(host.reached().toString(), host.top() instanceof MainActivity);
        assertTrue(splash.isFinishing());
        host.top().onBackPressed();
        host.run(1000);
        System.clearProperty("maplib.location");
        assertEquals("新来的", ((TextView) host.find(R.id.tv_name)).getText().toString());
        // the place sent with the stay is where the user is: the city, not the province
        assertEquals("杭州市", Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId()).getString("city"));
    }
}
