package app.ui;

import android.animation.ValueAnimator;

import splash.LogoSplashView;
import splash.SplashAnimations;

/** Animator update listener; kind 1 is the splash logo: its animated value is the elapsed ms. */
public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdater(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        LogoSplashView splash = (LogoSplashView) this.target;
        long elapsed = (long) ((Float) animator.getAnimatedValue()).floatValue();
        splash.frame = SplashAnimations.frameAt(elapsed);
        splash.applyFrame(splash.frame);
    }
}
