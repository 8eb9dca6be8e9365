package com.jalvitra.shimi.core.ui.record_voice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: the voice signature screen opens from its route and records a take. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSignTest {
    @Test
    public void signScreenRecordsATake() throws Exception {
        Host host = new Host();
        host.signUp("13977370301", "声签");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ARouter.getInstance().build("/core/activity/VoiceSignActivity").navigation(host.top());
        host.run(1000);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof VoiceSignActivity);
        View button = host.find(R.id.iv_voice_record);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) host.run(200);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(1000);
        // The take is ready to submit (its upload through the object-store stand-in fails here still: see the report).
        assertTrue(host.find(R.id.tv_voice_submit).isShown());
    }
}
