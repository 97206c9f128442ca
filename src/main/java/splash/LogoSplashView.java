/*
 * Full-screen black splash view that draws logoGo, logoRaya and logoX stacked in a centred
 * container whose width is 30% of the view. On attach it either invokes the callback at once, when
 * animation is off, or starts a 1400 ms ValueAnimator with update and end listeners. applyFrame
 * turns a SplashFrame into alphas, scales, translations and clip bounds, and onLayout applies the
 * current frame once sizes are known. Detaching cancels the animator, its listeners, any posted
 * callback and view animations.
 */
package splash;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.anim.AnimationEndListener;
import app.dns.TaskDispatcher;
import app.service.MainActivityAction;
import app.ui.AnimatorUpdater;

import net.telrodex.go.MainActivity;
import net.telrodex.go.direct.R;

import kotlin.Result;
import app.core2.AppUtils;

public final class LogoSplashView extends FrameLayout {
    /**
     * Invoked immediately on each attach when animation is disabled.
     */
    public final MainActivityAction callback;
    public final boolean animationEnabled;
    /**
     * System animator_duration_scale, or 1.0 when reading it fails; 0 turns the animation off.
     */
    public final float animatorScale;
    public final FrameLayout logoContainer;

    public final ImageView logoGo;
    public final ImageView logoRaya;
    public final ImageView logoX;

    /**
     * Fractions of the container size read from resources: the left edge used for clipping, and
     * the pivot point of logoX.
     */
    public final float logoGoLeft;
    public final float logoXCenterX;
    public final float logoXCenterY;

    /**
     * Height-to-width ratio of the container, e.g. 0.4 turns a 300 px width into a 120 px height.
     */
    public final float logoAspect;

    /**
     * Uptime in milliseconds when the animator was started.
     */
    public long startTime;
    public boolean started;
    /**
     * Frame that onLayout applies to the logo parts.
     */
    public SplashFrame frame;
    public ValueAnimator animator;
    /**
     * Removed with removeCallbacks on detach so it cannot run once the view is gone.
     */
    public TaskDispatcher pendingCallback;
    /** Set once the dismissal started (first paint or main-frame load), so it starts only once. */
    public boolean dismissing;
    /**
     * Reused for every clip so applyFrame allocates no Rect per frame.
     */
    public final Rect clipRectGo;
    public final Rect clipRectRaya;

    public LogoSplashView(MainActivity activity, boolean animationRequested, MainActivityAction callback) {
        super(activity);
        this.callback = callback;
        this.logoContainer = new FrameLayout(activity);
        this.logoX = this.createLogoView(R.drawable.logo_xgo_x);
        this.logoGo = this.createLogoView(R.drawable.logo_xgo_go);
        this.logoRaya = this.createLogoView(R.drawable.logo_xgo_raya);
        Resources res = activity.getResources();
        // getFraction with base and pbase of 1 returns the resource's fraction value unscaled.
        this.logoXCenterX = res.getFraction(R.fraction.logo_xgo_x_centro_x, 1, 1);
        this.logoXCenterY = res.getFraction(R.fraction.logo_xgo_x_centro_y, 1, 1);
        this.logoGoLeft = res.getFraction(R.fraction.logo_xgo_go_izquierda, 1, 1);
        this.logoAspect = res.getFraction(R.fraction.logo_xgo_aspecto, 1, 1);
        Object scaleResult;
        try {
            // Any exception while reading the setting is captured and later replaced by 1.0.
            scaleResult = Settings.Global.getFloat(activity.getContentResolver(), "animator_duration_scale", 1.0f);
        } catch (Throwable e) {
            scaleResult = kotlin.ResultKt.createFailure(e);
        }
        this.animatorScale = ((Number) ((scaleResult instanceof Result.Failure) ? 1.0f : scaleResult)).floatValue();
        // The animation is skipped when system animations are switched off
        this.animationEnabled = (animationRequested && this.animatorScale > 0.0f);
        // With animation on, the first frame is the state at 0 ms; otherwise initialFrame, which
        // equals the finished state, is shown straight away.
        this.frame = this.animationEnabled ? SplashAnimations.frameAt(0L) : SplashAnimations.initialFrame;
        this.clipRectGo = new Rect();
        this.clipRectRaya = new Rect();
        this.setBackgroundColor(Color.BLACK);
        this.setContentDescription(activity.getString(R.string.app_name));
        // The view itself is focusable and labelled with the app name, while createLogoView hides
        // each image from accessibility.
        this.setFocusable(true);
        // Children draw in the order added, so logoX ends up above logoGo and logoRaya.
        this.logoContainer.addView(this.logoGo);
        this.logoContainer.addView(this.logoRaya);
        this.logoContainer.addView(this.logoX);
        // The zero size is replaced in onMeasure before children are measured. Gravity.CENTER centres
        // the logo.
        this.addView(this.logoContainer, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. an available width of 1080 gives a container width of 324 and a height of 324 ×
        // logoAspect.
        int width = AppUtils.roundFloatToInt(MeasureSpec.getSize(widthMeasureSpec) * 0.3f);
        ViewGroup.LayoutParams layoutParams = logoContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = AppUtils.roundFloatToInt(width * this.logoAspect);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Lifts the logo by 3% of this view's height, e.g. 60 px on a view 2000 px tall.
        logoContainer.setTranslationY((bottom - top) * -0.03f);
        // Reapplied here because translations and clips depend on the container size, which is set
        // only after measuring.
        this.applyFrame(this.frame);
    }

    public final void applyFrame(SplashFrame frame) {
        float width = logoContainer.getLayoutParams().width;
        float height = logoContainer.getLayoutParams().height;
        // Before the first measure the size is 0 and nothing is applied; onLayout calls again once
        // sizes exist.
        if (width <= 0.0f || height <= 0.0f) {
            return;
        }
        logoX.setPivotX(logoXCenterX * width);
        logoX.setPivotY(logoXCenterY * height);
        // At xPlace 0 the X is moved so its pivot sits at the container centre; at 1 it rests at
        // its own place.
        logoX.setTranslationX((1.0f - frame.xPlace) * ((0.5f - logoXCenterX) * width));
        logoX.setTranslationY((1.0f - frame.xPlace) * ((0.5f - logoXCenterY) * height));
        logoX.setScaleX(frame.xScale);
        logoX.setScaleY(frame.xScale);
        logoX.setAlpha(frame.xAlpha);
        float goLeft = this.logoGoLeft * width;
        logoGo.setAlpha(frame.goAlpha);
        // goShift 1 moves logoGo left by 5.6% of the width, and the shift falls to 0 as the reveal
        // completes.
        logoGo.setTranslationX(-0.056f * width * frame.goShift);
        // Partially revealed parts are clipped from the left edge of the wordmark
        Rect goClip;
        int revealRight;
        // A full reveal drops the clip, so parts left of goLeft that were hidden during the reveal
        // also show.
        if (frame.goReveal >= 1.0f) {
            goClip = null;
        } else {
            // The right edge grows from goLeft to the full width; e.g. width 300, goLeft 90 and
            // reveal 0.5 give (300 − 90) × 0.5 + 90 = 195.
            revealRight = AppUtils.roundFloatToInt((width - goLeft) * frame.goReveal + goLeft);
            goClip = clipRectGo;
            goClip.set((int) goLeft, 0, revealRight, AppUtils.roundFloatToInt(height));
        }
        logoGo.setClipBounds(goClip);
        logoRaya.setAlpha(frame.barAlpha);
        Rect barClip;
        if (frame.barReveal >= 1.0f) {
            barClip = null;
        } else {
            // The bar is revealed the same way, from the same left edge.
            revealRight = AppUtils.roundFloatToInt((width - goLeft) * frame.barReveal + goLeft);
            barClip = clipRectRaya;
            barClip.set((int) goLeft, 0, revealRight, AppUtils.roundFloatToInt(height));
        }
        logoRaya.setClipBounds(barClip);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.animationEnabled) {
            callback.invoke();
            return;
        }
        // An existing animator means one is already running; detach sets it to null, so a later
        // attach starts again from 0.
        if (animator != null) {
            return;
        }
        this.startTime = SystemClock.uptimeMillis();
        // Values run from 0 to 1400 to match the millisecond timeline of SplashAnimations.frameAt,
        // and a null interpolator makes ValueAnimator interpolate linearly.
        ValueAnimator splashAnimator = ValueAnimator.ofFloat(0.0F, 1400.0F);
        splashAnimator.setDuration(1400L);
        splashAnimator.setInterpolator(null);
        splashAnimator.addUpdateListener(new AnimatorUpdater(1, this));
        splashAnimator.addListener(new AnimationEndListener(this, 1));
        splashAnimator.start();
        animator = splashAnimator;
    }

    @Override
    public final void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel would otherwise still deliver
            // the end callback.
            animator.removeAllListeners();
        }
        if (animator != null) {
            animator.cancel();
        }
        this.animator = null;
        if (pendingCallback != null) {
            removeCallbacks(pendingCallback);
        }
        this.pendingCallback = null;
        // Also stops any ViewPropertyAnimator running on this view.
        this.animate().cancel();
        super.onDetachedFromWindow();
    }

    public final ImageView createLogoView(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        // FIT_XY stretches each image over the full container, so all parts share the coordinate
        // space that the fractional positions in applyFrame assume.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
