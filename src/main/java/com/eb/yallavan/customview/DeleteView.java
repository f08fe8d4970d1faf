/*
 * Draws a light grey outlined circle with an X inside, centred in the view. The size is used only
 * to find the centre: the circle is always 6dp in radius and the ends of the X are 3dp from the
 * centre, so the drawing keeps the same size in a larger view.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import ui.ebenny.com.util.DisplayUtil;

public class DeleteView extends View {
    int w, h;
    Paint paint;

    public DeleteView(Context context) {
        this(context, null);
    }

    public DeleteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(getContext(), 1));
        paint.setColor(Color.parseColor("#dadada"));
        paint.setStyle(Paint.Style.STROKE);
        // Round caps make the ends of the X look smooth.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        w = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A view smaller than the 12dp circle plus its stroke clips the ring.
        canvas.drawCircle(w/2,h/2,DisplayUtil.INSTANCE.dip2px(getContext(),6),paint);
        // Each line joins two points 3dp from the centre on opposite sides, so at a density of 2
        // the ends lie 6px from the centre inside a 12px-radius ring; the pixel sizes are
        // converted again on every draw.
        canvas.drawLine((float) (w/2+ DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.cos(-2.355))
                , (float) (h/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.sin(-2.355))
                , (float) (w/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.cos(0.785))
                , (float) (h/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.sin(0.785)),  paint);
        canvas.drawLine((float) (w/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.cos(-0.785))
                , (float) (h/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.sin(-0.785))
                , (float) (w/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.cos(2.355))
                , (float) (h/2+DisplayUtil.INSTANCE.dip2px(getContext(),3)*Math.sin(2.355)),  paint);
    }
}
