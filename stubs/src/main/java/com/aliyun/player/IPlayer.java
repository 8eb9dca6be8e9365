package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its IPlayer. Listeners are called on the main thread. States
// reported to OnStateChangedListener: 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused,
// 5 stopped, 6 completion, 7 error.

/** Playback controls and events common to every player. */
public interface IPlayer {

    /** How the picture fills the surface. */
    enum ScaleMode {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_TO_FILL
    }

    /** How exactly seekTo lands. */
    enum SeekMode {
        Accurate,
        Inaccurate
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long position);

    void seekTo(long position, SeekMode seekMode);

    /** In ms; 0 until prepared. */
    long getDuration();

    boolean isLoop();

    void setLoop(boolean loop);

    boolean isMute();

    void setMute(boolean mute);

    boolean isAutoPlay();

    void setAutoPlay(boolean autoPlay);

    ScaleMode getScaleMode();

    void setScaleMode(ScaleMode scaleMode);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void setCacheConfig(CacheConfig cacheConfig);

    void setSurface(Surface surface);

    void surfaceChanged();

    void redraw();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
