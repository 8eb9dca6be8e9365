/*
 * Fresco postprocessor that blurs decoded bitmaps with the native iterative box blur, optionally
 * after applying a gradient overlay of tint colors. Its cache key encodes the iterations, radius
 * and tint colors, so the pipeline reuses results only for identical settings.
 */
package com.jalvitra.shimi.comn.utils.image2;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

import com.jalvitra.shimi.comn.utils.image.BitmapUtils;

import java.util.Arrays;
import java.util.Locale;

import androidx.annotation.Nullable;

/**
 * 模糊后处理器
 */
public class BlurPostprocessor extends BasePostprocessor {



    private static final int[] DEFAULT_TINT_COLORS = {Color.BLACK};
    private static final int DEFAULT_ITERATIONS = 3;

    private final int iterations;
    private final int radius;

    /**
     * Null or empty means no overlay; the one-argument constructor supplies a single black tint.
     */
    private final int[] tintColors;

    /**
     * Built lazily on the first request and reused afterwards; all of its inputs are final, so it
     * never goes stale.
     */
    private CacheKey cacheKey;

    /**
     * Creates an instance of the postprocessor.
     *
     * @param radius the blurring radius
     */
    public BlurPostprocessor(int radius) {
        this(DEFAULT_ITERATIONS, radius, DEFAULT_TINT_COLORS);
    }
    public BlurPostprocessor(int iterations, int radius, @Nullable int[] tintColors) {
        // Iterations and radius must both be positive, otherwise checkArgument throws
        // IllegalArgumentException at construction.
        Preconditions.checkArgument(iterations > 0);
        Preconditions.checkArgument(radius > 0);
        this.iterations = iterations;
        this.radius = radius;
        this.tintColors = tintColors;
    }

    @Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Tint colors are rendered through Arrays.toString, so the default black tint gives a key
        // ending in "t[-16777216]".
        if (cacheKey == null) {
            // For example, 3 iterations with radius 10 and no tint give "i3r10tnull". A null
            // Locale keeps the digits unlocalized.
            String key = String.format((Locale) null, "i%dr%dt%s", iterations, radius,
                    Arrays.toString(tintColors));
            cacheKey = new SimpleCacheKey(key);
        }
        return cacheKey;
    }

    @Override
    public void process(Bitmap bitmap) {
        if (tintColors != null && tintColors.length > 0) {
            Bitmap tintBitmap = BitmapUtils.INSTANCE.applyGradientOverlay(bitmap, tintColors);
            if (tintBitmap != null) {
                NativeBlurFilter.iterativeBoxBlur(tintBitmap, iterations, radius);
            }
        } else {
            // Without tints, the incoming bitmap is blurred in place.
            NativeBlurFilter.iterativeBoxBlur(bitmap, iterations, radius);
        }
    }
}
