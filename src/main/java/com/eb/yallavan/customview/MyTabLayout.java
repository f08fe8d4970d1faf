/*
 * Draws a tab strip inside a single View: titles fill equal slots across the width, the current
 * page's title is coloured, and a bar under it follows a ViewPager as it scrolls. A tap selects
 * the page under the finger. setData stores the titles and pager and registers a listener whose
 * onPageScrolled records the scroll position and offset, then invalidates. onDraw runs drawText,
 * which computes the slot width and the selected title's width and margin, before drawIndicator,
 * which places the bar from those values.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eb.yallavan.R;

import java.util.List;

import ui.ebenny.com.util.DisplayUtil;

public class MyTabLayout extends View {

    private int w;
    private int h;

    //指示器高度
    private int IndicatorHeight;
    //颜色
    private int IndicatorColor;
    //控件
    private ViewPager viewPager;

    //数据集合
    private List<String> listStr;

    //绘制文字画笔
    private Paint paint;
    //文字大小
    private int textSize;
    //选中的ViewPager角标
    int currentSelectPosition = 0;
    //判断是否要更新Text
    boolean isRefreshText = true;
    //更新指示器
    boolean isIndicator = true;
    Path path = new Path();
    //是否往左滑
    boolean isToLeft;
    float currentLeft;
    int slideState;
    float pageOffset;
    //left page of the swipe, the position given to onPageScrolled
    int scrollPosition;
    int beforPixels;
    int left;
    int singal;
    int bootom;
    int textWidth;
    int textHeight;

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        IndicatorHeight = DisplayUtil.INSTANCE.dip2px(getContext(), 2);
        IndicatorColor = getContext().getResources().getColor(R.color.tab_indicator_color);
        paint = new Paint();
        paint.setColor(IndicatorColor);
        textSize = DisplayUtil.INSTANCE.sp2px(getContext(), 15);
        paint.setAntiAlias(true);

    }

    /**
     * The strip draws no titles until this is called. Each call adds another listener to the pager
     * and leaves earlier ones registered.
     */
    public void setData(ViewPager viewPager, final List<String> listStr) {
        this.listStr = listStr;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // beforPixels holds the pixel offset taken at the start of a scroll. Later
                // callbacks compare against it to set isToLeft, and a zero offset resets it.
                if (beforPixels != 0 ) {
                    if (positionOffsetPixels - beforPixels > 0) {
                        if (positionOffset != 0.0f) {
                            isToLeft = false;
                        }
                        Log.e("XING-onPageScrolled", "------beforPixels--------------向右=");
                        Log.e("XING-onPageScrolled", "------beforPixels--------------向右-positionOffsetPixels=" + positionOffsetPixels);
                    } else {
                        Log.e("XING-onPageScrolled", "-------beforPixels-------------向左=");
                        if (positionOffset != 0.0f) {
                            isToLeft = true;
                        }
                    }
                }else {
                    beforPixels = positionOffsetPixels;
                }
                // A zero offset means the page has settled. The reference and pageOffset are cleared.
                if (positionOffset != 0.0f) {
                    pageOffset = positionOffset;
                }else {
                    beforPixels = 0;
                    pageOffset = 0;
                }
                scrollPosition = position;
                // Title colours follow the pager's current item, while the bar follows
                // scrollPosition and pageOffset.
                currentSelectPosition = viewPager.getCurrentItem();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("XING-onPageSelected", "--------------------position=" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                slideState = state;
                Log.e("XING-8-27", "----------onPageScrollStateChanged----------state=" + state);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        w = getWidth();
        h = getHeight();
        drawText(canvas);
        drawIndicator(canvas);

    }

    private void drawText(Canvas canvas) {
        // drawIndicator depends on singal, left and textWidth, which drawText leaves as the values
        // of the selected title.
        isRefreshText = false;
        if (listStr != null && listStr.size() != 0) {
            // Each title gets w / count pixels in integer maths. For example, 1080 / 3 = 360, so a
            // 120 px title gets left = 120 and is drawn at 360 * i + 120.
            singal = w / listStr.size();
            Rect rect = new Rect();
            paint.setTextSize(textSize);
            for (int i = 0; i < listStr.size(); i++) {
                String iStr = listStr.get(i);
                if (i == currentSelectPosition) {
                    paint.setColor(IndicatorColor);
                } else {
                    paint.setColor(Color.parseColor("#333333"));
                }
                paint.getTextBounds(iStr, 0, iStr.length(), rect);
                textHeight = rect.height();
                textWidth = rect.width();
                //左边距
                left = (singal - textWidth) / 2;
                //底部距离---不算下面线的高度和隔离高度

                bootom = (h - IndicatorHeight) / 2 + textHeight / 2;
                // The baseline from bootom sits half the text height below the middle of the space
                // above the bar, which centres the text in that space.
                canvas.drawText(iStr, singal * i + left, bootom, paint);
            }
            // The loop leaves the last title's metrics in the fields, so the selected title is
            // measured again for the indicator.
            String sel = listStr.get(currentSelectPosition);
            paint.getTextBounds(sel, 0, sel.length(), rect);
            textWidth = rect.width();
            left = (singal - textWidth) / 2;

        }
    }

    private void drawIndicator(Canvas canvas) {
        paint.setColor(IndicatorColor);
        path.reset();

        // Either way of swiping starts from the page left of the swipe and moves one slot per page.
        currentLeft = scrollPosition * singal + left + textWidth / 4 +  pageOffset * singal;
        Log.e("XING-onPageScrolled", "--------------------currentLeft--isToLeft=" + isToLeft);
        Log.e("XING-onPageScrolled", "--------------------currentLeft=" + currentLeft);
        Log.e("XING-onPageScrolled", "--------------------currentLeft--currentSelectPosition=" + currentSelectPosition);

        Log.e("XING-8-27", "--------------currentSelectPosition=" + currentSelectPosition);
        Log.e("XING-8-27", "--------------currentLeft=" + currentLeft);
        // The bar covers the middle half of the selected title, starting a quarter of its width
        // in. With scrollPosition 0, pageOffset 0.5, singal 360, left 120 and textWidth 120,
        // currentLeft is 0 + 120 + 30 + 180 = 330, and the bar runs from 330 to 390 along the
        // bottom.
        path.moveTo(currentLeft, h - IndicatorHeight);
        path.lineTo(currentLeft + textWidth - textWidth / 2, h - IndicatorHeight);
        path.lineTo(currentLeft + textWidth - textWidth / 2, h);
        path.lineTo(currentLeft, h);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && singal != 0) {
            int cx = (int) event.getX();
            // singal is 0 until the first draw with data, so an earlier touch is ignored. A touch
            // in the right edge remainder can give position equal to the title count; the pager
            // clamps it to the last page.
            int position = cx / singal;
            viewPager.setCurrentItem(position);
            invalidate();
        }
        // Unless the view is made clickable, the base handler returns false, so only down events
        // reach this method.
        return super.onTouchEvent(event);
    }
}
