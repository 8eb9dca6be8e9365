/*
 * One user signs up as the callee, and a second user, the caller, stays signed in. A voice call
 * between them is placed directly on the server. The call records page, opened by route, must show
 * the callee's nickname and a line that starts with the voice call label.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.CallEndpointsKt;

/** After A calls B, A's call records list B. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordsTest {
    @Test
    public void callerSeesTheCalleeInCallRecords() throws Exception {
        Host host = new Host();
        host.signUp("13600000332", "被叫记录");
        // The id is kept before the next signUp replaces the session's user.
        long callee = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13600000333", "主叫记录");
        long me = UserSession.INSTANCE.getUserId();

        // The call is recorded on the server without going through the call screens, with "Voice"
        // as its type.
        CallEndpointsKt.placeCall(Host.SERVER, me, callee, "Voice");
        ARouter.getInstance().build("/message/activity/CallRecordsActivity").navigation();
        host.run(2000);
        assertTrue(host.reached().toString(), host.top() instanceof CallRecordsActivity);
        assertEquals("被叫记录", ((TextView) host.find(R.id.tv_nickname)).getText().toString());
        // For the Voice type, the record's line is expected to start with "语音通话".
        assertTrue(((TextView) host.find(R.id.tv_content)).getText().toString().startsWith("语音通话"));
    }
}
