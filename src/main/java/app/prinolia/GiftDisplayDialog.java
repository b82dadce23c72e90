/*
 * Shows a single gift view in a dialog and tracks the most recently opened one in a static field,
 * so other code can ask whether it is showing or close it. showGift builds the view through
 * BaseGiftViewHelper, and showGiftView creates and shows the dialog. A ConfigurationFrameLayout
 * swaps in a portrait or landscape view when the configuration changes. Show and dismiss are
 * paired with AdManager depth counts, and the caller's callback runs on close or straight away if
 * opening fails.
 */
package app.prinolia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import util.ScreenUtils;
import app.util4.StatusBarUtil;

import res.Drawables;

import app.ads2.AdManager;
import app.wall.AppWallUtils;
import app.gift2.BaseGiftViewHelper;
import app.gift2.GiftViewProvider;

import configuration.OnConfigurationChangeListener;

import app.core2.AppLog;

import app.wall2.AppWallManager;

public class GiftDisplayDialog extends Dialog implements DialogInterface.OnDismissListener, OnConfigurationChangeListener, DialogInterface.OnShowListener {
    /**
     * Set in showGiftView before show and in onShow if still empty; cleared by dismissCurrent or
     * by onDismiss of that same dialog.
     */
    private static GiftDisplayDialog currentDialog;
    private final ConfigurationFrameLayout container;
    private final GiftViewProvider giftView;
    private boolean immersive = false;
    private Runnable dismissCallback;

    public GiftDisplayDialog(Context context, GiftViewProvider giftViewHelper, Runnable dismissCallback) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);

        this.dismissCallback = dismissCallback;
        this.giftView = giftViewHelper;
        this.container = new ConfigurationFrameLayout(context);
        this.container.setOnConfigurationChangeListener(this);
        this.immersive = AppWallManager.getInstance().getConfig().isFullScreen();
        // Immersive mode is read from the app wall config only here; show() relies on this flag.
        if (this.immersive) {
            StatusBarUtil.setWindowImmersive(getWindow());
        }
        // Fills the container for the current orientation before it becomes the content view.
        this.onConfigurationChanged(context.getResources().getConfiguration());
        setContentView(this.container);
        this.setOnDismissListener(this);
        this.setOnShowListener(this);
        AppWallUtils.notifyAppRemoved(context, 0, 0);
    }

    public static void dismissCurrent() {
        if (currentDialog != null) {
            // The callback runs before dismiss, and if dismiss throws, the static field keeps
            // pointing at this dialog.
            currentDialog.runDismissCallback();
            try {
                currentDialog.dismiss();
                currentDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void runDismissCallback() {
        if (this.dismissCallback != null) {
            this.dismissCallback.run();
            // Cleared after running, so the later call from onDismiss after dismissCurrent does
            // nothing.
            this.dismissCallback = null;
        }
    }

    public static boolean isCurrentShowing() {
        try {
            return currentDialog != null && currentDialog.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    private void applyWindowLayout(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width comes from ScreenUtils at 0.9, height follows the content and the background is
        // dimmed by half.
        lp.width = ScreenUtils.widthPercent(this.getContext(), 0.9F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0.0F;
        lp.dimAmount = 0.5F;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(Drawables.dialogBackground);
    }

    public static void showGift(Context context, GiftEntity gift, Runnable dismissCallback) {
        GiftViewProvider helper = BaseGiftViewHelper.create(context, gift);
        showGiftView(context, helper, dismissCallback);
    }

    public static void showGiftView(Context context, GiftViewProvider giftViewHelper, Runnable dismissCallback) {
        if (context != null) {
            try {
                currentDialog = new GiftDisplayDialog(context, giftViewHelper, dismissCallback);
                // currentDialog is set before show, so onShow finds it filled and leaves it alone.
                currentDialog.show();
                AdManager.addShowCount(1);
            } catch (Exception e) {
                AppLog.error("GiftDisplayDialog", e);
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.getWindow() != null) {
            // Old content is removed and the provider is asked again for the view matching the new
            // orientation; only the width is recomputed, from the new configuration.
            this.container.removeAllViews();
            View contentView = this.giftView.getView(ScreenUtils.isLandscape(newConfig));
            this.container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            Window window = this.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtils.widthPercent(this.getContext(), newConfig, 0.9F);
                window.setAttributes(lp);
            }

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the increment made in onShow.
        AdManager.decrementDepth();
        if (currentDialog == this) {
            currentDialog = null;
        }

        this.runDismissCallback();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdManager.incrementDepth();
        // Only fills an empty slot, so a dialog already tracked is not replaced.
        if (currentDialog == null) {
            currentDialog = this;
        }

    }

    @Override
    public void show() {
        Window window = this.getWindow();
        // Not focusable while showing, so immersive mode is kept.
        if (window != null && this.immersive) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();
        if (window != null && this.immersive) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Layout attributes and the background are set after super.show(), each time the dialog is
        // shown.
        if (this.getWindow() != null) {
            this.applyWindowLayout(this.getWindow());
        }

    }
}
