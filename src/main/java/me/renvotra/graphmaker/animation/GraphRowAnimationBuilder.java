/*
 * Builds the fade animations for rows: adding fades a row from clear to opaque, and removing fades
 * it out, holds it invisible and then calls back so the caller can take the row away. Both last
 * DURATION milliseconds.
 */
package me.renvotra.graphmaker.animation;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 行の追加・削除時のアニメーション
 */
public class GraphRowAnimationBuilder {
    /**
     * Milliseconds for both fades. A caller that waits for a removal must let at least this much
     * time pass before the row is gone.
     */
    private static final long DURATION = 300;

    /**
     * A new row fades in.
     */
    public static Animation buildAddAnimation(Context context) {
        AlphaAnimation anime = new AlphaAnimation(0.0f, 1.0f);
        anime.setDuration(DURATION);
        return anime;
    }

    /**
     * A removed row fades out and stays invisible until the listener, called when the animation
     * ends, takes it away.
     */
    public static Animation buildRemoveAnimation(Context context, final OnAnimationEndListener listener) {
        AlphaAnimation anime = new AlphaAnimation(1.0f, 0.0f);
        anime.setDuration(DURATION);
        // Without fill-after the row would return to full opacity when the fade ends, and show
        // again until the listener removes it.
        anime.setFillAfter(true);
        anime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once the fade has finished. The builder never removes the row itself: that
                // is left to the caller.
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return anime;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
