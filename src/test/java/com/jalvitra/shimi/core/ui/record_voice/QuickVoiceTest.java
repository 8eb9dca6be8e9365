/*
 * Seeds an all-day quick-voice period before sign-up, grants the microphone permission, switches
 * Host to a live microphone and opens the manager through ARouter. Recording is a press and hold:
 * ACTION_DOWN on the main button, about 3.6 s of wall-clock time running the looper in 200 ms
 * steps, then ACTION_UP. After submitting, the test polls the user's quickVoices array on the
 * server, and the row must show the pending status.
 */
package com.jalvitra.shimi.core.ui.record_voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A quick voice is recorded for the period on screen, uploaded and listed as waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class QuickVoiceTest {
    @Test
    public void recordedVoiceIsListed() throws Exception {
        Host.SERVER.getQuickVoicePeriods().add(new JSONObject().fluentPut("period", "AllDay")
            .fluentPut("timeRange", "00:00-24:00").fluentPut("desc", "全天可用"));
        Host host = new Host();
        host.signUp("13977370201", "快语");
        long me = UserSession.INSTANCE.getUserId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Host.liveMicrophone();
        ARouter.getInstance().build("/core/activity/QuickVoiceManagerActivity").navigation(host.top());
        host.run(1000);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof QuickVoiceManagerActivity);
        // The seeded period's timeRange is what the screen shows as the current period.
        assertEquals("00:00-24:00", ((TextView) host.find(R.id.tv_period)).getText().toString());
        host.click(R.id.tv_record);
        host.run(500);
        android.view.View button = host.find(R.id.iv_main_btn);
        // Both events share the down time t, as one gesture's events do; the point (10, 10) lies
        // within the button.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The deadline uses the system clock rather than looper time, so the live recording lasts
        // about 3.6 s.
        long end = System.currentTimeMillis() + 3600;
        while (System.currentTimeMillis() < end) host.run(200);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(1000);
        host.click(R.id.ll_right_btn);
        // The array is read once, and the loop below watches it grow, so the upload must append to
        // this same array.
        JSONArray voices = Host.SERVER.getUsers().get(me).getJSONArray("quickVoices");
        // Up to 20 × 500 ms while nothing has arrived.
        for (int i = 0; i < 20 && voices.isEmpty(); i++) host.run(500);
        host.run(1000);
        // The latest toast is the failure message, so an upload error shows in the report.
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, voices.size());
        assertEquals("待审核", ((TextView) host.find(R.id.tv_status)).getText().toString());
    }
}
