/*
 * Draws a white outlined ring with one symbol inside, chosen by type: 1 a check mark, 2 a cross,
 * any other value an exclamation mark. setType stores the choice and redraws. onMeasure caches the
 * measured size that onDraw scales every coordinate by.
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

import ui.ebenny.com.util.DisplayUtil;

public class ToastSuccessView extends View {
    Paint paint;
    int w, h;
    Path path;
    int stroke;
    /**
     * Starts at 1, so the check mark shows until setType is called.
     */
    int type=1;

    public ToastSuccessView(Context context) {
        this(context, null);
    }

    public ToastSuccessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToastSuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        path = new Path();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        stroke = DisplayUtil.INSTANCE.dip2px(getContext(), 2);
        paint.setStrokeWidth(stroke);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onDraw uses these measured values, so the drawing follows the last measure pass.
        w = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius w / 2 - stroke keeps the stroke, which straddles the circle, inside the view; it
        // comes from width alone, so on a non-square view the ring fits the width.
        canvas.drawCircle(w / 2, h / 2, w / 2 - stroke, paint);
        if (type == 1) {
            //画对
            path.reset();
            // Points are in 300ths of the size: in a 300 px view the tick runs from (83, 180) to
            // (130, 219) to (220, 108).
            path.moveTo(w * 83 / 300, h * 180 / 300);
            path.lineTo(w * 130 / 300, h * 219 / 300);
            path.lineTo(w * 220 / 300, h * 108 / 300);
            canvas.drawPath(path, paint);
        } else if(type==2) {
            //x
            path.reset();
            path.moveTo(w / 3, h / 3);
            path.lineTo(w * 2 / 3, h * 2 / 3);
            canvas.drawPath(path, paint);

            path.reset();
            path.moveTo(w * 2 / 3, h / 3);
            path.lineTo(w / 3, h * 2 / 3);
            canvas.drawPath(path, paint);
        }else{
            // For h = 300 the bar runs from y 85 to 175 and the dot is centred at 215 with a 1dp
            // radius; the round cap set here stays on the shared paint for later draws of any
            // type, while the width goes back to 2dp.
            path.reset();
            path.moveTo(w / 2, h / 3-h/20);
            path.lineTo(w / 2, h * 2 / 3-h/12);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(getContext(), 3));
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(getContext(), 2));
            canvas.drawCircle(w/2,h*2/3+h/20,DisplayUtil.INSTANCE.dip2px(getContext(), 1),paint);
        }
    }

    public void setType(int type){
        this.type=type;
        invalidate();
    }
}
