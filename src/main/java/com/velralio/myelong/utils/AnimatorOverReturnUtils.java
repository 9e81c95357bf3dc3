/*
 * Flips between two views by animating one out and the other in. Builder keeps the two views and
 * their AnimatorSets, and getInstance hands out one lazily created shared AnimatorOverReturnUtils.
 * setAnimators must run first, because setCameraDistance and start use the views and sets it
 * stores. Each set is started as soon as it is built, so setAnimators already begins both
 * animations, and start or build runs them again.
 */
package com.velralio.myelong.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.dp.android.elong.Globals;

public class AnimatorOverReturnUtils {
    public AnimatorOverReturnUtils(Builder builder) {
    }

    public AnimatorOverReturnUtils() {
    }

    public static class Builder {
        private final Context context = Globals.getContext();
        private static AnimatorOverReturnUtils instance;
        private AnimatorSet mRightOutSet;
        private AnimatorSet mLeftInSet;
        private View fontView, backView;

        /**
         * The shared instance is created on first call and the same object is returned afterwards;
         * it is stored separately from any object returned by build.
         */
        public static AnimatorOverReturnUtils getInstance() {
            if (instance == null) {
                instance = new AnimatorOverReturnUtils();
            }
            return instance;
        }

        public void setAnimators(View fontView, View backView) {
            this.fontView = fontView;
            this.backView = backView;
            // getRightOutSet is applied to backView and getleftInSet to fontView, so backView
            // fades and turns away while fontView fades and turns in.
            mRightOutSet = getRightOutSet(backView);
            mLeftInSet = getleftInSet(fontView);
        }

        /**
         * Throws if called before setAnimators, since fontView and backView are still null then.
         * The distance is scaled by screen density, so at density 2.0 the value is 2.0 * 16000 =
         * 32000.
         */
        public void setCameraDistance() {
            int distance = 16000;

            float scale = context.getResources().getDisplayMetrics().density
                    * distance;

            fontView.setCameraDistance(scale);
            backView.setCameraDistance(scale);
        }

        public void start() {
            mRightOutSet.start();
            mLeftInSet.start();
        }

        public AnimatorOverReturnUtils build() {
            start();
            return new AnimatorOverReturnUtils();
        }

        /**
         * Fades the view from 1 to 0 while turning it on the Y axis from 0 to 190 degrees.
         */
        public AnimatorSet getRightOutSet(View fontView) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(fontView, "alpha",
                    1f, 0);
            animator.setDuration(1000);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(fontView,
                    "rotationY", 0, 190);
            animator2.setDuration(2000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator,animator2);
            // AnimatorSet.setDuration applies to every child, so the 1000 ms alpha animation also
            // takes 2000 ms.
            animatorSet.setDuration(2000);
            animatorSet.start();
            return animatorSet;
        }

        /**
         * Mirrors getRightOutSet: fades from 0 to 1 while turning from -160 degrees back to 0,
         * with both children running for 2000 ms.
         */
        public AnimatorSet getleftInSet(View backView) {
            ObjectAnimator animator = ObjectAnimator
                    .ofFloat(backView, "alpha", 0, 1f);
            animator.setDuration(1000);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(backView,
                    "rotationY", -160, 0);
            animator2.setDuration(2000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator,animator2);
            animatorSet.setDuration(2000);
            animatorSet.start();
            return animatorSet;
        }
    }
}
