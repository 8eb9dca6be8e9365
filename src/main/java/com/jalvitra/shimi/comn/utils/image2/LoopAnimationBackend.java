/*
 * Wraps another Fresco animation backend and delegates to it, except that the loop count is fixed
 * at construction and reported instead of the wrapped backend's own.
 */
package com.jalvitra.shimi.comn.utils.image2;

import androidx.annotation.Nullable;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;

/**
 * 循环动画播放Backend
 */
public class LoopAnimationBackend extends AnimationBackendDelegate {
    private int loopCount;

    public LoopAnimationBackend(@Nullable AnimationBackend animationBackend, int loopCount) {
        super(animationBackend);
        this.loopCount = loopCount;
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }

}
