// Replacement of GuideView's called members (com.binioter.guideview is served by no registry here).
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/** A view shown by a guide next to the highlighted target. */
public interface Component {
    View getView(LayoutInflater inflater);

    /** Side of the target the view is put on. */
    int getAnchor();

    /** How the view is aligned along that side. */
    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
