package com.drarorex.basead.ui;

// Stand-in for the TY ad SDK's ClickAreaScalable (a private SDK that no registry serves): the
// called members only.

/** A view whose touch area can be scaled: below 1 shrinks it, above 1 enlarges it. */
public interface ClickAreaScalable {
    void setClickAreaScaleFactor(float clickAreaScaleFactor);
}
