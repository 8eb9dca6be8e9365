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

/** The game hall opens from its route and lists the games the server has; a first tap shows the game's terms. */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {
    @Test
    public void hallListsTheGames() throws Exception {
        Host.SERVER.getGames().clear(); // this test's games alone
        Host.SERVER.getGames().add(new JSONObject().fluentPut("gameId", 3901).fluentPut("gameName", "星际消除")
            .fluentPut("gameUrl", "http://127.0.0.1/game/3901").fluentPut("protocol", "注册即同意{p}")
            .fluentPut("protocolValue", "{\"{p}\":{\"name\":\"游戏协议\",\"url\":\"http://127.0.0.1/game/terms\"}}"));
        Host host = new Host();
        host.signUp("13977370101", "游戏迷");
        for (JSONObject u : Host.SERVER.getUsers().values()) if ("13977370101".equals(u.getString("mobile"))) u.put("realName", true);
        ARouter.getInstance().build("/core/activity/GameCenterActivity").navigation(host.top());
        host.run(1500);
        assertTrue(String.valueOf(host.reached()), host.top() instanceof GameHallActivity);
        assertEquals("星际消除", ((TextView) host.find(R.id.tv_game_name)).getText().toString());
        // a new player's first tap: the terms, with their link, to agree to
        host.click(R.id.tv_game_name);
        assertEquals("注册即同意游戏协议", ((TextView) host.find(R.id.tv_content)).getText().toString());
    }
}
