package com.jalvitra.shimi.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.hnmenglong.qianpan.R;
import com.jalvitra.shimi.comn.helper.MmkvStore;
import com.jalvitra.shimi.ui.login.LoginPageActivity;
import com.jalvitra.shimi.ui.login.PhoneLoginActivity;
import com.jalvitra.shimi.comn.net.interceptors.RequestParams;
import com.jalvitra.shimi.comn.utils.UserSession;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.backend.AppServer;

/**
 * The host's part, as a phone does it: starts the activities the app asks for, pauses and stops the ones below,
 * destroys finished ones, and runs the main looper's clock while the app's requests go to the backend stand-in.
 */
public final class Host {
    /** One backend per process: the app reads its address once. */
    public static final AppServer SERVER = new AppServer();
    private static String url;
    private static Host current;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<String> reached = new ArrayList<>();
    /** Restarts the app asked for through ProcessPhoenix, whose process would end this JVM: recorded, not started. */
    public final List<Intent> restarts = new ArrayList<>();

    /** A microphone that gives silence in real time as a device's does (Robolectric's answers every read at once). */
    public static void liveMicrophone() {
        org.robolectric.shadows.ShadowAudioRecord.setSourceProvider(record -> new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try { Thread.sleep(size * 1000L / (record.getSampleRate() * record.getChannelCount() * 2L)); } catch (InterruptedException e) { }
                return size;
            }
        });
    }

    /** Points the app at the backend stand-in on the plain protocol, as a tester does on the environment screen. */
    public Host() throws Exception {
        if (url == null) url = SERVER.getBackend().start();
        // the previous install's process is gone: its screens are destroyed
        if (current != null) current.close();
        current = this;
        // a fresh install: the app's stores are process-wide here and outlive the previous test's application
        MmkvStore.INSTANCE.getMmKV().clear();
        MmkvStore.INSTANCE.getCommonMMKV().clear();
        UserSession.INSTANCE.clearSession();
        // the IM client is process-wide too: a fresh install is not connected as the previous test's user
        io.rong.imlib.RongIMClient.getInstance().logout();
        // and has no pictures cached (a cached start ad would show on its first start)
        if (com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        MmkvStore.INSTANCE.getMmKV().encode("url", url);
        RequestParams.INSTANCE.setEncrypted(false);
        AppTestSupport.reinitRouter();
        // the phone's system download provider, which the app checks before downloading
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloads);
    }

    /** Consent, login page, phone login screen, where a code is asked for [phone]. */
    public void requestLoginCode(String phone) throws Exception {
        launch();
        run(500);
        click(R.id.tv_agree);
        run(2000);
        if (!(top() instanceof LoginPageActivity)) throw new AssertionError("not on login: " + reached);
        click(R.id.iv_agreement_check);
        click(R.id.fl_login_phone);
        if (!(top() instanceof PhoneLoginActivity)) throw new AssertionError("not on phone login: " + reached);
        type(R.id.et_login_phone, phone);
        String before = SERVER.smsCode(phone);
        click(R.id.btn_login_get_code);
        // the request runs on a network thread: on a busy machine the code lands later
        for (int i = 0; i < 150 && java.util.Objects.equals(before, SERVER.smsCode(phone)); i++) run(100);
    }

    /** Phone login with the code the backend sent to [phone]. */
    public void loginAsNewUser(String phone) throws Exception {
        requestLoginCode(phone);
        type(R.id.et_login_code, SERVER.smsCode(phone));
        click(R.id.btn_login_submit);
        run(1000);
        for (int i = 0; i < 150 && top() instanceof PhoneLoginActivity; i++) run(200);
    }

    /** Logs [phone] back in, restarts so the start screen connects the IM cloud, and opens the message tab. */
    public void openMessageTabAs(String phone) throws Exception {
        loginAsNewUser(phone);
        run(2000);
        restart();
        run(2000);
        ((ViewGroup) find(R.id.ll_main_tabs)).getChildAt(4).performClick();
        run(1500);
    }

    /** The profile form of a new account, as a man named [nickname]. */
    public void fillInformation(String nickname) throws Exception {
        click(R.id.rl_male);
        type(R.id.et_nickname, nickname);
        click(R.id.tv_go);
        run(1500);
        for (int i = 0; i < 150 && top() instanceof com.jalvitra.shimi.ui.login.FillInformationActivity; i++) run(200);
    }

    /** A new account from a fresh install to the main screen. */
    public void signUp(String phone, String nickname) throws Exception {
        loginAsNewUser(phone);
        fillInformation(nickname);
    }

    /** Starts the LAUNCHER activity of the manifest. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        return top();
    }

    /** The process ends and the user starts the app again: the stores on disk stay. */
    public Activity restart() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).pause().stop().destroy();
        stack.clear();
        reached.clear();
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return launch();
    }

    /** Destroys every screen of this host, top first. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            // a frame a screen left pending was dropped with the previous test's looper, and unscheduling it throws once
            // the screen is destroyed: the screens below are destroyed all the same
            try {
                if (i == stack.size() - 1 && !c.get().isFinishing()) c.pause().stop();
                c.destroy();
            } catch (IllegalStateException e) { }
        }
        stack.clear();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Screens reached, in order, by simple class name. */
    public List<String> reached() {
        return reached;
    }

    /** Runs the app for [millis] of looper time, in steps, doing the host's part after each step. */
    public Activity run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            // a cached start ad holds the splash for its countdown: skipped as a user does
            View ad = top() instanceof com.jalvitra.shimi.ui.welcome.WelcomeActivity ? top().findViewById(R.id.rl) : null;
            if (ad != null && ad.isShown() && !top().isFinishing()) top().findViewById(R.id.tv_count_down).performClick();
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
                }
            }
        }
        return top();
    }

    /** The view with [id] in the topmost window that has it (a dialog above its activity). */
    public View find(int id) throws Exception {
        List<View> views = rootViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on screen; reached " + reached);
    }

    /** The texts of the shown views with [id] under [view], in order. */
    public static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        if (view.getId() == id && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) found.addAll(texts(((android.view.ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    public void click(int id) throws Exception {
        find(id).performClick();
        run(300);
    }

    public void type(int id, String text) throws Exception {
        ((TextView) find(id)).setText(text);
        run(100);
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            // an implicit intent: another app's screen (settings, a browser ...), which this host doesn't have
            System.out.println("Host: not started, no activity of this app for " + intent);
            return;
        }
        if (intent.getComponent().getClassName().equals("com.jakewharton.processphoenix.ProcessPhoenix")) {
            restarts.add(intent);
            return;
        }
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
            reached.add(type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws every window of the screen (the activity and its dialogs) into target/screens/[name].png. */
    public void screenshot(String name) throws Exception {
        List<View> views = rootViews();
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // application windows first, then the dialogs above them, where their gravity puts them
        views.sort(java.util.Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
        for (View v : views) {
            if (v.getWidth() == 0 || v.getVisibility() != View.VISIBLE) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            int x = 0, y = 0;
            if (lp.type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                x = (bitmap.getWidth() - v.getWidth()) / 2;
                int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                y = vertical == Gravity.BOTTOM ? bitmap.getHeight() - v.getHeight() : vertical == Gravity.TOP ? 0 : (bitmap.getHeight() - v.getHeight()) / 2;
            }
            canvas.save();
            canvas.translate(x, y);
            v.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The windows' root views, bottom first (WindowManagerGlobal keeps them; no public API lists them). */
    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }
}
