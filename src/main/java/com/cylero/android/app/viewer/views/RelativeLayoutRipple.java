package com.cylero.android.app.viewer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws a ripple over its children when it is touched: a translucent circle
 * grows from the touch point until it covers the layout, then fades out. Touch handling is left
 * to RelativeLayout, so clicks reach the OnClickListener as usual.
 */
public class RelativeLayoutRipple extends RelativeLayout {

    private static final int RIPPLE_COLOR = 0x33000000;
    private static final long RIPPLE_DURATION_MS = 350;
    private static final long FADE_DURATION_MS = 200;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float rippleX;
    private float rippleY;
    private float rippleRadius;
    private float maxRadius;
    /**
     * 0..1 multiplier of the ripple colour's alpha.
     */
    private float rippleAlpha;

    private ValueAnimator radiusAnimator;
    private ValueAnimator fadeAnimator;

    public RelativeLayoutRipple(Context context) {
        super(context);
        init();
    }

    public RelativeLayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RelativeLayoutRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(RIPPLE_COLOR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only layouts that react to taps show the ripple.
        if (isEnabled() && (isClickable() || isLongClickable())
                && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startRipple(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    private void startRipple(float x, float y) {
        cancelAnimators();
        rippleX = x;
        rippleY = y;
        // The radius that reaches the farthest corner from the touch point.
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
        rippleRadius = 0;
        rippleAlpha = 1f;

        radiusAnimator = ValueAnimator.ofFloat(0f, maxRadius);
        radiusAnimator.setDuration(RIPPLE_DURATION_MS);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        radiusAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    startFade();
                }
            }
        });
        radiusAnimator.start();
    }

    private void startFade() {
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
        fadeAnimator.setDuration(FADE_DURATION_MS);
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rippleRadius = 0;
                rippleAlpha = 0;
                invalidate();
            }
        });
        fadeAnimator.start();
    }

    private void cancelAnimators() {
        if (radiusAnimator != null) {
            radiusAnimator.cancel();
            radiusAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The ripple is drawn after the children so it shows on top of them.
        if (rippleRadius > 0 && rippleAlpha > 0) {
            int baseAlpha = (RIPPLE_COLOR >>> 24) & 0xFF;
            ripplePaint.setAlpha((int) (baseAlpha * rippleAlpha));
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        rippleRadius = 0;
        rippleAlpha = 0;
        super.onDetachedFromWindow();
    }
}
