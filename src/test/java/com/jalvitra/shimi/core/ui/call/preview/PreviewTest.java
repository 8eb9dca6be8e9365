/*
 * Opens the beauty preview screen through its route and checks three things: the big video
 * container holds a single TextureView, the engine held by RtcBeautyManager reports a running
 * preview, and the beauty control view is attached. Closing the screen must then take it off the
 * top and stop that same engine's preview.
 */
package com.jalvitra.shimi.core.ui.call.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.TextureView;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.agora.beauty.ByteDanceControllerView;
import com.jalvitra.shimi.comn.recording.RtcBeautyManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beauty preview shows the camera through the engine with the beauty controls, and stops it on close. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Test
    public void previewShowsTheCameraAndBeautyControls() throws Exception {
        Host host = new Host();
        host.signUp("13800000361", "美颜预览");
        // The camera permission is granted before the screen opens, so the run goes on as for a
        // user who already allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ARouter.getInstance().build("/AGORA/activity/PreviewActivity").navigation();
        // 3.5 seconds of host time let the route open the screen and the preview start before the
        // checks.
        host.run(3500);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof PreviewActivity);

        ViewGroup video = (ViewGroup) host.find(R.id.big_video_view_container);
        assertEquals(1, video.getChildCount());
        assertTrue(video.getChildAt(0) instanceof TextureView);
        // The engine is read through the RtcBeautyManager singleton, so the check after closing
        // looks at this same object.
        assertTrue(RtcBeautyManager.INSTANCE.getRtcEngine().isStandInPreviewing());
        ViewGroup controls = (ViewGroup) host.find(R.id.flControllerViewContainer);
        assertTrue(controls.getChildAt(0) instanceof ByteDanceControllerView);

        host.click(R.id.iv_close);
        host.run(500);
        assertFalse(host.top() instanceof PreviewActivity);
        // Checked after the screen has gone, so closing must stop the preview and not leave it
        // running.
        assertFalse(RtcBeautyManager.INSTANCE.getRtcEngine().isStandInPreviewing());
    }
}
