/*
 * Builds a loading dialog from the dialog_loading2 layout. create() inflates the view, attaches an
 * endlessly repeating Rotate3dAnimation to its image, puts the view in a dialog with the
 * LoadingDialog style, and sets the tip text if a title was given. The two constructors only pass
 * through to Dialog, and the Builder holds the context and title until create() runs.
 */
package com.eb.yallavan.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.eb.yallavan.R;

import ui.ebenny.com.util.DisplayUtil;
import ui.ebenny.com.util.Rotate3dAnimation;

public class LoadingPregressDialog extends Dialog {
    public LoadingPregressDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingPregressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        Context context;
        String title;

        public Builder(Context context, String title) {
            this.context = context;
            this.title = title;
        }

        /**
         * Each call inflates a fresh view and returns a new dialog without showing it, so the
         * caller must call show().
         */
        public LoadingPregressDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading2, null);

            //创建自定义样式的Dialog
            LoadingPregressDialog loadingDialog2 = new LoadingPregressDialog(context, R.style.LoadingDialog);
            ImageView iv = (ImageView) view.findViewById(R.id.img_loading);

            Rotate3dAnimation rotate = new Rotate3dAnimation(
                    0,
                    360,
                   DisplayUtil.INSTANCE.dip2px(context,13),
                    DisplayUtil.INSTANCE.dip2px(context,13),
                    0,
                    true
            );
            //匀速插值器
            LinearInterpolator lin = new LinearInterpolator();
            // The linear interpolator and the INFINITE repeat count make each 1500 ms turn flow
            // into the next at constant speed.
            rotate.setInterpolator(lin);
            //动画持续时长
            rotate.setDuration(1500);
            //动画播放次数
            rotate.setRepeatCount(Animation.INFINITE);
            //true:图片停在动画结束位置
            rotate.setFillAfter(true);
            // With no start time set, the animation begins on the first frame in which the image
            // is drawn.
            iv.setAnimation(rotate);

            //设置contentView
            loadingDialog2.setContentView(view);
            loadingDialog2.setCanceledOnTouchOutside(false);
            // A null title leaves whatever tip text the layout provides.
            if (title!=null)
                ((TextView) view.findViewById(R.id.tipTextView)).setText(title);
            return loadingDialog2;
        }
    }
}
