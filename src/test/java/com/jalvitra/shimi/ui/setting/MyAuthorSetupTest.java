package com.jalvitra.shimi.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying for video dating needs real-person and real-name verification; once verified it is submitted and shows as under review. */
@RunWith(RobolectricTestRunner.class)
public class MyAuthorSetupTest {
    @Test
    public void videoMatchApplicationNeedsVerification() throws Exception {
        Host host = new Host();
        host.signUp("13600000052", "交友达人");
        ARouter.getInstance().build("/app/activity/MyAuthorSetupActivity").navigation();
        FragmentActivity first = (FragmentActivity) host.run(1000);
        assertEquals("提交申请", ((TextView) host.find(R.id.tv_video_match)).getText().toString());
        host.click(R.id.rl_video_match);
        host.run(500);
        // not verified: the screen offers to go verify and nothing is submitted
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment"));
        JSONObject me = null;
        for (JSONObject u : Host.SERVER.getUsers().values()) if ("13600000052".equals(u.getString("mobile"))) me = u;
        assertEquals("", me.getString("VideoMatchStatus") == null ? "" : me.getString("VideoMatchStatus"));

        // the verifications done (their screens are other jobs'), the screen opened again
        me.put("headRealPeople", true);
        me.put("realName", true);
        first.finish();
        host.run(300);
        ARouter.getInstance().build("/app/activity/MyAuthorSetupActivity").navigation();
        host.run(1000);
        host.click(R.id.rl_video_match);
        host.run(1000);
        assertEquals("审核中", ((TextView) host.find(R.id.tv_video_match)).getText().toString());
        assertEquals("Wait", me.getString("VideoMatchStatus"));
    }
}
