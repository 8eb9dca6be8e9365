/*
 * Tracks playback state through callbacks posted to the main looper. setDataSource or moveTo sets
 * the source. prepare finishes in two posted steps, and start runs a repeating tick until the end.
 * reset bumps generation, so any callback posted for an earlier source finds the generation
 * changed and does nothing.
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;
import java.util.Map;

// Part of the stand-in for the Aliyun video player SDK (a renderer with native code, served by no
// registry here): the player behind AliPlayerFactory. It decodes and draws nothing; it keeps the
// player's state: the source, prepared, started or paused, a position that advances with the main
// looper's clock while started, completion (or a restart when looping) at the end, and the
// listeners, called on the main thread. Every source lasts the ms in the system property
// "aliplayer.duration.ms", 60000 by default. Calls are expected on the main thread.

/** A clock-driven player for both AliPlayer and AliListPlayer. */
final class ClockPlayer implements AliListPlayer {
    private static final int INITIALIZED = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int PAUSED = 4;
    private static final int STOPPED = 5;
    private static final int COMPLETION = 6;
    private static final int ERROR = 7;
    private static final int IDLE = 0;

    private static final String DURATION_PROPERTY = "aliplayer.duration.ms";
    private static final long DEFAULT_DURATION_MS = 60_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    /** Sources of the list player: vid by uid. */
    private final Map<String, String> vids = new HashMap<>();

    private String source;
    private int state = IDLE;
    private boolean preparing;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean firstFrameShown;
    private boolean released;
    /** Bumped when the source changes or playback stops, so pending prepares are dropped. */
    private int generation;
    private long duration;
    /** The position at clockBase; while started the position runs on from it. */
    private long position;
    private long clockBase;

    private boolean loop;
    private boolean mute;
    private boolean autoPlay;
    private int preloadCount;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig;
    private Surface surface;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnRenderingStartListener onRenderingStartListener;
    private OnStateChangedListener onStateChangedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    ClockPlayer() {
    }

    @Override
    public void setDataSource(UrlSource urlSource) {
        if (released) return;
        reset();
        source = urlSource == null ? null : urlSource.getUri();
        setState(INITIALIZED);
    }

    @Override
    public void addVid(String vid, String uid) {
        if (uid != null && vid != null) vids.put(uid, vid);
    }

    @Override
    public void moveTo(String uid) {
        moveTo(uid, null);
    }

    /** Credentials are not checked: there is no server to check them with. */
    @Override
    public void moveTo(String uid, StsInfo stsInfo) {
        if (released) return;
        String vid = uid == null ? null : vids.get(uid);
        reset();
        if (vid == null) {
            source = null;
            fail(ErrorCode.ERROR_SOURCE_NOT_FOUND, "no source with uid " + uid);
            return;
        }
        source = "vid:" + vid;
        setState(INITIALIZED);
        prepare();
    }

    @Override
    public void prepare() {
        if (released || prepared || preparing) return;
        if (source == null || source.isEmpty()) {
            fail(ErrorCode.ERROR_SOURCE_NOT_FOUND, "no data source");
            return;
        }
        preparing = true;
        final int current = generation;
        main.post(() -> {
            if (released || current != generation) return;
            preparing = false;
            prepared = true;
            // Unlike the SDK, which reads the length from the media, this stub takes it from the
            // system property for every source.
            duration = configuredDuration();
            position = Math.min(position, duration);
            setState(PREPARED);
            // Posted after the state report, so listeners hear "prepared" in that order.
            main.post(() -> {
                if (released || current != generation) return;
                OnPreparedListener listener = onPreparedListener;
                if (listener != null) listener.onPrepared();
                if (released || current != generation) return;
                if (autoPlay && state == PREPARED) {
                    info(InfoCode.AutoPlayStart, 0);
                    startClock();
                } else if (startWhenPrepared) {
                    startClock();
                }
            });
        });
    }

    /** Before prepare completes, playback starts once it does. */
    @Override
    public void start() {
        if (released) return;
        if (!prepared) {
            if (preparing) startWhenPrepared = true;
            return;
        }
        startClock();
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (released || state != STARTED) return;
        position = currentPosition();
        main.removeCallbacks(tick);
        setState(PAUSED);
    }

    /** Keeps the source: prepare plays it again from the start. */
    @Override
    public void stop() {
        if (released) return;
        boolean active = state != IDLE && state != STOPPED;
        reset();
        if (active) setState(STOPPED);
    }

    @Override
    public void release() {
        if (released) return;
        stop();
        released = true;
        vids.clear();
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onRenderingStartListener = null;
        onStateChangedListener = null;
        onVideoSizeChangedListener = null;
    }

    @Override
    public void seekTo(long position) {
        seekTo(position, SeekMode.Inaccurate);
    }

    /** Lands exactly in either mode. */
    @Override
    public void seekTo(long target, SeekMode seekMode) {
        if (released) return;
        long clamped = Math.max(0, target);
        if (prepared) clamped = Math.min(clamped, duration);
        position = clamped;
        if (state == STARTED) clockBase = SystemClock.uptimeMillis();
        if (prepared) info(InfoCode.CurrentPosition, clamped);
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public boolean isLoop() {
        return loop;
    }

    @Override
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        // This stub only stores the flag, since it produces no sound, unlike the SDK, which
        // silences the audio.
        this.mute = mute;
    }

    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
        // This stub only stores the mode and draws no picture to scale, unlike the SDK, which
        // applies the mode to the rendered video.
        this.scaleMode = scaleMode;
    }

    @Override
    public PlayerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        if (config != null) this.config = config;
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    @Override
    public int getPreloadCount() {
        return preloadCount;
    }

    @Override
    public void setPreloadCount(int count) {
        preloadCount = count;
    }

    @Override
    public void setSurface(Surface surface) {
        // This stub only keeps the surface and draws nothing on it, unlike the SDK, which renders
        // decoded frames to it.
        this.surface = surface;
    }

    /**
     * This stub leaves this empty, unlike the SDK, which adjusts its output to the changed
     * surface.
     */
    @Override
    public void surfaceChanged() {
    }

    /**
     * This stub leaves this empty, unlike the SDK, which draws the current frame again.
     */
    @Override
    public void redraw() {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStartListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /** Kept only: with no decoder there is no video size to report. */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private void reset() {
        generation++;
        main.removeCallbacks(tick);
        preparing = false;
        prepared = false;
        startWhenPrepared = false;
        firstFrameShown = false;
        position = 0;
        duration = 0;
    }

    private void startClock() {
        startWhenPrepared = false;
        if (state == STARTED) return;
        if (state == COMPLETION && position >= duration) position = 0;
        clockBase = SystemClock.uptimeMillis();
        setState(STARTED);
        if (!firstFrameShown) {
            firstFrameShown = true;
            final int current = generation;
            main.post(() -> {
                OnRenderingStartListener listener = onRenderingStartListener;
                if (current == generation && listener != null) listener.onRenderingStart();
            });
        }
        scheduleTick();
    }

    private long currentPosition() {
        if (state != STARTED) return position;
        return Math.min(duration, position + (SystemClock.uptimeMillis() - clockBase));
    }

    private void scheduleTick() {
        long interval = Math.max(10, config.mPositionTimerIntervalMs);
        long remaining = Math.max(0, duration - currentPosition());
        main.removeCallbacks(tick);
        main.postDelayed(tick, Math.min(interval, remaining));
    }

    /** Reports the position; at the end completes, or starts over when looping. */
    private void onTick() {
        if (released || state != STARTED) return;
        long now = currentPosition();
        if (now >= duration) {
            if (loop) {
                position = 0;
                clockBase = SystemClock.uptimeMillis();
                info(InfoCode.LoopingStart, 0);
                info(InfoCode.CurrentPosition, 0);
                scheduleTick();
            } else {
                position = duration;
                info(InfoCode.CurrentPosition, duration);
                setState(COMPLETION);
                main.post(() -> {
                    OnCompletionListener listener = onCompletionListener;
                    if (listener != null) listener.onCompletion();
                });
            }
            return;
        }
        info(InfoCode.CurrentPosition, now);
        info(InfoCode.BufferedPosition, duration);
        scheduleTick();
    }

    private void fail(ErrorCode code, String message) {
        setState(ERROR);
        final ErrorInfo error = new ErrorInfo();
        error.setCode(code);
        error.setMsg(message);
        main.post(() -> {
            OnErrorListener listener = onErrorListener;
            if (listener != null) listener.onError(error);
        });
    }

    /** Changes the state now and tells the listener on the main looper, as the SDK does. */
    private void setState(final int newState) {
        state = newState;
        main.post(() -> {
            OnStateChangedListener listener = onStateChangedListener;
            if (listener != null) listener.onStateChanged(newState);
        });
    }

    private void info(InfoCode code, long extraValue) {
        final InfoBean bean = new InfoBean();
        bean.setCode(code);
        bean.setExtraValue(extraValue);
        main.post(() -> {
            OnInfoListener listener = onInfoListener;
            if (listener != null) listener.onInfo(bean);
        });
    }

    private static long configuredDuration() {
        long configured = Long.getLong(DURATION_PROPERTY, DEFAULT_DURATION_MS);
        return configured > 0 ? configured : DEFAULT_DURATION_MS;
    }
}
