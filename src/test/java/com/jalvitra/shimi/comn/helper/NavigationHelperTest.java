package com.jalvitra.shimi.comn.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.live.LiveRoomActivity;

/** Server touch commands lead to their screens (a home page, a live room); a type this version doesn't know asks for an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {
    @Test
    public void touchTypesOpenTheirScreenOrAskForAnUpgrade() throws Exception {
        Host host = new Host();
        Activity from = host.launch();
        host.run(300);
        NavigationHelper.INSTANCE.handleTouchJump("OtherHomePage", "42", from, false, null);
        Activity shown = host.run(300);
        assertTrue(shown instanceof HomePageActivity);
        assertEquals(42L, shown.getIntent().getLongExtra("UserId", 0));

        NavigationHelper.INSTANCE.handleTouchJump("NoSuchFeature", "", shown, false, null);
        host.run(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a pushed live room touch enters the program's room
        NavigationHelper.INSTANCE.handleTouchJump("LiveRoom", "4321", shown, false, null);
        assertTrue(host.reached().toString(), host.run(300) instanceof LiveRoomActivity);
    }
}
