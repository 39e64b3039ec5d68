/*
 * Starts and cancels a pulsing effect on a view: the view scales to 1.5 times its size while its
 * alpha fades in and out, with all three animators running together in one set.
 */
package com.calmelia.iot.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class StartAnimatorUtils {
    public static AnimatorSet startWaveAnimation(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f);
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f,0.5f,0.2f,0f);
        // A repeat count of 10 gives 11 runs of 1200 ms each, about 13.2 s, before the animation
        // stops by itself.
        animatorX.setRepeatCount(10);
        animatorY.setRepeatCount(10);
        animatorA.setRepeatCount(10);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorX.setDuration(1200);
        animatorY.setDuration(1200);
        animatorA.setDuration(1200);
        animatorSet.play(animatorA).with(animatorX).with(animatorY);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * cancel leaves the view at its current scale and alpha instead of resetting it.
     */
    public static void stopAnimation(AnimatorSet animatorSet) {
        animatorSet.cancel();
    }
}
