package com.lorriza.videofaceanimator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes from the 1080x1920 design scaled to this screen, set on the view's own LayoutParams.
 */
public class AI_YEARD_HelperResizer {

    /** Width scaled by screen width / 1080, height by screen height / 1920. */
    public static void setHeightWidth(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * getWidth(context) / 1080;
        params.height = height * getHeight(context) / 1920;
        view.setLayoutParams(params);
    }

    /** Both scaled by screen width / 1080, which keeps the design's proportions. */
    public static void setHeightWidthAsWidth(Context context, View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * getWidth(context) / 1080;
        params.height = height * getWidth(context) / 1080;
        view.setLayoutParams(params);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
