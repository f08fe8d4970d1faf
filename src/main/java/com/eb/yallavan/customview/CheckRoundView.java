/*
 * Draws a round check box: a filled disc in the app's main colour with a white tick when checked,
 * and a thin grey ring when not. setCheck stores the state and invalidates, onMeasure stores the
 * size, and onDraw picks a branch from the flag.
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

import ui.ebenny.com.util.DisplayUtil;

public class CheckRoundView extends View {
    int w, h;
    private Paint paint;
    Path path = new Path();
    /**
     * Starts false, so a new view shows the empty ring until setCheck(true) is called.
     */
    boolean isCheck;//是否选中

    public CheckRoundView(Context context) {
        this(context, null);
    }

    public CheckRoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        w = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    public void setCheck(boolean check) {
        isCheck = check;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isCheck) {
            // One paint serves both branches, so style, colour and width are set again on each
            // draw.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getContext().getResources().getColor(R.color.main_color));
            // The radius comes from the width only, so a view taller than it is wide shows a
            // circle that does not fill its height.
            canvas.drawCircle(w / 2, h / 2, w / 2, paint);
            //画划
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(getContext(), 2));
            path.reset();
            // Tick points are fractions of the size; in a 90px square they are (20,45), (35,60)
            // and (70,30).
            path.moveTo(w * 2 / 9, h / 2);
            path.lineTo(w * 7 / 18, h * 6 / 9);
            path.lineTo(w * 7 / 9, h / 3);
            canvas.drawPath(path, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#CCCCCC"));
            paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(getContext(), 1));
            // The radius shrinks by 1dp, the stroke width, because the stroke is centred on the
            // circle and would otherwise have half its width clipped at the edge.
            canvas.drawCircle(w / 2, h / 2, w / 2 - DisplayUtil.INSTANCE.dip2px(getContext(), 1), paint);
        }

    }

}
