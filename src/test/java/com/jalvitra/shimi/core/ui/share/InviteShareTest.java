package com.jalvitra.shimi.core.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The operator's invite poster is fetched from the upload store; sharing a poster to WeChat reaches the WeChat
 * service, which finds no WeChat app; the page stays. Native graphics: under the legacy mode Fresco's drawee never
 * attaches its controller, so no picture is requested.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteShareTest {
    @Test
    public void wechatShareEndsNotInstalled() throws Exception {
        Host host = new Host();
        host.signUp("13600002301", "邀请人");
        Host.SERVER.getShares().getPosters().add(new JSONObject().fluentPut("posterId", 23).fluentPut("posterPic", "").fluentPut("itemType", 1));
        ARouter.getInstance().build("/core/activity/InviteShareActivity")
                .withString("TYPE", "Invite").withString("ID", "23").navigation();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof InviteShareActivity);
        // the operator's poster, fetched from the store (over the network: at most 3 s of looper time)
        for (int i = 0; i < 30 && !Host.SERVER.getBackend().getLog().contains("oss/operator/poster-1.png GET"); i++) host.run(100);
        assertTrue(Host.SERVER.getBackend().getLog().contains("oss/operator/poster-1.png GET"));

        RecyclerView types = (RecyclerView) host.find(R.id.rv_share_types);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(1000);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof InviteShareActivity);
        assertTrue(Host.SERVER.getShares().getLogs().isEmpty());
    }
}
