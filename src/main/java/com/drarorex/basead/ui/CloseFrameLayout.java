/*
 * Lets a FrameLayout's touch region be made smaller or larger by a scale factor. Non-positive
 * factors are reset to 1, meaning no change. Factors above 1 go to ViewScaler, both when set and
 * after each layout. Factors below 1 build a reduced rect in parent coordinates once the view has
 * been laid out. onTouchEvent then rejects down events that fall outside that rect.
 */
package com.drarorex.basead.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.drarorex.core.common.util.ViewScaler;

public class CloseFrameLayout extends FrameLayout implements ClickAreaScalable {
    private static final String TAG = CloseFrameLayout.class.getSimpleName();

    private Rect clickArea;
    private float clickAreaScaleFactor = 1.0f;

    public CloseFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // ViewScaler is called again on every layout pass, so an enlarged factor is applied to the
        // view's current bounds.
        if (clickAreaScaleFactor > 1.0f) {
            ViewScaler.scale(this, clickAreaScaleFactor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // clickArea stays null until the posted runnable runs, so touches pass through unfiltered
        // until then.
        if (clickAreaScaleFactor < 1.0f) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Event coordinates are view-local, so adding getLeft/getTop moves them into
                    // the parent coordinates that getHitRect used.
                    if (clickArea != null && !clickArea.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                        return false;
                    }
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setClickAreaScaleFactor(final float clickAreaScaleFactor) {
        this.clickAreaScaleFactor = clickAreaScaleFactor;

        if (this.clickAreaScaleFactor <= 0) {
            this.clickAreaScaleFactor = 1.0f;
        }

        StringBuilder sbu = new StringBuilder("setClickAreaScaleFactor: ");
        sbu.append(this.clickAreaScaleFactor);

        if (this.clickAreaScaleFactor < 1.0f) {
            // Posting defers the work until after layout, so the hit rect has real dimensions.
            post(new Runnable() {
                @Override
                public final void run() {
                    // Shrink the hit rect (in parent coordinates) by the scale factor
                    clickArea = new Rect();
                    getHitRect(clickArea);
                    // With a width of 100 and a factor of 0.6, (int)(100 * -0.4) / 2 = -20. Left
                    // gains 20 and right loses 20, leaving a width of 60.
                    int deltaW = (int) (clickArea.width() * (CloseFrameLayout.this.clickAreaScaleFactor - 1f)) / 2;
                    int deltaH = (int) (clickArea.height() * (CloseFrameLayout.this.clickAreaScaleFactor - 1f)) / 2;
                    clickArea.top -= deltaH;
                    clickArea.bottom += deltaH;
                    clickArea.left -= deltaW;
                    clickArea.right += deltaW;
                }
            });
        } else if (this.clickAreaScaleFactor > 1.0f) {
            ViewScaler.scale(this, this.clickAreaScaleFactor);
        }
    }
}
