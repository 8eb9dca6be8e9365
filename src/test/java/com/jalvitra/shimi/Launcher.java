package com.jalvitra.shimi;

import android.app.Activity;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): Robolectric is the host. Starts the backend stand-in, points the app at it, starts the
 * LAUNCHER activity of the manifest and lets the app run its own flow, saving a screenshot of each screen it reaches
 * under app/target/screens/. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.launch();
        Activity shown = null;
        int n = 0;
        for (int step = 0; step < 20; step++) {
            Activity top = host.run(500);
            if (top != null && top != shown) {
                shown = top;
                host.screenshot(String.format("%02d-%s", ++n, top.getClass().getSimpleName()));
            }
        }
        host.screenshot(String.format("%02d-%s-last", ++n, shown == null ? "none" : shown.getClass().getSimpleName()));
        System.out.println("Screens reached: " + host.reached() + "; screenshots in app/target/screens/");
    }
}
