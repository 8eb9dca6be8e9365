/*
 * Signs up a target, then a reporter, and opens the report screen with TargetUserId the way a
 * profile would. It submits twice. With detail text but no reason chosen, the screen stays and the
 * reporter's server record has no reports. After row 3 is chosen, the submit leaves the screen and
 * the record's reports contain the target id. The report center, opened by route, then lists the
 * target's nickname and the 广告 type.
 */
package com.jalvitra.shimi.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.report.ReportCenterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A report needs a reason; once sent it reaches the backend and shows in the reporter's report center. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Test
    public void reportReachesBackendAndReportCenter() throws Exception {
        Host host = new Host();
        host.signUp("13700000041", "被举报的人");
        long other = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13700000042", "举报的人");
        // me is read after the second sign-up, so it is the reporter and other is the target.
        long me = UserSession.INSTANCE.getUserId();
        // opened as a profile's report action opens it
        host.top().startActivity(new Intent(host.top(), ReportActivity.class).putExtra("TargetUserId", other));
        host.run(1000);
        host.type(R.id.et_detail, "发广告");
        host.click(R.id.tv_submit);
        host.run(500);
        assertTrue("no reason chosen: the screen stays", host.top() instanceof ReportActivity);
        // Null rather than an empty list: the refused submit wrote nothing to the server.
        assertEquals(null, Host.SERVER.getUsers().get(me).get("reports"));

        ((RecyclerView) host.find(R.id.rv_report_type)).getChildAt(3).performClick();
        host.click(R.id.tv_submit);
        host.run(1000);
        assertTrue(!(host.top() instanceof ReportActivity));
        // The reports are checked as serialised text, so the id must appear as a bare number after
        // "targetUserId":.
        assertTrue(Host.SERVER.getUsers().get(me).get("reports").toString().contains("\"targetUserId\":" + other));

        // the mine tab's entry (shown to women) opens it by this route
        ARouter.getInstance().build("/core/activity/ReportCenterActivity").navigation(host.top());
        host.run(1500);
        assertTrue(host.top() instanceof ReportCenterActivity);
        assertEquals("被举报的人", ((TextView) host.find(R.id.tv_report_target)).getText().toString());
        assertEquals("广告", ((TextView) host.find(R.id.tv_report_type)).getText().toString());
    }
}
