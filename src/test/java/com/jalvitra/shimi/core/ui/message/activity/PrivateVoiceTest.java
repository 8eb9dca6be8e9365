/*
 * Records a voice message by holding the record button in a private chat and checks that it
 * reaches the other user. The PhoneRecorder shadow, installed through @Config, writes 4096 zero
 * bytes to the recorder's output path on start, so the upload has a file. The test signs up A and
 * then B, grants the microphone and opens the chat. It holds the button for about 2.6 s of wall
 * time, waits for the row to settle, then reads A's message tab as A.
 */
package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** B holds "按住 说话" in the chat with A for a few seconds; the voice shows in B's chat and reaches A's message tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivateVoiceTest.PhoneRecorder.class)
public class PrivateVoiceTest {
    /** A phone's recorder: the take lands in the output file (Robolectric's writes none). */
    @Implements(MediaRecorder.class)
    public static class PhoneRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // super.start() runs first so the shadow's own state updates still happen; the write
            // then fills the path the app set.
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[4096]);
            } catch (IOException e) {
                // A failed write ends the test at once instead of letting a send go on with no
                // file.
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void heldVoiceReachesTheOtherUser() throws Exception {
        Host host = new Host();
        host.signUp("13600000941", "听松");
        long a = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13600000942", "闻竹");
        host.restart();
        host.run(2000);
        // Granted before the chat opens, so holding the button records without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ARouter.getInstance().build("/message/activity/PrivateConversationActivity").withLong("TargetUserId", a).navigation();
        host.run(1500);
        PrivateConversationActivity chat = (PrivateConversationActivity) host.top();
        for (int i = 0; i < 25 && chat.getViewModel().getCurrentUserInfo() == null; i++) host.run(200);

        host.click(R.id.iv_voice_msg_panel);
        View button = host.find(R.id.tv_voice_record);
        long t = SystemClock.uptimeMillis();
        // Down and up share the same event time t; only the action differs.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A wall-clock loop of 200 ms host runs keeps the button held for about 2.6 s, giving the
        // take a duration of a few seconds.
        long end = System.currentTimeMillis() + 2600;
        while (System.currentTimeMillis() < end) host.run(200);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
        View decor = chat.getWindow().getDecorView();
        // upload, backend send and IM send run on other threads: on a busy machine the row settles later
        for (int i = 0; i < 40 && Host.texts(decor, R.id.tv_voice_time).isEmpty() || i < 40 && isShown(decor, R.id.send_progress); i++) host.run(200);
        List<String> times = Host.texts(decor, R.id.tv_voice_time);
        assertEquals(times.toString(), 1, times.size());
        // The duration label ends with the seconds mark ″.
        assertTrue(times.get(0), times.get(0).endsWith("″"));
        assertTrue(!isShown(decor, R.id.iv_send_fail));

        // A new Host opens A's message tab, where the latest message from B should read [语音].
        host = new Host();
        host.openMessageTabAs("13600000941");
        List<String> contents = Host.texts(host.top().getWindow().getDecorView(), R.id.tv_content);
        assertTrue(contents.toString(), contents.contains("[语音]"));
    }

    /**
     * Searches the view tree depth-first for a shown view with the given id; it returns true at
     * the first match and false when none is found.
     */
    private static boolean isShown(View view, int id) {
        if (view.getId() == id && view.isShown()) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (isShown(((android.view.ViewGroup) view).getChildAt(i), id)) return true;
            }
        }
        return false;
    }
}
