package me.renvotra.graphmaker.animation;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * タッチ時にアニメーションするボタン
 */
public class OnButtonPressAnime implements View.OnTouchListener {
    private AlphaAnimation onPressAnime;
    private AlphaAnimation onUpAnime;

    /**
     * alpha is the opacity shown while pressed; release always returns to full opacity.
     */
    public OnButtonPressAnime(float alpha) {
        onPressAnime = new AlphaAnimation(1.0f, alpha);
        onUpAnime = new AlphaAnimation(alpha, 1.0f);

        // Zero duration with fillAfter applies the alpha at once and keeps it after the animation
        // ends.
        onPressAnime.setDuration(0);
        onPressAnime.setFillAfter(true);

        onUpAnime.setDuration(0);
        onUpAnime.setFillAfter(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every action except ACTION_DOWN and ACTION_MOVE restores full opacity, including CANCEL,
        // so the button stays dimmed while the finger moves on it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.startAnimation(onPressAnime);
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            view.startAnimation(onUpAnime);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
