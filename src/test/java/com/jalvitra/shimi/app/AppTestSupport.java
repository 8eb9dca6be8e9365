package com.jalvitra.shimi.app;

import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.reflect.Field;
import org.robolectric.RuntimeEnvironment;

/** What tests share: Robolectric gives each test a new application in one process, where ARouter stays initialised. */
public final class AppTestSupport {
    private AppTestSupport() {}

    /** Lets ARouter take this test's application as its context, as on a fresh start of the process. */
    public static void reinitRouter() throws Exception {
        for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        ARouter.init(RuntimeEnvironment.getApplication());
    }
}
