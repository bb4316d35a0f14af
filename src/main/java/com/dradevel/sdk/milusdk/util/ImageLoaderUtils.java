package com.dradevel.sdk.milusdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads images from URLs into ImageViews with Glide (fetch, cache, recycled views). The given
 * resource is shown while loading and when the load fails.
 */
public class ImageLoaderUtils {

    /** Corner radius of displayCorners and displayCornersno, in dp. */
    private static final float CORNER_RADIUS_DP = 8;

    public static void display(Context context, ImageView imageView, String url, int placeholder) {
        // No cross-fade: it would hand a TransitionDrawable to zoomable views such as PhotoView.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(imageView);
    }

    /**
     * Shows the image cropped to a circle.
     */
    public static void displayRound(Context context, ImageView imageView, String url, int placeholder) {
        displayRounded(context, imageView, url, placeholder, true);
    }

    /**
     * Shows the image with rounded corners.
     */
    public static void displayCorners(Context context, ImageView imageView, String url, int placeholder) {
        displayRounded(context, imageView, url, placeholder, false);
    }

    /**
     * Shows the image with rounded corners and no placeholder.
     */
    public static void displayCornersno(Context context, ImageView imageView, String url) {
        // Resource id 0 gives no placeholder and no error image.
        displayRounded(context, imageView, url, 0, false);
    }

    private static void displayRounded(final Context context, ImageView imageView, String url, int placeholder,
                                       final boolean circular) {
        // asBitmap makes setResource receive a Bitmap to wrap. centerCrop fills the view first, so
        // the corners and the circle follow the view's bounds.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(placeholder).error(placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The drawable rounds the bitmap when it draws; the bitmap itself is not
                        // changed.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        if (circular) {
                            drawable.setCircular(true);
                        } else {
                            // Converts dp to px: 8 dp on a density 3.0 screen gives a 24 px
                            // radius.
                            drawable.setCornerRadius(CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density);
                        }
                        // view is the target's ImageView. Overriding setResource keeps the plain
                        // square bitmap from being set.
                        view.setImageDrawable(drawable);
                    }
                });
    }
}
