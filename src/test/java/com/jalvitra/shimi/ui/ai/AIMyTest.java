/*
 * Walks a user's own AI through create, edit and delete, starting from the my-AI list. The picker
 * is opened only to prove that it launches. It is then closed, and a picked file is delivered
 * straight to the create screen's onActivityResult. After saving, the list must show the name. The
 * edit screen is checked against the saved name and the backend's job list. Its changes are
 * checked on screen and in the matching robot record on Host.SERVER. Delete must leave the list
 * empty.
 */
package com.jalvitra.shimi.ui.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.app.Host;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An AI created on the create screen (head picture from the picker) shows in my-AI list; its edit screen shows and saves the name and story; deleting it shows there. */
@RunWith(RobolectricTestRunner.class)
public class AIMyTest {
    @Test
    public void createEditDeleteMyAI() throws Exception {
        Host host = new Host();
        host.signUp("13600000047", "造物主");
        Application app = RuntimeEnvironment.getApplication();
        // The screen is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, AIMyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(1000);
        host.click(R.id.tv_create);
        // The activity that run returns is kept as the create screen, so its onActivityResult can
        // be called after the picker is gone.
        AICreateActivity create = (AICreateActivity) host.run(1000);
        // the head picture opens the picker, with the fork's own image engine
        host.click(R.id.iv_head);
        host.run(500);
        assertTrue(host.reached().toString(), host.top() instanceof PictureSelectorActivity);
        // The picker would wait for a real choice, so it is finished here and its result is built
        // by hand below.
        host.top().finish();
        host.run(500);
        // The file only has to exist and hold some bytes; the three bytes written are not a real
        // image.
        File head = File.createTempFile("head", ".png");
        Files.write(head.toPath(), new byte[] {1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(head.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The create screen is called directly with RESULT_OK and the picked list under
        // PictureConfig.EXTRA_RESULT_SELECTION, the key the picker's result uses.
        create.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        host.run(1000);
        host.type(R.id.et_name, "小满");
        // Birthday, and education further down, each open a chooser whose tv_certain accepts the
        // value it offers.
        host.click(R.id.cl_bir);
        host.click(R.id.tv_certain);
        host.click(R.id.cl_sound);
        // The sound row needs a wait before tv_voice_name can be tapped to pick a voice.
        host.run(1000);
        host.click(R.id.tv_voice_name);
        host.click(R.id.cl_edu);
        host.click(R.id.tv_certain);
        host.click(R.id.iv_custom);
        host.type(R.id.et_input, "爱笑");
        // tv_ok closes the custom-tag input with the typed text, and the wait lets the tag be
        // added before the next fields.
        host.click(R.id.tv_ok);
        host.run(1000);
        host.type(R.id.et_love, "住在海边的画家");
        host.type(R.id.et_say, "今天画什么好呢");
        host.click(R.id.tv_done);
        host.run(1000);
        // This tv_ok confirms the finished form, and the wait covers saving and the return to the
        // my-AI list.
        host.click(R.id.tv_ok);
        host.run(1500);
        assertTrue(host.top() instanceof AIMyActivity);
        assertEquals("小满", ((TextView) host.find(R.id.tv_name)).getText().toString());

        host.click(R.id.iv_more);
        host.click(R.id.tv_edit);
        host.run(1500);
        assertTrue(host.top() instanceof AIEditActivity);
        assertEquals("小满", ((TextView) host.find(R.id.et_name)).getText().toString());
        host.click(R.id.cl_job); // the job picker offers the backend's jobs
        host.click(R.id.tv_certain);
        // The job picked with tv_certain and no scrolling is written into et_job, so the expected
        // value depends on the backend's job list.
        assertEquals("程序员", ((TextView) host.find(R.id.et_job)).getText().toString());
        host.type(R.id.et_name, "小满二号");
        host.type(R.id.et_love, "住在山里的画家");
        host.click(R.id.tv_done);
        host.run(1500);
        assertTrue(host.top() instanceof AIMyActivity);
        assertEquals("小满二号", ((TextView) host.find(R.id.tv_name)).getText().toString());
        // The new intro is checked on the server by finding the robot by its new name. get()
        // throws, and the test fails, if no robot has that name.
        assertEquals("住在山里的画家", Host.SERVER.getRobots().values().stream()
            .filter(r -> "小满二号".equals(r.getString("nickName"))).findFirst().get().getString("intro"));

        host.click(R.id.iv_more);
        host.click(R.id.tv_delete);
        host.run(1500);
        // The adapter's count is read instead of child views, so the check does not depend on
        // layout having run.
        assertEquals(0, ((RecyclerView) host.find(R.id.rv_my_ai)).getAdapter().getItemCount());
    }
}
