package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import splash.LogoSplashView;
import splash.SplashAnimations;

/**
 * Animator start and end; kind 1 is the splash logo: while it runs the splash counts as animating,
 * and at its end the last frame is applied and the splash's callback runs.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public AnimationEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        ((LogoSplashView) this.target).started = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        LogoSplashView splash = (LogoSplashView) this.target;
        splash.started = false;
        splash.frame = SplashAnimations.frameAt(1400L);
        splash.applyFrame(splash.frame);
        splash.callback.invoke();
    }
}
