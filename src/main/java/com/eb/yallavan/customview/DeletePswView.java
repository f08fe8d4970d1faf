/*
 * Draws a backspace-key outline in the paint's default colour: a five-sided shape with a point on
 * the left and a straight right end, plus an X near the right end. onMeasure stores the size, and
 * onDraw reuses one path for the outline and for each stroke of the X.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import ui.ebenny.com.util.DisplayUtil;

public class DeletePswView extends View {


    Paint paint;
    Path path;
    int w, h, strokeWidth;

    public DeletePswView(Context context) {
        this(context, null);
    }

    public DeletePswView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeletePswView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = DisplayUtil.INSTANCE.dip2px(getContext(), 1);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        w = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The left point is at half the height, the straight body starts at 6/16 of the width, and
        // each edge is moved in by half the stroke so that it is not clipped.
        path.moveTo(strokeWidth / 2, h / 2);
        path.lineTo(w * 6 / 16, h - strokeWidth / 2);
        path.lineTo(w - strokeWidth / 2, h - strokeWidth / 2);
        path.lineTo(w - strokeWidth / 2, strokeWidth / 2);
        path.lineTo(w * 6 / 16, strokeWidth / 2);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        // The X is placed around the point (i, r), r in from the inner right edge. Each of its two
        // strokes has ends r/2 from that point, with integer division. For w = 64, h = 32 and a
        // 2px stroke, r = 16, i = 47, and the ends lie 8px from (47, 16).
        int r = h / 2;
        int i = w - strokeWidth / 2 - r;
        path.moveTo((float) (i + (r/2) * Math.cos(3.925)), (float) (r + (r /2)* Math.sin(3.925)));
        path.lineTo((float) (i + (r/2) * Math.cos(0.785)), (float) (r +(r/2) * Math.sin(0.785)));
        canvas.drawPath(path, paint);
        // Each stroke of the X is drawn on its own, and clearing the path first keeps the earlier
        // segments from being drawn again.
        path.reset();
        path.moveTo((float) (i + (r/2) * Math.cos(-0.785)), (float) (r +((r/2) * Math.sin(-0.785))));
        path.lineTo((float) (i + (r/2) * Math.cos(2.355)), (float) (r +(r /2)* Math.sin(2.355)));
        canvas.drawPath(path, paint);
    }
}
