/*
 * Dialog whose content, size, position and cancel behaviour come from a Builder. view() inflates
 * the layout, setText and getView let the caller fill or look up its views, and build() passes the
 * Builder to the private constructor, which applies the settings to the dialog and its window.
 */
package ui.ebenny.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ui.ebenny.com.util.DisplayUtil;

/**
 * Dialog around a layout of the caller's, set up through Builder.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        // style 0, the value when style() is never called, makes Dialog use its default theme.
        super(builder.context, builder.style);
        setContentView(builder.view);
        setCancelable(builder.cancel);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        // Window attributes are set after setContentView; the layout was inflated without a
        // parent, so size comes from the builder, not the layout's root.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = builder.gravity;
        lp.width = builder.width;
        lp.height = builder.height;
        window.setAttributes(lp);
    }

    public static class Builder {
        private final Context context;
        private int style;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int gravity = Gravity.CENTER;
        /**
         * Both cancel flags start true: the back key and outside taps close the dialog unless
         * turned off.
         */
        private boolean cancel = true;
        private boolean cancelTouchout = true;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        /** Height in pixels, or a WindowManager.LayoutParams constant (-2 wraps the content). */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Width given in dp is turned into pixels: 300 at density 2.0 gives 300 × 2 + 0.5 = 600.5,
         * stored as 600.
         */
        public Builder widthdp(int dp) {
            this.width = DisplayUtil.INSTANCE.dip2px(context, dp);
            return this;
        }

        public Builder cancel(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder cancelTouchout(boolean cancelTouchout) {
            this.cancelTouchout = cancelTouchout;
            return this;
        }

        /** Inflates the layout at once, so setText and getView can reach its views. */
        public Builder view(int layoutRes) {
            this.view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * view() must be called first; until then view is null and this throws.
         */
        public Builder setText(int viewId, String text) {
            ((TextView) view.findViewById(viewId)).setText(text);
            return this;
        }

        public View getView(int viewId) {
            return view.findViewById(viewId);
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
