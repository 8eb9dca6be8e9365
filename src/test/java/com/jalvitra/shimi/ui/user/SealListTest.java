package com.jalvitra.shimi.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.utils.UserSession;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My seals list what the backend keeps, and showing one on the home page is saved there. */
@RunWith(RobolectricTestRunner.class)
public class SealListTest {
    @Test
    public void sealIsListedAndShownOnHomepage() throws Exception {
        Host host = new Host();
        host.signUp("13700000051", "收章的人");
        // A seal received from another user (given by the gift feature, which is not part of this job).
        List<JSONObject> seals = new ArrayList<>();
        seals.add(new JSONObject().fluentPut("sealId", 7L).fluentPut("sealName", "挚友").fluentPut("friendNickname", "盖章的人")
                .fluentPut("expTime", "2027-01-01").fluentPut("show", "False"));
        JSONObject me = Host.SERVER.getUsers().get(UserSession.INSTANCE.getUserId());
        me.put("seals", seals);
        host.top().startActivity(new Intent(host.top(), SealListActivity.class).putExtra("EnableAction", true));
        host.run(1000);
        assertEquals("盖章的人", ((TextView) host.find(R.id.tv_nickname)).getText().toString());
        assertEquals("隐藏", ((TextView) host.find(R.id.tv_arrow)).getText().toString());

        ((RecyclerView) host.find(R.id.recycler_view)).getChildAt(0).performClick();
        host.run(500);
        // actions: family, home page, cancel
        ((LinearLayout) host.find(R.id.ll_actions)).getChildAt(1).performClick();
        host.run(1000);
        assertEquals("Homepage", seals.get(0).getString("showType"));
        assertEquals("展示中", ((TextView) host.find(R.id.tv_arrow)).getText().toString());
        assertEquals("主页展示", ((TextView) host.find(R.id.tv_flag)).getText().toString());
    }
}
