/*
 * Shows an elapsed-seconds counter that goes up by one every second: a pale ring, the time as
 * mm:ss in the middle, and a darker arc for how far through the current minute it is. onDraw
 * starts the ticking, the handler adds a second, redraws and queues the next tick, and at 300
 * seconds it stops and calls the listener. setCurrentSec and reset change the count from outside.
 * Pending ticks are dropped when the view leaves the window.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import q.rorbin.badgeview.DisplayUtil;

/**
 * 倒计时
 */
public class CountDownView extends View {
    /**
     * Seconds shown; the handler raises it, and setCurrentSec and reset overwrite it.
     */
    int currentSex;
    private Paint paint;
    /**
     * p is in the range 0 to 99.
     */
    int w, h, p;//百分比
    private int circularRadiu;
    private int stroke;
    /**
     * Set by setCurrentSec and cleared by the next onDraw, which restarts the one-second tick.
     */
    boolean isReset;
    TimeOutLisrnter timeOutLisrnter;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        stroke = DisplayUtil.dp2px(getContext(), 3);
        paint.setStrokeWidth(stroke);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        w = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width only, while the centre uses the height.
        circularRadiu = w / 2 - stroke;
        paint.setShader(null);
        //画底下圆弧
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFD28C"));
        paint.setStrokeWidth(stroke);
        canvas.drawCircle(w / 2, h / 2, circularRadiu, paint);
        //写字
        paint.setStyle(Paint.Style.STROKE);
        Rect rectB = new Rect();
        paint.setTextSize(DisplayUtil.dp2px(getContext(), 14));
        String b;
        // Under a minute the time reads 00:ss, for example 7 gives "00:07" and p = 100*7/60 = 11.
        if (currentSex < 60) {
            if (currentSex < 10) {
                b =  "00:0" + currentSex ;
            } else {
                b = "00:" + currentSex ;
            }
            p = 100*currentSex / 60;
        } else {
            // For 125 seconds this gives 2 minutes and 5 seconds, shown as "02:05", with p = 8;
            // the minutes can grow past two digits.
            int tempSec = currentSex % 60;
            int tempMin = currentSex / 60;
            if (tempMin < 10 && tempSec < 10) {
                b = "0" + tempMin + ":0" + tempSec ;
            } else if (tempMin >= 10 && tempSec < 10) {
                b = tempMin + ":0" + tempSec ;
            } else if (tempMin < 10 && tempSec >= 10) {
                b = "0" + tempMin + ":" + tempSec ;
            } else {
                b = tempMin + ":" + tempSec ;
            }
            // p counts only the seconds within the current minute, so the arc starts over every
            // minute.
            p = 100*tempSec / 60;
        }
        paint.setStrokeWidth(0);
        paint.getTextBounds(b, 0, b.length(), rectB);
        int textBHeight = rectB.height();
        int textBWidth = rectB.width();
        paint.setColor(Color.parseColor("#333333"));
        // The text is centred by using its measured bounds to offset x and the baseline.
        canvas.drawText(b, w / 2 - textBWidth / 2, h / 2 + textBHeight / 2, paint);

        //画进度
        if (p != 0) {
            paint.setStrokeWidth(stroke);
            //根据p计算角度值在结合安圆心角
            float angle = p * 360 / 100;
            paint.setColor(Color.parseColor("#F08200"));
            RectF oval = new RectF(stroke, stroke, w - stroke, h - stroke);
            // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise.
            canvas.drawArc(oval, -90, angle, false, paint);
        }
        // Ticking starts on a draw at 0 when no tick is queued, or after setCurrentSec, which
        // replaces a queued tick, so only one chain runs.
        if ((currentSex == 0 && !handler.hasMessages(0)) || isReset) {
            isReset = false;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping queued ticks stops the handler from raising the count and invalidating a view
        // that is no longer attached.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only sets the count to 0, with no redraw; if a tick is already queued, that chain goes on
     * from 0.
     */
    public void reset() {
        this.currentSex = 0;
    }

    public void setCurrentSec(long sec) {
        this.isReset = true;
        Log.e("xing-9-28", "------------------------sec =" + sec);
        // The long is cast to int.
        this.currentSex = (int) sec;
        Log.e("xing-9-28", "------------------------currentSex =" + currentSex);
        invalidate();
    }

    //处理刷新的handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                currentSex++;
                invalidate();
                // Stops at 300 s, five minutes, or past it, and tells the listener; no later tick
                // is queued unless the count is set again.
                if (currentSex >= 300) {
                    if (timeOutLisrnter != null) {
                        timeOutLisrnter.onTimeOut();
                    }
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * May be null; the handler checks before calling it.
     */
    public void setTimeOutLisrnter(TimeOutLisrnter timeOutLisrnter) {
        this.timeOutLisrnter = timeOutLisrnter;
    }

    public interface TimeOutLisrnter {
        void onTimeOut();
    }

}
