package com.jalvitra.shimi.core.ui.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.jalvitra.shimi.comn.manager.ViewModelManager;
import com.jalvitra.shimi.comn.recording.RtcBeautyManager;
import com.jalvitra.shimi.comn.utils.UserSession;
import com.jalvitra.shimi.comn.viewmodel.FamilyVoiceRoomViewModel;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A family leader opens the voice room, takes seat 1, imports a song and plays it into the room; a visitor who joins sees the room. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    @Test
    public void leaderOnMicPlaysImportedSong() throws Exception {
        Host host = new Host();
        host.signUp("13600002701", "麦上族长");
        long me = UserSession.INSTANCE.getUserId();
        // a family the user leads (FamilyCreateTest creates one through its screen)
        JSONObject family = new JSONObject().fluentPut("familyId", 270001L).fluentPut("familyName", "语音茶社")
            .fluentPut("leaderId", me).fluentPut("members", new ArrayList<>(Arrays.asList(me)));
        Host.SERVER.getFamilies().add(family);
        // what the group chat's voice room button and seat menu do
        FamilyVoiceRoomViewModel room = ViewModelManager.INSTANCE.getFamilyVoiceRoomViewModel();
        room.setFamilyId(270001L);
        room.openVoiceRoom();
        host.run(1000);
        assertEquals(8, room.getLiveInfo().getValue().getMicUserList().size());
        room.takeMic(0, "Active");
        host.run(1000);
        assertTrue(room.isOnMic());
        assertEquals(me, room.getMicUsers().get(0).getUserId());

        room.openMusic();
        Activity music = host.run(1000);
        assertTrue(music instanceof SelectMusicActivity);
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), new byte[160000]);
        LocalMedia media = new LocalMedia();
        media.setPath(song.getPath());
        media.setFileName("晚风");
        ArrayList<LocalMedia> picked = new ArrayList<>(Arrays.asList(media));
        ((SelectMusicActivity) music).onActivityResult(1002, Activity.RESULT_OK,
            new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        host.run(1000);
        RecyclerView list = (RecyclerView) host.find(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(1000);
        assertEquals("晚风", ((TextView) host.find(R.id.tv_music_title)).getText().toString());
        assertEquals(song.getPath(), RtcBeautyManager.INSTANCE.getRtcEngine().getStandInAudioMixingFile());
        assertEquals(song.getPath(), family.getJSONObject("voiceRoom").getJSONObject("music").getString("url"));
        // what the group chat page does when it goes: the process-wide room is left, later tests start off the mic
        room.onPageDestroy();
        host.run(500);

        // a visitor who joins on the group chat screen sees the open room at once
        (host = new Host()).signUp("13600002702", "入族访客");
        GroupConversationActivity.Companion.start(host.top(), 270001L, "语音茶社", "");
        host.run(2000);
        host.click(R.id.ivJoin);
        host.run(1500);
        assertTrue(host.find(R.id.rv_voice_room_users).isShown());
        room.onPageDestroy();
    }
}
