/*
 * Builds a loading dialog from dialog_loading with the LoadingDialog style; create() inflates a
 * fresh view on each call and applies the message and cancel settings collected by the Builder.
 */
package ui.ebenny.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ui.ebenny.com.R;

/**
 * Loading dialog: a spinner and a message (layout dialog_loading), set up through Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both cancel flags default to false, so unless set the dialog ignores the back key and
         * outside taps.
         */
        private boolean cancelable;
        private boolean cancelOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_loading_message);
            // With no message set, the text view is GONE and takes no space.
            if (message != null) {
                tv.setText(message);
            } else {
                tv.setVisibility(View.GONE);
            }
            LoadingDialog dialog = new LoadingDialog(context, R.style.LoadingDialog);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
