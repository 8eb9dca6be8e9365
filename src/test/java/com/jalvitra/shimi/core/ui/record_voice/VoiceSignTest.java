/*
 * Grants the microphone permission, switches Host to a live microphone and opens the signature
 * screen through ARouter. A press and hold on the record button lasts about 1.5 s of wall-clock
 * time while the looper runs in 200 ms steps. Submitting is expected to close the screen, which is
 * polled for, and the user's voice record on the server must then be in the Wait status.
 */
package com.jalvitra.shimi.core.ui.record_voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A voice signature is recorded, uploaded and saved on the profile, waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSignTest {
    @Test
    public void recordedSignIsSaved() throws Exception {
        Host host = new Host();
        host.signUp("13977370301", "声签");
        long me = UserSession.INSTANCE.getUserId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host.liveMicrophone();
        ARouter.getInstance().build("/core/activity/VoiceSignActivity").navigation(host.top());
        host.run(1000);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof VoiceSignActivity);
        View button = host.find(R.id.iv_voice_record);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // About 1.5 s of real time passes with the finger down, since the deadline uses the system
        // clock.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) host.run(200);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(1000);
        host.click(R.id.tv_voice_submit);
        // Polls up to 20 × 500 ms until another screen is on top, the sign that submitting
        // finished.
        for (int i = 0; i < 20 && host.top() instanceof VoiceSignActivity; i++) host.run(500);
        JSONObject voice = Host.SERVER.getUsers().get(me).getJSONObject("voice");
        // A missing voice object maps to null, so the assertion fails with the latest toast as its
        // message instead of throwing a NullPointerException.
        assertEquals(ShadowToast.getTextOfLatestToast(), "Wait", voice == null ? null : voice.getString("voiceStatus"));
        // Checked after the status, so a failed upload is reported through the toast first.
        assertFalse(host.top() instanceof VoiceSignActivity);
    }
}
