package com.jalvitra.shimi.core.ui.call.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import com.jalvitra.shimi.comn.service.PhoneCallFloatingService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.backend.CallEndpointsKt;

/**
 * A calls B; B's app gets the invitation over IM, accepts it, talks with A (back from the floating window) and the
 * call ends when A hangs up;
 * B then calls A from a recommend card's route and that call's screen stays open.
 */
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
        assertEquals("Accepted", stored(call).getString("state"));

        // B zooms the call out to the floating window and taps it: the call screen comes back
        ShadowSettings.setCanDrawOverlays(true);
        host.click(R.id.iv_zoomOut);
        host.run(500);
        ServiceController<PhoneCallFloatingService> window = Robolectric.buildService(PhoneCallFloatingService.class,
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        host.click(R.id.cv_voice_service);
        host.run(1000);
        window.destroy();
        assertTrue(String.valueOf(host.reached()), host.top() instanceof PhoneCallActivity);
        assertEquals("来电者", ((TextView) host.find(R.id.tv_nickname)).getText().toString());

        // A hangs up: leaves the channel; B's screen ends the call and closes
        a.leaveChannel();
        host.run(2000);
        assertEquals("Ended", stored(call).getString("state"));
        host.run(8000); // the screen closes a second after the call (an Rx timer on real time)
        assertFalse(host.top() instanceof PhoneCallActivity);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof PhoneFinishActivity); // the server's PhoneCallFinishEvent

        // B calls A back from a recommend card's route: the new call's screen stays open past the last call's close
        ARouter.getInstance().build("/call/activity/CallActivity").withLong("UserId", caller).navigation(host.top());
        host.run(3000);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof PhoneCallActivity);
        assertEquals(caller, Host.SERVER.getCalls().get(Host.SERVER.getCalls().size() - 1).getLongValue("receiverId"));
    }
    /** A calls B and cancels before B answers: B's incoming-call dialog closes. */
    @Test
    public void cancelledCallClosesTheIncomingDialog() throws Exception {
        Host host = new Host();
        host.signUp("13800000351", "取消者");
        long caller = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13800000352", "被取消者");
        long me = UserSession.INSTANCE.getUserId();
        host.restart();
        host.run(3000);

        JSONObject call = CallEndpointsKt.placeCall(Host.SERVER, caller, me, "Voice");
        host.run(1500);
        assertEquals("取消者", ((TextView) host.find(R.id.tv_call_nickname)).getText().toString());

        CallEndpointsKt.cancelCall(caller, stored(call), "Normal");
        host.run(1500);
        try {
            host.find(R.id.tv_call_nickname);
            throw new IllegalStateException("the incoming-call dialog is still shown");
        } catch (AssertionError closed) {
            // no such view on screen: the dialog is gone
        }
    }

    /** The backend's record of [call] (the backend is shared by the tests of this JVM). */
    private static JSONObject stored(JSONObject call) {
        return Host.SERVER.getCalls().stream().filter(c -> c.getLongValue("callId") == call.getLongValue("callId")).findFirst().get();
    }
}
