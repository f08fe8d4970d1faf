/*
 * Draws a filled five-pointed star scaled to the view's size, in one colour while setCheck(true)
 * was the last call and another otherwise. setCheck stores the state and requests a redraw; onDraw
 * rebuilds one shared path from the current width and height on each pass.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class StartView extends View {
    private Paint paint;
    private Path path;

    public StartView(Context context) {
        this(context, null);
    }

    public StartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    private boolean isCheck;

    /**
     * invalidate makes the new colour appear without needing any other redraw trigger.
     */
    public void setCheck(boolean check) {
        isCheck = check;
        invalidate();
    }

    private int w, h;

    @Override
    protected void onDraw(Canvas canvas) {
        // Size is read on every draw, so later resizes are reflected.
        w = getWidth();
        h = getHeight();
        if (isCheck)
            paint.setColor(Color.parseColor("#FEBE3D"));
        else
            paint.setColor(Color.parseColor("#CCCCCC"));
        // The reset clears the previous outline; vertices then alternate outer tips and inner
        // corners as fractions of w and h: top tip at (w / 2, 0), side tips on x = 0 and x = w at
        // 41/112 of the height, and the lower tips on the bottom edge.
        path.reset();
        path.moveTo(w / 2, 0);
        path.lineTo(w * 39 / 112, h * 19 / 56);
        path.lineTo(0, h * 41 / 112);
        path.lineTo(w * 15 / 56, h * 71 / 112);
        path.lineTo(w * 11 / 56, h);
        path.lineTo(w / 2, h * 45 / 56);
        path.lineTo(w * 45 / 56, h);
        path.lineTo(w * 41 / 56, h * 71 / 112);
        path.lineTo(w ,h * 41 / 112);
        path.lineTo(w * 73 / 112, h * 19 / 56);
        path.close();
        canvas.drawPath(path, paint);
    }
}
