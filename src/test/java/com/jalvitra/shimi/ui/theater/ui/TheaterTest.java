/*
 * Drives the theater screen against the in-process server. It signs up, leaves one drama in the
 * server catalogue and opens the theater route. It then follows that drama and turns the pager to
 * its first page, where the drama's name must appear. Last, it long-presses that list item and
 * checks that the unfollow option shows while the theater screen stays on top.
 */
package com.jalvitra.shimi.ui.theater.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jalvitra.shimi.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theater tab lists a drama the backend holds; following it puts it in the follow tab, where a long press offers
 * to stop following. */
@RunWith(RobolectricTestRunner.class)
public class TheaterTest {
    @Test
    public void listsADramaAndFollowingItFillsTheFollowTab() throws Exception {
        Host host = new Host();
        host.signUp("13700004801", "看剧人");
        // Emptying the catalogue first means the name checked below can only come from the drama
        // added next.
        Host.SERVER.getDramas().clear(); // this test's catalogue alone
        // The arguments 40 and 10 mean 40 episodes with the first 10 free, read the same way
        // openDrama in DramaPlayerTest reads 5 and 2.
        standin.backend.TheaterEndpointsKt.addDrama(Host.SERVER, "山海长歌", 40, 10, "", "");
        ARouter.getInstance().build("/app/activity/Theater").navigation();
        host.run(1500);
        assertTrue(host.top() instanceof TheaterActivity);
        assertEquals("山海长歌", ((TextView) host.find(R.id.tv_theater_name)).getText().toString());

        host.click(R.id.tv_theater_like);
        host.run(1000);
        ((ViewPager2) host.find(R.id.vp_theater)).setCurrentItem(0, false);
        host.run(1500);
        assertEquals("山海长歌", ((TextView) host.find(R.id.film_name)).getText().toString());

        // a long press on it offers to stop following, and opens no player
        View item = host.find(R.id.film_name);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        // The DOWN and UP events share this down time. With 1000 ms run between them, the gesture
        // lasts past Android's long-press timeout, so the item treats it as a long press rather
        // than a tap that would open the player. The point 5,5 lies inside the item.
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.run(1000);
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        host.run(1000);
        assertEquals("不再追该剧", ((TextView) host.find(R.id.tv_action_text)).getText().toString());
        // reached() goes into the failure message, so an unexpected screen change reports where
        // the app went.
        assertTrue(host.reached().toString(), host.top() instanceof TheaterActivity);
    }
}
