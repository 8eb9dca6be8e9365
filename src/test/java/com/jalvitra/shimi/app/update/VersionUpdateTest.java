package com.jalvitra.shimi.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.SettingsEndpointsKt;

/** A release newer than the installed app, published on the backend, is offered when the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    @Test
    public void newerReleaseShowsUpdateDialog() throws Exception {
        JSONObject release = Host.SERVER.getLatestRelease();
        try {
            Host host = new Host();
            SettingsEndpointsKt.publishRelease(Host.SERVER, 2, "1.0.1", "修复了一些问题", new byte[] {'P', 'K', 3, 4});
            host.signUp("13600000008", "新版");
            host.run(1000);
            assertTrue(host.reached().toString(), host.top() instanceof MainActivity);
            assertEquals("(1.0.1)", ((TextView) host.find(R.id.version_num)).getText().toString());
            assertEquals("修复了一些问题", ((TextView) host.find(R.id.version_info)).getText().toString());
            // OK downloads the package through Fetch2 from the address the backend gave
            host.click(R.id.ok_btn);
            host.run(2000);
            assertTrue(Host.SERVER.getBackend().getLog().toString().contains("apk/app-1.0.1.apk"));
        } finally {
            release.clear();
        }
    }
}
