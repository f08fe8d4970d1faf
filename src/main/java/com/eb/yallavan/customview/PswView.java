/*
 * Shows a six-cell PIN entry as a row of dots separated by thin lines, and reports the PIN once
 * all six digits are in. Callers feed digits or deletions through setText, which edits the buffer
 * and redraws. onDraw paints one black dot per entered character and calls the PswIndex listener
 * when the length reaches six.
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

public class PswView extends View {

    Paint paint;
    int w;
    int h;

    StringBuilder stringBuilder = new StringBuilder();

    int strokeWidth;
    PswIndex pswIndex;
    boolean isCalled;

    public PswView(Context context) {
        this(context, null);
    }

    public PswView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PswView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = DisplayUtil.INSTANCE.dip2px(getContext(), 1);
        paint.setStrokeWidth(strokeWidth);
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
        int pswLenth = stringBuilder.toString().length();
        // Each cell is w / 6 wide: dot i is centred at w * i / 6 + w / 12, and five separators sit
        // on the inner cell boundaries. With w = 600, the dots fall at 50, 150 and so on up to
        // 550, and the lines at 100 to 500.
        for (int i = 0; i < 6; i++) {

            if (pswLenth > i) {
                paint.setColor(Color.BLACK);
                canvas.drawCircle(((w * i) / 6) + w / 12, h / 2, DisplayUtil.INSTANCE.dip2px(getContext(), 4), paint);
            }
            if (i != 5) {
                paint.setColor(Color.parseColor("#dad9d9"));
                canvas.drawLine(((i + 1) * w) / 6, 0, ((i + 1) * w) / 6, h, paint);
            }

        }
        // The callback runs from onDraw once per entered PIN; setText clears isCalled on each change.
        if (pswLenth == 6 && !isCalled) {
            isCalled = true;
            if (pswIndex != null) {
                pswIndex.pswIndex(stringBuilder.toString());
            }

        }
    }

    /**
     * -1 deletes the last character and is ignored when the buffer is empty. Any other value is
     * appended as its decimal text, one character for 0 to 9, unless six characters are already
     * held.
     */
    public void setText(int position) {
        if (position == -1) {
            if (stringBuilder.toString().length() == 0){
                return;
            }
            stringBuilder.setLength(stringBuilder.toString().length() - 1);

        } else {
            if (stringBuilder.toString().length() == 6) {
                return;
            }
            stringBuilder.append(position + "");
        }
        isCalled = false;
        invalidate();
    }

    public void setPswLisenter(PswIndex pswIndex) {
        this.pswIndex = pswIndex;
    }

    public interface PswIndex {
        public void pswIndex(String psw);

    }
}
