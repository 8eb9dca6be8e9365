package io.agora.rtc2.video;

import android.view.View;

import io.agora.rtc2.Constants;

// Stand-in for the Agora RTC SDK (a native media engine and network service that can't run here):
// where a video stream is drawn. The stand-in engine keeps the canvas and draws nothing on it.

/** A view to render one user's video in. */
public class VideoCanvas {
    public View view;
    public int renderMode = Constants.RENDER_MODE_HIDDEN;
    public int mirrorMode = Constants.VIDEO_MIRROR_MODE_AUTO;
    /** 0 for the local user. */
    public int uid;

    public VideoCanvas(View view) {
        this.view = view;
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }

    public VideoCanvas(View view, int renderMode, int uid, int mirrorMode) {
        this(view, renderMode, uid);
        this.mirrorMode = mirrorMode;
    }
}
