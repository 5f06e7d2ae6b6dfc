/*
 * Static helpers that start a slide-in animation on a view, each public method picking one
 * animation resource and passing it to startAnimation.
 */
package com.syvitia.acadamy.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.syvitia.acadamy.R;

public class AnimationHelper {


    public static void slideInFromLeft(Context context, View view) {
        startAnimation(context, view, R.anim.slide_from_left);
    }

    /**
     * Inflates a new Animation from the resource on every call and starts it on the view at once.
     */
    private static void startAnimation(Context context, View view, int anim) {
        view.startAnimation(AnimationUtils.loadAnimation(context, anim));
    }

    public static void slideInFromRight(Context context, View view) {
        startAnimation(context, view, R.anim.slide_from_right);
    }
    public static void slideInFromTop(Context context, View view) {
        startAnimation(context, view, R.anim.slide_from_top);
    }
}
