/*
 * Puts an SVG-poster entry for the type RPHelper into the shared server, with a title, its color
 * and a share key. It then opens the common share screen through ARouter with that TYPE and an ID.
 * The title view must show the server's title and the share-type list must have five entries.
 * Clicking position 2 must leave the share key as the primary clip on the application's clipboard.
 */
package com.jalvitra.shimi.core.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common share poster shows the server's title, and its share password is copied with the guide popup. */
@RunWith(RobolectricTestRunner.class)
public class ShareCommonTest {
    @Test
    public void posterTitleAndCopyPassword() throws Exception {
        Host host = new Host();
        host.signUp("13600002101", "分享人");
        Host.SERVER.getShares().getSvgPosters().put("RPHelper",
                new JSONObject().fluentPut("posterTitle", "一起抢红包").fluentPut("posterTitleColor", "#FF0000").fluentPut("shareKeyCode", "RP8866"));
        ARouter.getInstance().build("/core/activity/ShareCommonActivity")
                .withString("TYPE", "RPHelper").withString("ID", "13").navigation();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof ShareCommonActivity);
        // The text comes from posterTitle; posterTitleColor is supplied but not checked.
        assertEquals("一起抢红包", ((TextView) host.find(R.id.tv_share_title)).getText().toString());

        // WeChat, moments, password, post, save
        RecyclerView types = (RecyclerView) host.find(R.id.rv_share_types);
        // RPHelper offers five types, in the order of the comment above, so position 2 is the
        // password.
        assertEquals(5, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        host.run(1000);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Item 0 of the primary clip holds exactly the shareKeyCode, with nothing around it.
        assertEquals("RP8866", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        host.find(R.id.tv_go);
    }
}
