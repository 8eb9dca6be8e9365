package com.jalvitra.shimi.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.init.CommonInit;
import com.jalvitra.shimi.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: a release newer than the installed app, published on the backend, is offered when the main screen starts. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    @Test
    public void newerReleaseShowsUpdateDialog() throws Exception {
        JSONObject release = Host.SERVER.getLatestRelease();
        try {
            Host host = new Host();
            release.fluentPut("versionCode", 2).fluentPut("versionNum", "1.0.1").fluentPut("versionInfo", "修复了一些问题")
                .fluentPut("versionDate", "2026-12-01").fluentPut("forceUpdate", false).fluentPut("downloadUrl", CommonInit.Companion.getInstance().getBaseUrl() + "apk/app-1.0.1.apk");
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
