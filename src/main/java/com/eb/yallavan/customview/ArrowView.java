/*
 * Draws one open chevron, made of two stroked segments, that points one of four ways according to
 * the arrowMode attribute, in a colour and stroke width also read from XML attributes. The
 * constructor reads the attributes, init builds the paint from them, onMeasure stores the measured
 * size in x and y, and onDraw rebuilds the path from those fields on every draw.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.eb.yallavan.R;

import q.rorbin.badgeview.DisplayUtil;

/**
 * 箭头View
 */
public class ArrowView extends View {
    /**
     * Mode 1 is also the left-pointing mode, so a view with no arrowMode attribute draws a left
     * arrow.
     */
    int MODE_NONE = 1;

    /**
     * A dp count: the constructor turns it into pixels when no stroke attribute is given, so the
     * default stroke is 1dp at any density.
     */
    int STROKE_NONE = 1;

    int COLOR_NONE = Color.parseColor("#222222");

    int arrowMode;
    int arrowColor;
    int arrowstroke;
    private Paint paint;
    Path path;
    int x, y;
    private int strokeW;

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ArrowView, defStyleAttr, 0);
        // hasValue is checked first, so the fallback passed to getInt is never reached, and the
        // same holds for the colour and stroke lines.
        arrowMode = typedArray.hasValue(R.styleable.ArrowView_arrowMode) ? typedArray.getInt(R.styleable.ArrowView_arrowMode, MODE_NONE) : MODE_NONE;
        arrowColor = typedArray.hasValue(R.styleable.ArrowView_arrowColor) ? typedArray.getColor(R.styleable.ArrowView_arrowColor, COLOR_NONE) : COLOR_NONE;
        // The dimension is already in pixels; the default stroke is 1dp.
        arrowstroke = typedArray.hasValue(R.styleable.ArrowView_arrowStroke) ? (int) typedArray.getDimension(R.styleable.ArrowView_arrowStroke, STROKE_NONE) : DisplayUtil.dp2px(context, STROKE_NONE);
        typedArray.recycle();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(arrowColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        strokeW = arrowstroke;
        paint.setStrokeWidth(strokeW);
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        x = getMeasuredWidth();
        y = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("xing-9-11", "-----------------------x=" + x);
        Log.e("xing-9-11", "-----------------------y=" + y);
        // The path is a field and is reused, so it must be cleared, or each draw would add the old
        // segments again.
        path.reset();
        switch (arrowMode) {
            case 1://左
                path.moveTo(x, 0);
                // The tip is moved in by half the stroke so the stroke's outer half stays inside
                // the view; for a 3px stroke the integer division gives an inset of 1px.
                path.lineTo(strokeW / 2, y / 2);
                path.lineTo(x, y);
                break;
            case 2://上
                path.moveTo(0, y);
                path.lineTo(x / 2, strokeW / 2);
                path.lineTo(x, y);
                break;
            case 3://右
                path.moveTo(0, 0);
                path.lineTo(x - strokeW / 2, y / 2);
                path.lineTo(0, y);
                break;
            case 4://下
                path.moveTo(0, 0);
                path.lineTo(x / 2, y - strokeW / 2);
                path.lineTo(x, 0);
                break;
            // Modes outside 1 to 4 leave the path empty, so nothing is drawn.
            default:
                break;
        }
        canvas.drawPath(path, paint);
    }
}
