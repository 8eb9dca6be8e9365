package com.jalvitra.shimi.core.ui.main.dynamic_square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.widgets.HeaderPageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post opened from the square shows its detail and a posted comment; its author deletes it and the square drops it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {
    @Test
    public void detailShowsPostAndNewComment() throws Exception {
        Host host = new Host();
        host.signUp("13800000011", "白鹭");
        SquareTest.publish("湖边散步");
        SquareTest.openSquare(host);
        SquareTest.row(SquareTest.withText(host.top().getWindow().getDecorView(), "湖边散步")).performClick();
        host.run(1500);
        assertTrue(host.reached().toString(), host.top() instanceof DynamicDetailActivity);
        assertEquals("湖边散步", ((TextView) host.find(R.id.tv_dyc_content)).getText().toString());
        host.type(R.id.et_comment, "风景真好");
        host.click(R.id.tv_send_comment);
        host.run(1000);
        assertNotNull(SquareTest.withText(host.find(R.id.recycler_comment), "风景真好"));
        assertEquals("", ((TextView) host.find(R.id.et_comment)).getText().toString());

        // a reply under the comment, praised from its own praise count
        SquareTest.row(SquareTest.withText(host.find(R.id.recycler_comment), "风景真好")).performClick();
        host.type(R.id.et_comment, "同感");
        host.click(R.id.tv_send_comment);
        host.run(1000);
        SquareTest.row(SquareTest.withText(host.find(R.id.recycler_comment), "同感")).findViewById(R.id.tv_praise).performClick();
        host.run(1000);
        TextView replyPraise = SquareTest.row(SquareTest.withText(host.find(R.id.recycler_comment), "同感")).findViewById(R.id.tv_praise);
        assertTrue(replyPraise.isActivated());
        assertEquals("1", replyPraise.getText().toString());

        // the author deletes the post it commented on: the delete, not the comment count, reaches the square
        ((HeaderPageView) host.find(R.id.headerPageView)).getImageOperation().performClick();
        host.run(500);
        ((ViewGroup) host.find(R.id.ll_actions)).getChildAt(0).performClick(); // 删除
        host.run(500);
        host.click(R.id.rightText);
        host.run(1500);
        assertTrue(host.reached().toString(), !(host.top() instanceof DynamicDetailActivity));
        assertNull(SquareTest.withText(host.top().getWindow().getDecorView(), "湖边散步"));
    }
}
