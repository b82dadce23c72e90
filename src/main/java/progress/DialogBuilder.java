/*
 * A small waiting dialog of the older dialog family: a spinning progress bar beside a title. Its
 * Builder holds the title and the common dialog options (cancelling, the dismiss listener); show
 * reuses the dialog already shown for the same activity and options.
 */
package progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import audio.mp3.music.player.R;

import dialog.CommonBaseDialog;

public class DialogBuilder extends CommonBaseDialog {

    public DialogBuilder(Context context, Builder builder) {
        super(context, builder);
    }

    public static void show(Activity activity, Builder builder) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonBaseDialog dialog = (CommonBaseDialog) dialogInstances.get(builder.getCacheKey(activity));
        if (dialog == null) {
            dialog = new DialogBuilder(activity, builder);
        }
        dialog.show();
    }

    @Override
    protected View createContentView(Context context, DialogParams params) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setText(((Builder) params).title);
        title.setTextColor(0xDE000000);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(padding, 0, 0, 0);
        layout.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return layout;
    }

    /** The options of a waiting dialog. */
    public static class Builder extends DialogParams {
        public String title;

        /** Centred and cancelable, with the common dialog look. */
        public static Builder create(Context context) {
            Builder builder = new Builder();
            builder.background = new ColorDrawable(Color.WHITE);
            builder.cancelable = true;
            builder.canceledOnTouchOutside = true;
            builder.dimAmount = 0.35f;
            builder.fullScreen = false;
            builder.width = WIDTH_FULL_WITH_PERCENT;
            builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            builder.windowAnimations = R.style.DialogAnim;
            builder.themeResId = R.style.CommonDialog;
            return builder;
        }
    }
}
