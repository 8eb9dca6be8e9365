/*
 * Gives the new user one published audio, and clears every user's audios first so it is the only
 * one. It then opens the find page through NavigationHelper's touch jump with target "Find". The
 * test moves the listen pager to page 1 and checks that the audio's title appears among the
 * film_name texts on screen.
 */
package com.jalvitra.shimi.ui.find;

import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.helper.NavigationHelper;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The find page, opened by a "Find" touch, hosts the listen lists; the recommended one lists a published audio. */
@RunWith(RobolectricTestRunner.class)
public class FindParentTest {
    @Test
    public void findPageListsTheListens() throws Exception {
        Host host = new Host();
        host.signUp("13700005002", "找书人");
        Host.SERVER.getUsers().values().forEach(u -> u.remove("audios")); // this test's listen alone
        standin.backend.ListenEndpointsKt.addAudio(Host.SERVER, UserSession.INSTANCE.getUserId(), "山居笔记", "http://127.0.0.1:9/hill.mp3", 1, "Up");
        // The jump starts from the current top activity, which is what the touch would have come
        // from.
        NavigationHelper.INSTANCE.handleTouchJump("Find", "", host.top(), false, null);
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof FindParentActivity);
        ((ViewPager2) host.find(R.id.vp_listen)).setCurrentItem(1, false);
        host.run(1500);
        // The search runs under the whole decor view, so the title is found wherever the pager has
        // laid out that page.
        assertTrue(Host.texts(host.top().getWindow().getDecorView(), R.id.film_name).contains("山居笔记"));
    }
}
