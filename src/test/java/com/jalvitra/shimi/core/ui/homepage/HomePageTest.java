/*
 * One user signs up, then a second signs up and opens the first user's profile. The nickname must
 * be shown, and tapping follow must change the button text and put the followed id into the second
 * user's backend record, which followed checks.
 */
package com.jalvitra.shimi.core.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's profile, opened by a signed-in user, shows that user and follows them. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Test
    public void profileShowsTheUserAndFollowsThem() throws Exception {
        Host host = new Host();
        host.signUp("13700000001", "远方");
        long other = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("13700000002", "近邻");
        long me = UserSession.INSTANCE.getUserId();
        HomePageActivity.Companion.start(host.top(), other);
        host.run(1000);
        assertTrue(host.top() instanceof HomePageActivity);
        assertEquals("远方", ((TextView) host.find(R.id.tv_nickname)).getText().toString());
        host.click(R.id.tv_follow);
        host.run(500);
        assertEquals("已关注", ((TextView) host.find(R.id.tv_follow)).getText().toString());
        // The stored record's JSON is the failure message, so a failed check shows what the
        // backend held.
        assertTrue(Host.SERVER.getUsers().get(me).toJSONString(), followed(me, other));
    }

    private static boolean followed(long me, long other) {
        Object follows = Host.SERVER.getUsers().get(me).get("follows");
        // Passes when the other id appears anywhere in the text of the follows value; a missing
        // field counts as not followed.
        return follows != null && follows.toString().contains(String.valueOf(other));
    }
}
