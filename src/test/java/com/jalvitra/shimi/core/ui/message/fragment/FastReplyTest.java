package com.jalvitra.shimi.core.ui.message.fragment;

import static org.junit.Assert.assertNotNull;

import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import androidx.appcompat.app.AppCompatActivity;
import com.jalvitra.shimi.core.ui.main.dynamic_square.SquareTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A greeting added in the quick reply sheet shows in its list, and again when the sheet is reopened. */
@RunWith(RobolectricTestRunner.class)
public class FastReplyTest {
    @Test
    public void addedReplyIsListed() throws Exception {
        Host host = new Host();
        host.signUp("13900000305", "芦苇");
        open(host);
        host.run(1500);
        host.click(R.id.tv_add);
        host.type(R.id.et, "你好呀，很高兴认识你");
        host.click(R.id.tv_ok);
        host.run(1000);
        assertNotNull(SquareTest.withText(host.find(R.id.recycler_view), "你好呀，很高兴认识你"));

        host.click(R.id.iv_close_black);
        host.run(500);
        open(host);
        host.run(1500);
        assertNotNull(SquareTest.withText(host.find(R.id.recycler_view), "你好呀，很高兴认识你"));
    }

    /** What the "OpenAddFastReply" jump does; ARouter's fragment lookup needs the un-jetified support Fragment here. */
    private static void open(Host host) {
        new EditFastReplyFragment().show(((AppCompatActivity) host.top()).getSupportFragmentManager(), "EditFastReplyFragment");
    }
}
