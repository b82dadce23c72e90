/*
 * Small centred "please wait" dialog: a spinning progress bar and a message. show builds it, or
 * finds the one already shown for the same activity and message, and shows it; like every
 * CommonDialog it is closed by CommonDialog.dismissAll (or dismissForActivity) when the work is
 * done. setShowing shows or hides a dialog kept by its owner.
 */
package app.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dialog.CommonDialog;
import app.dialog.DialogParams;

public class LoadingDialog extends CommonDialog {

    /**
     * The dialog options with the message to show.
     */
    public static final class Params extends DialogParams {
        public String message;
    }

    public LoadingDialog(Activity activity, Params params) {
        super(activity, params);
    }

    public static void show(Activity activity, String message) {
        show(activity, message, false, false);
    }

    /**
     * The message, whether the dialog can be cancelled and whether a touch outside cancels it
     * are taken from the config.
     */
    public static void show(Activity activity, LoadingConfig config) {
        show(activity, config.message, config.cancelable, config.cancelOnTouchOutside);
    }

    private static void show(Activity activity, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Params params = new Params();
        params.message = message;
        params.tag = "loading" + message;
        params.cancelable = cancelable;
        params.canceledOnOutside = cancelOnTouchOutside;
        params.fullWidth = false;
        params.width = -2;
        params.height = -2;
        params.dimAmount = 0.35f;
        params.background = new ColorDrawable(Color.WHITE);
        CommonDialog dialog = (CommonDialog) dialogs.get(params.getCacheKey(activity));
        if (dialog == null) {
            dialog = new LoadingDialog(activity, params);
        }
        dialog.show();
    }

    public void setShowing(boolean showing) {
        if (showing) {
            show();
        } else if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public View createContentView(Context context, DialogParams params) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        String message = ((Params) params).message;
        if (message != null) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(0xDE000000);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        return layout;
    }
}
