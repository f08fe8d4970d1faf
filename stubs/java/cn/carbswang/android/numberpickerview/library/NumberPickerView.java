// Stand-in for NumberPickerView's NumberPickerView: a wheel of displayed values showing the chosen one between its
// neighbours; a vertical drag or a tap above/below the middle changes it; own code written from this app's calls.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private String[] displayedValues = new String[0];
    private int minValue, maxValue, value;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener listener;
    private float downY;
    private int valueAtDown;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    /** New values shown from index 0; the value stays where it is if the new list still has it. */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        setValue(value);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int min) {
        minValue = min;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int max) {
        maxValue = max;
        setValue(value);
    }

    public int getValue() {
        return value;
    }

    /** Sets the value (kept within min and max) without calling the listener. */
    public void setValue(int newValue) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        invalidate();
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** The value steps away from v; past the ends it wraps round or stops, as set. */
    private int step(int v, int steps) {
        int count = maxValue - minValue + 1;
        if (wrapSelectorWheel) {
            return minValue + ((v + steps - minValue) % count + count) % count;
        }
        return Math.max(minValue, Math.min(maxValue, v + steps));
    }

    private String text(int v) {
        int i = v - minValue;
        return i >= 0 && i < displayedValues.length ? displayedValues[i] : String.valueOf(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec),
                resolveSize((int) (3 * 48 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = getHeight() / 3f;
        float density = getResources().getDisplayMetrics().density;
        for (int i = -1; i <= 1; i++) {
            if (!wrapSelectorWheel && (value + i < minValue || value + i > maxValue)) {
                continue;
            }
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            paint.setTextSize((i == 0 ? 18 : 14) * density);
            float centre = row * (i + 1.5f);
            canvas.drawText(text(step(value, i)), getWidth() / 2f, centre - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxValue < minValue) {
            return false;
        }
        float row = getHeight() / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                valueAtDown = value;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                value = step(valueAtDown, Math.round((downY - event.getY()) / row));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    value = step(valueAtDown, event.getY() < row ? -1 : event.getY() > 2 * row ? 1 : 0);
                    invalidate();
                }
                if (value != valueAtDown && listener != null) {
                    listener.onValueChange(this, valueAtDown, value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                value = valueAtDown;
                invalidate();
                return true;
        }
        return false;
    }
}
