/*
 * Draws a small grey disc with two white hands, recomputing its size and building a new path on
 * every draw.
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

import com.eb.yallavan.R;

public class ClockSmallView extends View {
    int r, w, h;
    private Paint paint;
    int strokeW;

    public ClockSmallView(Context context) {
        this(context, null);
    }

    public ClockSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#999999"));
        strokeW = 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is taken on every draw, so later size changes are picked up.
        w = getWidth();
        h = getHeight();
        // The radius comes from the smaller side and the disc is centred at (r, r), so in a view
        // that is not square the clock sits at the top-left corner.
        r = Math.min(w, h) / 2;
        paint.setColor(Color.parseColor("#999999"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        canvas.drawCircle(r, r, r, paint);
        paint.setColor(getContext().getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeW);
        Path path = new Path();
        path.reset();
        // The first hand runs from a third of the radius below the top down to the centre, so its
        // length is two thirds of r.
        path.moveTo(r, r / 3);
        path.lineTo(r, r);
        // The second hand has length r*4/5 in integer arithmetic, for example 24 when r is 30; its
        // angle is in radians and, since screen y grows downward, a positive angle turns
        // clockwise.
        path.lineTo((float) (r + r * 4 / 5 * Math.cos(0.5233333333333333)), (float) (r + r * 4 / 5 * Math.sin(0.5233333333333333)));
        canvas.drawPath(path, paint);
    }
}
