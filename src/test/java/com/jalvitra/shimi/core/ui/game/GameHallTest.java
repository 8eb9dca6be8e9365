package com.jalvitra.shimi.core.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39: the game hall opens from its route and lists the games the server has. */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {
    @Test
    public void hallListsTheGames() throws Exception {
        Host.SERVER.getGames().clear(); // this test's games alone
        Host.SERVER.getGames().add(new JSONObject().fluentPut("gameId", 3901).fluentPut("gameName", "星际消除")
            .fluentPut("gameUrl", "http://127.0.0.1/game/3901").fluentPut("protocol", "").fluentPut("protocolValue", "{}"));
        Host host = new Host();
        host.signUp("13977370101", "游戏迷");
        ARouter.getInstance().build("/core/activity/GameCenterActivity").navigation(host.top());
        host.run(1500);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof GameHallActivity);
        assertEquals("星际消除", ((TextView) host.find(R.id.tv_game_name)).getText().toString());
    }
}
