/*
 * Draws a membership panel with three parts: a large badge for the current level at the top
 * centre, the tier name below it, and a row of total small badges joined by connector lines that
 * show progress up to level. onDraw draws the large badge through drawBedge, then calls
 * drawCenterText, which draws the name and passes the row's vertical position on to drawBottom and
 * drawBootomCircle. Those draw each small badge through drawBedgeChild and drawBedge again. Every
 * step shares one Paint and one Path, so each sets the style, colour, stroke width and typeface it
 * needs before drawing.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.eb.yallavan.R;

import ui.ebenny.com.util.DisplayUtil;

public class MemberView extends View {


    private int w;
    private int h;
    private Paint paint;

    private int myMemberBigColor;
    private int myMemberCircleColor;
    private int myMemberBigRadiu;
    private int myMemberBigWidth;
    private int myMemberTextColor;
    private int myMemberCircleRadiu;
    private int myMemberTextSize;
    private Path path;
    private int smallCircleRadiu;
    private int smallTextSize;
    private int lintHeight;
    private int unColor;
    int bottomCircleRadiu;
    int level = 1;
    int total = 4;
    int currentCircle_x;



    public MemberView(Context context) {
        this(context, null);
    }

    public MemberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        myMemberBigColor = Color.parseColor("#FFDF34");
        myMemberCircleColor = Color.parseColor("#E9B82E");
        // The large badge's radius is half of 70 dp and its inner disk radius is half of 46 dp.
        // Text size is 1.5 times the disk radius in integer maths, so a 69 px radius gives 69 * 6
        // / 4 = 103 px.
        myMemberBigRadiu = DisplayUtil.INSTANCE.dip2px(getContext(), 70) / 2;
        myMemberCircleRadiu = DisplayUtil.INSTANCE.dip2px(getContext(), 46) / 2;
        myMemberBigWidth = myMemberBigRadiu * 2;
        myMemberTextColor = Color.parseColor("#FFEF9A");
        myMemberTextSize = (myMemberCircleRadiu * 6) / 4;

        smallCircleRadiu = DisplayUtil.INSTANCE.dip2px(getContext(), 7);
        smallTextSize = (smallCircleRadiu * 6) / 4;
        paint.setStrokeWidth(0);
        path = new Path();

        lintHeight = DisplayUtil.INSTANCE.dip2px(getContext(), 2);
        unColor = Color.parseColor("#665747");

        bottomCircleRadiu = DisplayUtil.INSTANCE.dip2px(getContext(), 20);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content arrives as AT_MOST, which is replaced by a 375 dp width or a 190 dp height,
        // while the other dimension takes its spec size. When neither dimension is AT_MOST, the
        // size set by super.onMeasure stands.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DisplayUtil.INSTANCE.dip2px(getContext(), 375), DisplayUtil.INSTANCE.dip2px(getContext(), 190));
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DisplayUtil.INSTANCE.dip2px(getContext(), 375), heightSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, DisplayUtil.INSTANCE.dip2px(getContext(), 190));
        }
        // Every draw step reads w and h, so drawing relies on a measure pass having run first.
        w = getMeasuredWidth();
        h = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int base_x = w / 2;
        int base_y = myMemberBigRadiu;
        drawBedge(canvas, base_x, base_y, myMemberBigRadiu, myMemberBigWidth, level, myMemberTextSize, myMemberCircleRadiu, true, 0);
        drawCenterText(canvas);
    }

    private void drawBottom(Canvas canvas, int base_y) {
        //加线
        paint.setStrokeWidth(lintHeight);
        paint.setColor(unColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        drawBootomCircle(canvas, base_y);

    }

    private void drawBootomCircle(Canvas canvas, int base_y) {
        // The usable width is w minus a 12 dp margin on each side and one circle diameter, which
        // puts the outer edges of the first and last circles 12 dp in from the sides. Centre
        // spacing divides this by total - 1, so total is expected to be at least 2. For example, w
        // = 1125, 12 dp = 36 and radius = 60 give (1125 - 72 - 120) / 3 = 311, with centres at 96,
        // 407, 718 and 1029.
        int radiuContentW = w - DisplayUtil.INSTANCE.dip2px(getContext(), 12) * 2 - bottomCircleRadiu * 2;
        int radiuDistance = radiuContentW / (total - 1);
        for (int i = 0; i < total; i++) {
            paint.setStyle(Paint.Style.STROKE);
            currentCircle_x = DisplayUtil.INSTANCE.dip2px(getContext(), 12) + bottomCircleRadiu + radiuDistance * i;
            if (i != total - 1) {
                paint.setStrokeWidth(lintHeight);
                // A connector is white only when both the circle it leaves and the next circle are
                // reached. With level 2, the first connector is white and the rest are grey.
                if (i + 1 < level) {
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(unColor);
                }
                canvas.drawLine(currentCircle_x + bottomCircleRadiu + DisplayUtil.INSTANCE.dip2px(getContext(), 5), base_y, currentCircle_x + radiuDistance - bottomCircleRadiu - DisplayUtil.INSTANCE.dip2px(getContext(), 5), base_y, paint);
            }
            // For the current level's circle, the first half of its outgoing connector is redrawn
            // white, and a white ring with a main_color_org centre marks the midpoint. The style
            // is still STROKE, so these circles are outlines. When level is total or higher, or
            // below 1, no marker is drawn.
            if (i + 1 == level && i != total - 1) {
                paint.setColor(Color.WHITE);
                canvas.drawLine(currentCircle_x + bottomCircleRadiu + DisplayUtil.INSTANCE.dip2px(getContext(), 5), base_y, currentCircle_x + radiuDistance / 2, base_y, paint);
                canvas.drawCircle(currentCircle_x + radiuDistance / 2, base_y, DisplayUtil.INSTANCE.dip2px(getContext(), 3), paint);
                paint.setColor(getContext().getResources().getColor(R.color.main_color_org));
                canvas.drawCircle(currentCircle_x + radiuDistance / 2, base_y, DisplayUtil.INSTANCE.dip2px(getContext(), 1), paint);
            }
            paint.setStrokeWidth(DisplayUtil.INSTANCE.dip2px(getContext(), 1));
            // Circles up to and including level count as reached, so they are drawn white and
            // their badges are drawn checked.
            if (i + 1 <= level) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(unColor);
            }
            canvas.drawCircle(currentCircle_x, base_y, bottomCircleRadiu, paint);
            if (i + 1 <= level) {
                drawBedgeChild(canvas, currentCircle_x, base_y, i + 1, true);
            } else {
                drawBedgeChild(canvas, currentCircle_x, base_y, i + 1, false);
            }
        }

    }

    private void drawBedgeChild(Canvas canvas, int currentCircle_x, int base_y, int l, boolean isCheck) {
        // The small badge is centred 2 dp above the row line, with an 11 dp radius and a 22 dp
        // width. top = base_y - 13 dp puts the badge's top edge at its centre minus its radius,
        // the same relation the large badge has with top 0.
        drawBedge(canvas, currentCircle_x, base_y - DisplayUtil.INSTANCE.dip2px(getContext(), 2), DisplayUtil.INSTANCE.dip2px(getContext(), 11), DisplayUtil.INSTANCE.dip2px(getContext(), 22), l, smallTextSize, smallCircleRadiu, isCheck, base_y - DisplayUtil.INSTANCE.dip2px(getContext(), 13));
    }

    private void drawCenterText(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(DisplayUtil.INSTANCE.sp2px(getContext(), 17));
        paint.setColor(Color.parseColor("#FFDF34"));
        String text;
        // Levels 1, 2 and 3 each pick their own name, and any other value, including values above
        // 4, gets the platinum name.
        if (level == 1) {
            text = getContext().getResources().getString(R.string.personalCenter_member_BlueMember);
        } else if (level == 2) {
            text = getContext().getResources().getString(R.string.personalCenter_member_SilverMember);
        } else if (level == 3) {
            text = getContext().getResources().getString(R.string.personalCenter_member_GoldMember);
        } else {
            text = getContext().getResources().getString(R.string.personalCenter_member_PlatinumMember);
        }
        Rect rect = new Rect();
        // drawBedge leaves the shared paint bold, so the plain typeface is restored before the
        // name is measured.
        paint.setTypeface(Typeface.DEFAULT);
        paint.getTextBounds(text, 0, text.length(), rect);
        int textHeight = rect.height();
        int textWidth = rect.width();
        // The name is centred horizontally from its measured width, with its baseline at 95 dp
        // plus its height. The badge row sits at 135 dp plus the same height, so a taller font
        // moves both down.
        canvas.drawText(text, (w / 2 - textWidth / 2), DisplayUtil.INSTANCE.dip2px(getContext(), 95) + textHeight, paint);
        drawBottom(canvas, DisplayUtil.INSTANCE.dip2px(getContext(), 135) + textHeight);
    }

    /**
     * Draws one badge made of two ribbon tails, a seven-pointed star, an inner disk and the level
     * number, in colour when isCheck is true and in greys otherwise. radiu is the star's outer
     * radius, width is the box width, and top is the box's top edge. The ribbon points are placed
     * from top and the box's side as fractions of width over 275.
     */
    private void drawBedge(Canvas canvas, int base_x, int base_y, int radiu, int width, int l, int textSize, int smallRadiu, boolean isCheck, int top) {
        path.reset();
        if (isCheck) {
            paint.setColor(Color.parseColor("#ee4a4a"));
        } else {
            paint.setColor(Color.parseColor("#bfbfbf"));
        }
        paint.setStyle(Paint.Style.FILL);
        // Each tail starts on the star's inner radius (48/55 of radiu) at about 141 degrees, which
        // is below and left of centre because y grows downward; the right tail mirrors it at about
        // 38 degrees. The offsets use integer division, so width 210 gives 210 * 13 / 275 = 9.
        path.moveTo((float) (base_x + (radiu * 48 / 55) * Math.cos(2.4596666666666667)), (float) (base_y + (radiu * 48 / 55) * Math.sin(2.4596666666666667)));
        path.lineTo(base_x - radiu + (width * 13 / 275), top + width * 315 / 275);
        path.lineTo(base_x - radiu + (width * 63 / 275), top + width * 289 / 275);
        path.lineTo(base_x - radiu + (width * 85 / 275), top + width * 340 / 275);
        path.lineTo(base_x - radiu + (width * 115 / 275), top + width * 255 / 275);
        path.close();
        canvas.drawPath(path, paint);


        path.reset();
        path.moveTo((float) (base_x + (radiu * 48 / 55) * Math.cos(0.662888888888889)), (float) (base_y + (radiu * 48 / 55) * Math.sin(0.662888888888889)));
        path.lineTo(base_x + radiu - (width * 13 / 275), top + width * 315 / 275);
        path.lineTo(base_x + radiu - (width * 63 / 275), top + width * 289 / 275);
        path.lineTo(base_x + radiu - (width * 85 / 275), top + width * 340 / 275);
        path.lineTo(base_x + radiu - (width * 115 / 275), top + width * 255 / 275);
        path.close();
        canvas.drawPath(path, paint);


        paint.setStyle(Paint.Style.FILL);
        if (isCheck) {
            paint.setColor(myMemberBigColor);
        } else {
            paint.setColor(Color.parseColor("#DBDBDB"));
        }
        path.reset();
        // The star starts at its top point and alternates 14 vertices between the inner and outer
        // radius. Because the angle uses integer degrees, the steps are 25 or 26 degrees: i = 0
        // gives -65 degrees on the inner radius and i = 1 gives -39 degrees on the outer. The last
        // vertex returns to the top, and FILL closes the outline.
        path.moveTo((float) (base_x + radiu * Math.cos(-1.57)), (float) (base_y + radiu * Math.sin(-1.57)));
        for (int i = 0; i < 14; i++) {
            if (i % 2 == 0) {
                path.lineTo((float) (base_x + (radiu * 48 / 55) * Math.cos(((i + 1) * 360 / 14 - 90) * 3.14 / 180)), (float) (base_y + (radiu * 48 / 55) * Math.sin(((i + 1) * 360 / 14 - 90) * 3.14 / 180)));
            } else {
                path.lineTo((float) (base_x + (radiu * Math.cos(((i + 1) * 360 / 14 - 90) * 3.14 / 180))), (float) (base_y + (radiu * Math.sin(((i + 1) * 360 / 14 - 90) * 3.14 / 180))));
            }
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        if (isCheck) {
            paint.setColor(myMemberCircleColor);
        } else {
            paint.setColor(Color.parseColor("#afafaf"));
        }
        canvas.drawCircle(base_x, base_y, smallRadiu, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        if (isCheck) {
            paint.setColor(myMemberTextColor);
        } else {
            paint.setColor(Color.parseColor("#737373"));
        }
        String text = String.valueOf(l);
        Rect rect = new Rect();
        // The typeface is set before the text is measured, so the bounds match the drawn text.
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.getTextBounds(text, 0, text.length(), rect);
        int textHeight = rect.height();
        int textWidth = rect.width();
        int textCurrent_x;
        // The number is shifted left of centre by its full width for level 1 and by 7/12 of its
        // width otherwise. The baseline at base_y plus half the text height centres it vertically.
        if (l == 1) {
            textCurrent_x = base_x - textWidth;
        } else {
            textCurrent_x = base_x - textWidth * 7 / 12;
        }
        canvas.drawText(text, textCurrent_x, base_y + textHeight / 2, paint);

    }

    /**
     * A level of 0 is stored as 1, and every other value is kept as given, including values above
     * total.
     */
    public void setMyMemberLevel(int level) {
        this.level = level;
        if (level == 0) {
            this.level = 1;
        }
        invalidate();
    }

    public void setTotalLevel(int total) {
        this.total = total;
        invalidate();
    }

    public int getMyMemberLevel() { return level; }

    public int getTotalLevel() { return total; }
}
