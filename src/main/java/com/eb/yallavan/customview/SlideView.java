/*
 * Draws a pill-shaped slider track with a label and a round knob that the user drags along it, and
 * calls a listener once the knob rests at the right end. onTouchEvent turns the touch x into
 * currentX, the knob's left offset, which runs from 0 to w - 2 * bigR. On release, cancel or
 * outside events it hands that offset to toLeft or toRight, whose animators step currentX to an
 * end and redraw. onDraw recomputes size and radii from the current height each time, then paints
 * track, text and knob. The animators are cancelled when the view leaves the window.
 */
package com.eb.yallavan.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import ui.ebenny.com.util.DisplayUtil;

public class SlideView extends View {
    private Paint paint;
    /**
     * w, h, bigR and smallR are set only in onDraw, so before the first draw they are 0 and the
     * touch math sees an empty track.
     */
    int w, h;
    int bigR, smallR;
    int lineWidth;
    /**
     * Set by downToRight's animation: true only on a frame whose value equals that animation's
     * target.
     */
    boolean isComDownToRight = true;
    /**
     * Whether the knob was at the right end on the last draw; it keeps onSlideFill from firing on
     * every frame spent there.
     */
    boolean isFilled;
    SlideFillLisrnter slideFillLisrnter;
    ValueAnimator valueAnimatorLeft, valueAnimatorRight, valueAnimatorDownToRight;
    /**
     * Milliseconds a slide across the whole track takes; shorter slides scale this down linearly.
     */
    int time = 1000;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Size is read on every draw, so a later layout change resizes the drawing.
        w = getWidth();
        h = getHeight();
        // Half the height is the radius of the track's rounded ends, so the knob can travel the
        // width less one such diameter; smallR insets the knob by 4dp so a ring of track shows
        // around it.
        bigR = h / 2;
        smallR = bigR - DisplayUtil.INSTANCE.dip2px(getContext(), 4);
        // Track first, then text, then knob, so the knob covers the label as it slides over it.
        drawBg(canvas);
        drawText(canvas);
        drawButtom(canvas);
    }

    /**
     * X of the last press; the knob offset is computed from it on ACTION_DOWN.
     */
    float downX;

    /**
     * Left offset of the knob in pixels, shared by touch handling, the animators and drawButtom.
     */
    int currentX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("XING-8-24", "-------------onTouchEvent---");

        float cx = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Clamped so the knob never passes either end: a press inside the left rounded end
                // keeps it at 0. For example, w = 400 and bigR = 50 give a largest offset of 300.
                if (downX < bigR)
                    currentX = 0;
                else if (downX > w - bigR)
                    currentX = w - bigR * 2;
                else
                    currentX = (int) (downX - bigR);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (cx < bigR)
                    currentX = 0;
                else if (cx > w - bigR)
                    currentX = w - bigR * 2;
                else
                    currentX = (int) (cx - bigR);
                invalidate();
                break;
            // Example with w = 400 and bigR = 50: a release at 150 sets 100 and slides left over
            // 1000 * 100 / 300 = 333 ms; a release at 250 sets 200 and slides right over 333 ms; a
            // release at 300 or more, or exactly at 50 or 200, takes the last branch and goes to
            // 300 with a zero-length animation.
            case MotionEvent.ACTION_UP:
                if (cx > bigR && cx < w / 2) {
                    currentX = (int) (cx - bigR);
                    toLeft(currentX);
                } else if (cx > w / 2 && cx < w - bigR * 2) {
                    currentX = (int) (cx - bigR);
                    toRight(currentX);
                } else if (cx < bigR) {
                    // toLeft(0) gets a zero duration, so the knob settles at the left end at once.
                    currentX = 0;
                    toLeft(currentX);
                } else {
                    currentX = w - bigR * 2;
                    toRight(currentX);
                }

                break;
            case MotionEvent.ACTION_OUTSIDE:
                // Clamped to the track, as a negative offset would give toLeft a negative duration.
                cx = Math.max(bigR, Math.min(cx, w - bigR));
                if (cx < w / 2) {
                    currentX = (int) (cx - bigR);
                    toLeft(currentX);
                } else {
                    currentX = (int) (cx - bigR);
                    toRight(currentX);
                    // Only in this right-half case is View's own result returned instead of true.
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cx = Math.max(bigR, Math.min(cx, w - bigR));
                if (cx < w / 2) {
                    currentX = (int) (cx - bigR);
                    toLeft(currentX);
                } else {
                    currentX = (int) (cx - bigR);
                    toRight(currentX);
                    return super.onTouchEvent(event);
                }
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * Animates currentX upward from 0 to cX over (track - cX) * 500 / track ms, e.g. a track of
     * 300 and cX of 240 give 100 ms; it moves only the knob and calls no listener.
     */
    private void downToRight(final int cX) {
        valueAnimatorDownToRight = ValueAnimator.ofInt(0, cX);
        valueAnimatorDownToRight.setDuration((w - bigR * 2 - cX) * 500 / (w - bigR * 2));
        valueAnimatorDownToRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentX = (int) valueAnimator.getAnimatedValue();
                if (currentX == cX) {
                    isComDownToRight = true;
                } else
                    isComDownToRight = false;
                invalidate();
            }
        });
        valueAnimatorDownToRight.start();
    }

    /**
     * Duration is proportional to the distance left: time * (track - cX) / track, so starting at
     * the right end gives 0 ms; the field keeps only the newest animator.
     */
    private void toRight(int cX) {
        valueAnimatorRight = ValueAnimator.ofInt(cX, w - bigR * 2);
        valueAnimatorRight.setDuration(time * (w - bigR * 2 - cX) / (w - bigR * 2));
        valueAnimatorRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentX = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorRight.start();
    }


    /**
     * Cancelling stops update callbacks, so no animator keeps writing currentX and invalidating a
     * view that is off screen; nulling drops the listeners' hold on the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimatorLeft != null) {
            valueAnimatorLeft.cancel();
            valueAnimatorLeft = null;
        }
        if (valueAnimatorRight != null) {
            valueAnimatorRight.cancel();
            valueAnimatorRight = null;
        }
        if (valueAnimatorDownToRight != null) {
            valueAnimatorDownToRight.cancel();
            valueAnimatorDownToRight = null;
        }
    }

    /**
     * Duration is time * cX / track, e.g. an offset of 150 on a track of 300 takes 500 ms.
     */
    private void toLeft(int cX) {
        valueAnimatorLeft = ValueAnimator.ofInt(cX, 0);
        valueAnimatorLeft.setDuration(time * cX / (w - bigR * 2));
        valueAnimatorLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentX = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorLeft.start();
    }

    /**
     * The knob is a filled circle centred at bigR + currentX; over it a white right-pointing arrow
     * is stroked, a shaft spanning smallR either side of half, and a head whose two strokes meet
     * at the shaft tip, pulled in by one line width.
     */
    private void drawButtom(Canvas canvas) {
        paint.setColor(Color.parseColor("#1B91D9"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(bigR + currentX, bigR, smallR, paint);
        lineWidth = DisplayUtil.INSTANCE.dip2px(getContext(), 2);
        //画line
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(bigR - smallR / 2 + currentX, bigR);
        path.lineTo(bigR + smallR / 2 + currentX, bigR);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(bigR + lineWidth + currentX, bigR - smallR / 2 + lineWidth);
        path.lineTo(bigR + smallR / 2 + currentX, bigR);
        path.lineTo(bigR + lineWidth + currentX, bigR + smallR / 2 - lineWidth);
        canvas.drawPath(path, paint);
        // The shared paint goes back to width 0 before drawText and drawBg use it on the next
        // draw.
        paint.setStrokeWidth(0);
        // Fires on the first draw with the knob at the right end; it fires again only after the
        // knob has been drawn away from it.
        if (currentX == (w - bigR * 2) && slideFillLisrnter != null && !isFilled) {
            slideFillLisrnter.onSlideFill();
        }
        // Recorded after the check, so the listener fires again only after a draw with the knob
        // away from the end.
        isFilled = currentX == (w - bigR * 2);
    }

    /**
     * The label's right edge sits at w - bigR, the centre of the right end cap; the baseline bigR
     * + textHeight / 3 lowers it below the middle so the glyphs look vertically centred.
     */
    private void drawText(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        String text = "Slide to get order";
        paint.setTextSize(DisplayUtil.INSTANCE.sp2px(getContext(), 15));
        Rect rect = new Rect();

        paint.getTextBounds(text, 0, text.length(), rect);
        int textHeight = rect.height();
        int textWidth = rect.width();
        paint.setColor(Color.WHITE);
        canvas.drawText(text, w - bigR - textWidth, bigR + (textHeight / 3), paint);

    }


    /**
     * Two end circles plus a rectangle spanning between their centres form the pill; the right
     * circle's centre y is h - bigR, which equals bigR for even heights.
     */
    private void drawBg(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#cccccc"));
        canvas.drawCircle(bigR, bigR, bigR, paint);

        canvas.drawCircle(w - bigR, h - bigR, bigR, paint);
        Path path = new Path();
        path.moveTo(bigR, 0);
        path.lineTo(bigR, h);
        path.lineTo(w - bigR, h);
        path.lineTo(w - bigR, 0);
        path.close();
        canvas.drawPath(path, paint);

    }


    /**
     * Passing null stops the callback, since drawButtom checks for null before calling it.
     */
    public void setSlideFillLisenter(SlideFillLisrnter slideFillLisenter) {
        this.slideFillLisrnter = slideFillLisenter;
    }

    public interface SlideFillLisrnter {
        void onSlideFill();
    }


}
