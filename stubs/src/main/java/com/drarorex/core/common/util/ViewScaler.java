package com.drarorex.core.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

// Stand-in for the TY ad SDK's ViewScaler (a private SDK that no registry serves): the called
// members only.

/** Enlarges the area in which a small view (such as an ad's close button) takes touches. */
public final class ViewScaler {
    private ViewScaler() {
    }

    /**
     * Gives view's parent a touch delegate whose area is view's hit rect grown by factor around its
     * centre; a factor of 1 or less changes nothing. Done after layout, when the bounds are known.
     */
    public static void scale(final View view, final float factor) {
        if (factor <= 1f) {
            return;
        }
        ViewParent p = view.getParent();
        if (!(p instanceof View)) {
            return;
        }
        final View parent = (View) p;
        parent.post(() -> {
            Rect area = new Rect();
            view.getHitRect(area);
            int deltaW = (int) (area.width() * (factor - 1f)) / 2;
            int deltaH = (int) (area.height() * (factor - 1f)) / 2;
            area.inset(-deltaW, -deltaH);
            parent.setTouchDelegate(new TouchDelegate(area, view));
        });
    }
}
