package com.veldalin.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.interfaces.routerservice.AdInsertListener;
import com.jalvitra.shimi.comn.interfaces.routerservice.InterstitialAdInfo;
import com.jalvitra.shimi.comn.manager.ADConfigManager;
import com.jalvitra.shimi.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** No ad fills; from the welcome screen a new user still reaches the main screen, and an interstitial asked for there
 *  through the ad manager (route service, ad SDK) reports its failure to the caller and leaves the screen as it was. */
@RunWith(RobolectricTestRunner.class)
public class NoAdFillTest {
    @Test
    public void appRunsOnWithoutAds() throws Exception {
        Host host = new Host();
        host.signUp("13600000551", "无广告");
        assertTrue(host.reached().toString(), host.top() instanceof MainActivity);
        final int[] errors = {0};
        ADConfigManager.INSTANCE.preloadAllAds();
        ADConfigManager.INSTANCE.showInsertAd(host.top(), "HOME", new AdInsertListener() {
            @Override public void onLoaded() { }
            @Override public void onShow() { }
            @Override public void onAdClick() { }
            @Override public void onClosed(InterstitialAdInfo info) { }
            @Override public void onError() { errors[0]++; }
        });
        host.run(1000);
        assertEquals(1, errors[0]);
        assertEquals(0.0, ADConfigManager.INSTANCE.getAdRevenue(), 0.0);
        assertTrue(host.top() instanceof MainActivity);
    }
}
