/*
 * Gives the user one published audio, opens the my-listens screen by route, and taps its row to
 * open the listen player. The test checks the title and that PlayAudioManager holds the audio's
 * URL. After a further wait it checks that playback is on and the current-time label has left
 * 00:00. After the player closes, the floating listen card must be shown. PlayAudioManager is a
 * shared singleton and is cleared at the end.
 */
package com.jalvitra.shimi.ui.listen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.manager.audio.PlayAudioManager;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My published audio is listed under my listens; a tap opens the listen player, which plays it; left, the floating card shows. */
@RunWith(RobolectricTestRunner.class)
public class ListenPlayTest {
    @Test
    public void myListenOpensThePlayerAndPlays() throws Exception {
        // The property is set before the host is built and anything plays; 60000 ms is one minute.
        System.setProperty("aliplayer.duration.ms", "60000");
        Host host = new Host();
        host.signUp("13700005001", "听书人");
        long me = UserSession.INSTANCE.getUserId();
        standin.backend.ListenEndpointsKt.addAudio(Host.SERVER, me, "夜航船", "http://127.0.0.1:9/night.mp3", 1, "Up");
        ARouter.getInstance().build("/app/activity/MyListenParentFragment").navigation();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof MyListenParentFragment);
        TextView name = (TextView) host.find(R.id.film_name);
        assertEquals("夜航船", name.getText().toString());

        ((View) name.getParent().getParent()).performClick();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof PlayListenActivity);
        assertEquals("夜航船", ((TextView) host.find(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:9/night.mp3", PlayAudioManager.INSTANCE.getCurrentUrl());
        // The longer wait lets playback advance, so the time label can read more than 00:00.
        host.run(3000);
        assertTrue(PlayAudioManager.INSTANCE.isPlaying());
        assertNotEquals("00:00", ((TextView) host.find(R.id.tv_current_time)).getText().toString());
        host.top().finish();
        host.run(500);
        // back on my listens, the floating listen card shows what plays
        assertTrue(host.find(R.id.float_listen_view_container).isShown());
        // Clearing the shared manager keeps this playback out of later tests in the same process.
        PlayAudioManager.INSTANCE.clear();
    }
}
