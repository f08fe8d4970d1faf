/*
 * Shows a row of five star views that sets a rating from 1 to 5 by touch. init builds the stars,
 * all of them checked. onTouchEvent hit-tests each star on touch down and on move, and refresh
 * then checks the touched star and every star before it while storing its index in currentScore.
 * getScore reads that index. The touch code and refresh both assume that exactly five children
 * exist.
 */
package com.eb.yallavan.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import q.rorbin.badgeview.DisplayUtil;

public class CommentTakeStartView extends LinearLayout {


    /**
     * Side of each star in pixels, 25dp.
     */
    int h;
    /**
     * Index of the last checked star; 4 matches the five stars that init checks, so the starting
     * score is 5.
     */
    private int currentScore = 4;
    int p;

    public CommentTakeStartView(Context context) {
        super(context);
        init();
    }

    public CommentTakeStartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentTakeStartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Calling init again rebuilds five checked stars but leaves currentScore as it was.
     */
    public void init() {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        int i = 5;
        if (i != 0) {
            h = DisplayUtil.dp2px(getContext(), 25);
            // p, the extra touch margin, is half a star.
            p = h / 2;
            for (int a = 0; a < i; a++) {
                StartView startView = new StartView(getContext());
                startView.setCheck(true);
                if (a != 0) {
                    // Every star after the first gets a left margin equal to one star's width, so
                    // the gaps are as wide as the stars. This local p hides the touch-margin
                    // field.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(h, h);
                    p.setMargins(DisplayUtil.dp2px(getContext(), 25), 0, 0, 0);
                    startView.setLayoutParams(p);
                } else {
                    startView.setLayoutParams(new LayoutParams(h, h));
                }
                addView(startView);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each star's box is widened by p on the top, bottom and right but not on the
                // left, and the stars are tested from first to last. With 50px stars at 0..50 and
                // 100..150 and p = 25, a touch at x = 70 selects star 0 and a touch at x = 80
                // selects nothing. A touch to the left of the first star never matches, so the
                // score cannot drop below 1.
                if (getChildAt(0).getBottom() + p > touchY && touchY > getChildAt(0).getTop() - p && getChildAt(0).getRight() + p > touchX && touchX > getChildAt(0).getLeft()) {
                    Log.e("XING-8-2", "-------------------------点击了0");
                    refresh(0);
                } else if (getChildAt(1).getBottom() + p > touchY && touchY > getChildAt(1).getTop() - p && getChildAt(1).getRight() + p > touchX && touchX > getChildAt(1).getLeft()) {
                    Log.e("XING-8-2", "-------------------------点击了1");
                    refresh(1);
                } else if (getChildAt(2).getBottom() + p > touchY && touchY > getChildAt(2).getTop() - p && getChildAt(2).getRight() + p > touchX && touchX > getChildAt(2).getLeft()) {
                    Log.e("XING-8-2", "-------------------------点击了2");
                    refresh(2);
                } else if (getChildAt(3).getBottom() + p > touchY && touchY > getChildAt(3).getTop() - p && getChildAt(3).getRight() + p > touchX && touchX > getChildAt(3).getLeft()) {
                    Log.e("XING-8-2", "-------------------------点击了3");
                    refresh(3);
                } else if (getChildAt(4).getBottom() + p > touchY && touchY > getChildAt(4).getTop() - p && getChildAt(4).getRight() + p > touchX && touchX > getChildAt(4).getLeft()) {
                    Log.e("XING-8-2", "-------------------------点击了4");
                    refresh(4);
                }
                break;
            // The same test repeats on move, so dragging across the row updates the rating as the
            // finger goes.
            case MotionEvent.ACTION_MOVE:
                if (getChildAt(0).getBottom() + p > touchY && touchY > getChildAt(0).getTop() - p && getChildAt(0).getRight() + p > touchX && touchX > getChildAt(0).getLeft()) {
                    Log.e("XING-8-2", "-------------------------触摸了0");
                    refresh(0);
                } else if (getChildAt(1).getBottom() + p > touchY && touchY > getChildAt(1).getTop() - p && getChildAt(1).getRight() + p > touchX && touchX > getChildAt(1).getLeft()) {
                    Log.e("XING-8-2", "-------------------------触摸了1");
                    refresh(1);
                } else if (getChildAt(2).getBottom() + p > touchY && touchY > getChildAt(2).getTop() - p && getChildAt(2).getRight() + p > touchX && touchX > getChildAt(2).getLeft()) {
                    Log.e("XING-8-2", "-------------------------触摸了2");
                    refresh(2);
                } else if (getChildAt(3).getBottom() + p > touchY && touchY > getChildAt(3).getTop() - p && getChildAt(3).getRight() + p > touchX && touchX > getChildAt(3).getLeft()) {
                    Log.e("XING-8-2", "-------------------------触摸了3");
                    refresh(3);
                } else if (getChildAt(4).getBottom() + p > touchY && touchY > getChildAt(4).getTop() - p && getChildAt(4).getRight() + p > touchX && touchX > getChildAt(4).getLeft()) {
                    Log.e("XING-8-2", "-------------------------触摸了4");
                    refresh(4);
                }
                break;
        }
        // Returning true for every event keeps this view as the target for the rest of the
        // gesture, including the move events.
        return true;
    }

    private void refresh(int i) {
        currentScore = i;
        // Stars up to and including i are checked and the rest unchecked; each child is cast to
        // StartView.
        for (int a = 0; a < 5; a++) {
            StartView startView = (StartView) getChildAt(a);
            if (a <= i) {
                startView.setCheck(true);
            } else {
                startView.setCheck(false);
            }
        }
    }

    public int getScore() {
        // Touching the third star calls refresh(2), so getScore returns 3.
        return currentScore + 1;  //0-4
    }

}
