/*
 * Builds standalone Fresco DraweeHolders, each pairing a freshly built hierarchy with a controller
 * that auto-plays animations. The variants differ only in image source (a URL string, a Uri or a
 * resource ID) and in hierarchy styling: a gray placeholder, circular rounding with an optional
 * border, or the library defaults. createCircleHolder prepares its rounding parameters and hands
 * off to createHolder, while the other methods build everything themselves.
 */
package com.jalvitra.shimi.comn.utils.image2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.annotation.ColorInt;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Drawee Helper
 */
public class DraweeHelper {
    public static DraweeHolder createCircleHolder(Context context, String url, @ColorInt int borderColor, float borderWidth) {
        RoundingParams roundingParams = RoundingParams.asCircle();
        // A border is added only when both values are set; a color of 0 (fully transparent) or a
        // width of 0 leaves a plain circle.
        if (borderColor != 0 && borderWidth > 0f) {
            roundingParams.setBorder(borderColor, borderWidth);
        }

        return createHolder(context, url, roundingParams);
    }

    public static DraweeHolder createHolder(Context context, String url, RoundingParams roundingParams) {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(new ColorDrawable(Color.GRAY))
                .setRoundingParams(roundingParams)
                .build();

        // The holder has to exist first because its current controller is passed to
        // setOldController for reuse.
        DraweeHolder holder = DraweeHolder.create(hierarchy, context);
        holder.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(holder.getController())
                .build());
        return holder;
    }

    public static DraweeHolder createResourceHolder(Context context, int resource) {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
        // 资源图
        ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resource)
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).build())
                .build();

        DraweeHolder holder = DraweeHolder.create(hierarchy, context);
        holder.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setOldController(holder.getController())
                .build());
        return holder;
    }

    public static DraweeHolder createUriHolder(Context context, Uri uri) {
        // Unlike the URL variants, this hierarchy has no placeholder, so nothing shows until the
        // image loads.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .build();
        DraweeHolder holder = DraweeHolder.create(hierarchy, context);
        holder.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(holder.getController())
                .build());
        return holder;
    }

    /**
     * Same as createHolder but without rounding: a gray placeholder shows until the URL loads.
     */
    public static DraweeHolder createPlaceholderHolder(Context context, String url) {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(new ColorDrawable(Color.GRAY))
                .build();

        DraweeHolder holder = DraweeHolder.create(hierarchy, context);
        holder.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setOldController(holder.getController())
                .build());
        return holder;
    }
}
