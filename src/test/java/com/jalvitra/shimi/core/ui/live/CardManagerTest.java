/*
 * Two users sign up in turn: the first one's id is kept as the viewer, and the second stays signed
 * in and becomes the host of program 4400. The test then shows the admin card dialog straight on
 * the host's top activity, checks one option, taps the kick option and its confirmation, and reads
 * the program's kicked list on the server.
 */
package com.jalvitra.shimi.core.ui.live;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.core.ui.live.dialog.CardManagerDialogFragment;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.backend.LiveRoomEndpointsKt;

/** The host of a program opens a viewer's admin card, which offers the backend's options, and sends the viewer out. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerTest {
    @Test
    public void hostSendsAViewerOut() throws Exception {
        Host host = new Host();
        host.signUp("15933330011", "观众");
        // The id is read right after this signup, since the next signUp replaces the session's
        // user id.
        long viewer = UserSession.INSTANCE.getUserId();
        host = new Host();
        host.signUp("15933330012", "主播");
        // The second user's id is passed here, so that user is the program's host; the same id
        // 4400 goes to the dialog and is read back at the end.
        LiveRoomEndpointsKt.openProgram(Host.SERVER, 4400L, UserSession.INSTANCE.getUserId());
        // The dialog is shown through the support fragment manager, so host.top() must be a
        // FragmentActivity at this point.
        CardManagerDialogFragment.Companion.newInstance(null, 4400L, viewer, "观众")
            .show(((FragmentActivity) host.top()).getSupportFragmentManager(), "card");
        host.run(1000);
        assertTrue(SquareTest.withText(host.find(android.R.id.content), "设为管理员") != null);
        SquareTest.withText(host.find(android.R.id.content), "踢出直播间").performClick();
        host.run(500);
        // The kick only happens after the confirm button is tapped, which gets 500 ms to appear.
        SquareTest.withText(host.find(android.R.id.content), "确定").performClick();
        host.run(1000);
        assertTrue(Host.SERVER.getLivePrograms().get(4400L).getJSONArray("kicked").contains(viewer));
    }
}
