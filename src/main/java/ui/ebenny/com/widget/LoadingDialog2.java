/*
 * Builds a loading dialog from dialog_loading2 whose img_loading image spins with
 * Rotate3dAnimation, using the LoadingDialog style.
 */
package ui.ebenny.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import ui.ebenny.com.R;
import ui.ebenny.com.util.DisplayUtil;
import ui.ebenny.com.util.Rotate3dAnimation;

/**
 * Loading dialog with a turning image (layout dialog_loading2), built through Builder.
 */
public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog2 create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading2, null);
            ImageView iv = (ImageView) view.findViewById(R.id.img_loading);
            // Turns about the centre of the 26dp image.
            Rotate3dAnimation rotate = new Rotate3dAnimation(0, 360,
                    DisplayUtil.INSTANCE.dip2px(context, 13), DisplayUtil.INSTANCE.dip2px(context, 13), 0, true);
            // With 0 to 360 degrees and depthZ 0 the image turns flat about its vertical axis; the
            // linear interpolator keeps the speed even, 180 degrees at 750 ms of each 1500 ms
            // cycle.
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(1500);
            rotate.setRepeatCount(Animation.INFINITE);
            // With no start time set, the animation begins when the image is first drawn, once the
            // dialog shows.
            iv.setAnimation(rotate);
            LoadingDialog2 dialog = new LoadingDialog2(context, R.style.LoadingDialog);
            dialog.setContentView(view);
            // Only outside taps are turned off; the back key can still cancel the dialog, as
            // Dialog allows by default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
