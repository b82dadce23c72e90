/*
 * Builds a full-screen translucent dialog that hosts a subclass layout in a bottom container.
 * setupContent inflates the shared frame once, sets up its outside-touch view, container and
 * window bars, then inflates getLayoutId into the container and passes it to bindContent. Calling
 * setupContent again swaps only the inner layout. show applies the window size, dim and background
 * after the base show.
 */
package app.dialog4;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.measurement.ib_2;
import com.lb.library.translucent.TranslucentBarFrameLayout;

import app.listeners2.ClickDispatcher;
import base.TouchBlocker;
import app.core2.ViewUtils;

public abstract class BaseBottomDialog2 extends Dialog {
    public final ib_2 options;
    public View contentView;
    public TranslucentBarFrameLayout container;

    public BaseBottomDialog2(Activity activity, ib_2 options) {
        super(activity, R.style.AdvDialogTranslucentNavigationTheme);
        this.options = options;
    }

    // The frame is inflated once; later calls only replace the inner content.
    public final void setupContent() {
        // The frame, its listeners and the window bar setup happen only on the first call, while
        // contentView is still null.
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(R.layout.adv_base_bottom_dialog, null);
            contentView.findViewById(R.id.adv_dialog_touch_outside).setOnClickListener(new ClickDispatcher(6, this));
            container = contentView.findViewById(R.id.adv_dialog_bottom_container);
            container.setOnTouchListener(new TouchBlocker());
            // MATCH_PARENT for both sides makes the frame cover the whole window, including
            // the outside-touch area.
            setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.options.getClass();
            Window window = getWindow();
            // Bar setup is skipped when there is no window, and it is not retried on later calls
            // because contentView is already set.
            if (window != null) {
                ViewUtils.setTransparentBars(window, false, true, !this.options.a, 0);
                container.setNavigationBarColor(getNavigationBarColor());
            }
        } else {
            // Clearing the container first stops repeated calls from stacking several subclass
            // layouts.
            container.removeAllViews();
        }
        View layout = getLayoutInflater().inflate(getLayoutId(), null);
        // Full width and wrap-content height mean the layout sizes to its content
        // inside the container.
        container.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        bindContent(layout);
    }

    public int getNavigationBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void show() {
        // The attributes below are applied after super.show, so they override whatever the theme
        // set up for the window.
        super.show();
        if (getWindow() != null) {
            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Width and height of MATCH_PARENT fill the screen, and a dim amount of 0.6 darkens
            // the area behind the dialog.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.horizontalMargin = 0.0F;
            attributes.dimAmount = 0.6F;
            attributes.windowAnimations = 0;
            window.setAttributes(attributes);
        }
    }

    public abstract int getLayoutId();

    public abstract void bindContent(View view);
}
