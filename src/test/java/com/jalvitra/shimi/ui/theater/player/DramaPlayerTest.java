package com.jalvitra.shimi.ui.theater.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.jalvitra.shimi.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.bean.beans.Playlet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A drama plays its first episode, the next free one follows, a paid one stops at the gate, whose sheet names it. */
@RunWith(RobolectricTestRunner.class)
public class DramaPlayerTest {
    @Test
    public void freeEpisodesPlayOnAndAPaidOneStopsAtTheGate() throws Exception {
        System.setProperty("aliplayer.duration.ms", "3000");
        Host host = new Host();
        host.signUp("13700004901", "追剧人");
        openDrama(host, "逆风之城");
        assertTrue(host.top() instanceof AliyunListPlayerActivity);
        assertEquals("第1集", title(host));
        assertEquals("playing", state(host));

        host.run(3000); // episode 1 ends; episode 2 is free
        assertEquals("第2集", title(host));
        assertEquals("playing", state(host));

        host.run(4000); // episode 2 ends; episode 3 is paid
        assertEquals("第2集", title(host));
        assertNotEquals("playing", state(host)); // stopped at the end of episode 2
        androidx.fragment.app.Fragment sheet = ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag("UnlockPlayletFragment");
        assertEquals("看广告解锁第3集", ((TextView) sheet.requireView().findViewById(R.id.tv_center)).getText().toString());
    }

    /** Adds a drama of 5 episodes, the first 2 free, and opens its player. */
    static void openDrama(Host host, String name) throws Exception {
        long videoId = standin.backend.TheaterEndpointsKt.addDrama(Host.SERVER, name, 5, 2, "", "");
        Playlet playlet = new Playlet();
        playlet.setVideoId(String.valueOf(videoId));
        playlet.setVideoName(name);
        AliyunListPlayerActivity.Companion.start(host.top(), playlet);
        host.run(1500);
    }

    private static String title(Host host) throws Exception {
        return ((TextView) host.top().findViewById(R.id.tv_title)).getText().toString();
    }

    private static String state(Host host) {
        Object view = ((AliyunListPlayerActivity) host.top()).getPlayerView();
        Object player = ReflectionHelpers.getField(view, "aliListPlayer");
        int state = ReflectionHelpers.getField(player, "state");
        return state == 3 ? "playing" : state == 4 ? "paused" : "state " + state;
    }
}
