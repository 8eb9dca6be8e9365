package com.jalvitra.shimi.core.ui.call.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.CallEndpointsKt;

/** J35: A calls B; B's app gets the invitation over IM, accepts it, talks with A and the call ends when A hangs up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallTest {
    @Test
    public void incomingCallIsAcceptedAndEndsWhenTheCallerHangsUp() throws Exception {
        Host host = new Host();
        host.signUp("13800000101", "来电者");
        long caller = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13800000102", "接听者");
        long me = UserSession.INSTANCE.getUserId();
        host.restart(); // B opens the app again: the start screen connects the IM cloud
        host.run(3000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // A places the call and waits in its channel (A's device: an engine of its own)
        JSONObject call = CallEndpointsKt.placeCall(Host.SERVER, caller, me, "Voice");
        RtcEngine a = RtcEngine.create(RuntimeEnvironment.getApplication(), "", new IRtcEngineEventHandler() { });
        a.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        a.joinChannel(call.getString("token"), call.getString("channelId"), "", (int) caller);
        host.run(1500);
        assertEquals("来电者", ((TextView) host.find(R.id.tv_call_nickname)).getText().toString());

        host.click(R.id.ll_receive);
        host.run(2000);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof PhoneCallActivity);
        assertEquals("来电者", ((TextView) host.find(R.id.tv_nickname)).getText().toString());
        assertTrue(((TextView) host.find(R.id.tv_call_duration)).getText().toString().startsWith("通话时长"));
        assertEquals("Accepted", Host.SERVER.getCalls().get(0).getString("state"));

        // A hangs up: leaves the channel; B's screen ends the call and closes
        a.leaveChannel();
        host.run(2000);
        assertEquals("Ended", Host.SERVER.getCalls().get(0).getString("state"));
        host.run(8000); // the screen closes a second after the call (an Rx timer on real time)
        assertFalse(host.top() instanceof PhoneCallActivity);
    }
}
