/*
 * Base of the exit and rate dialogs: a dialog without title in the colors of the DialogTheme it is
 * given (dark or light, and the accent). setupView inflates the subclass's layout into a rounded
 * panel of getBackgroundColor and hands the root view to onBindView.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import ads.DialogTheme;

public abstract class ThemeDialog extends Dialog {
    protected final DialogTheme theme;
    protected View rootView;

    public ThemeDialog(Activity activity, DialogTheme theme) {
        super(activity);
        this.theme = theme;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(View view);

    /** The fill of the panel: dark grey for a dark dialog, white for a light one. */
    protected int getBackgroundColor() {
        return this.theme.isDark() ? 0xFF3A3A42 : Color.WHITE;
    }

    protected void setupView() {
        this.rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(this.rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        GradientDrawable panel = new GradientDrawable();
        panel.setColor(getBackgroundColor());
        panel.setCornerRadius(12 * getContext().getResources().getDisplayMetrics().density);
        if (this.rootView.getBackground() == null) {
            this.rootView.setBackground(panel);
        }
        onBindView(this.rootView);
    }
}
