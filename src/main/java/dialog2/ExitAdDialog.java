/*
 * Shows an exit prompt that may carry a native ad, a gift entry, or both, before the app's exit
 * action runs. showIfAvailable checks which of the two is available, picks a ContentViewFactory
 * for that mix and builds the dialog. It shows the dialog only if the content frame received a
 * view. onBindView themes the inflated tree and fills the frame, and onConfigurationChanged
 * rebuilds that content on each rotation. The static currentDialog is shared with dismissCurrent
 * and onDismiss. Show and dismiss raise and lower the AdManager depth counter in pairs, and the
 * exit button posts the exit action after dismissing.
 */
package dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import app.ads2.AdManager;
import ads.DialogTheme;

import audio.mp3.music.player.R;

import configuration.OnConfigurationChangeListener;

import content.ContentViewFactory;
import content.GiftContent;
import content.NativeAdContent;
import content.NativeGiftContent;

import dialog.ThemeDialog;

import appwall.strategy.RateStrategy;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.LayoutUtils;
import util.Logger;
import util.MainThreadExecutor;
import util.ScreenUtils;
import app.util4.ViewUtils;

import app.wall2.AppWallManager;

/**
 * 退出广告界面
 */
public class ExitAdDialog extends ThemeDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, OnConfigurationChangeListener {
    /**
     * Dialog created by the latest showIfAvailable call; dismissCurrent and onDismiss both reset
     * it to null.
     */
    private static ExitAdDialog currentDialog;
    /**
     * Runs after the exit button closes the dialog, or right away when the activity is already
     * finishing.
     */
    private final Runnable exitAction;
    private final Activity activity;
    /**
     * Asked for a new view on every configuration change, with a landscape flag, so the content
     * can change form on rotation.
     */
    private final ContentViewFactory contentFactory;
    /**
     * Holds the factory's view; hasContent reports whether it has any child.
     */
    private ConfigurationFrameLayout contentFrame;

    public ExitAdDialog(Activity activity, DialogTheme config, Runnable exitAction, ContentViewFactory contentFactory) {
        super(activity, config);
        this.exitAction = exitAction;
        this.activity = activity;
        this.contentFactory = contentFactory;
        setupView();
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    // 遍历视图树，按 id 为每个子视图应用主题
    private void applyThemeToTree(View view, boolean isDark) {
        // applyTheme picks its branch only by id, so views whose id is 0 are skipped.
        ViewUtils.traverseViews(view, (v, flag) -> {
            if (v.getId() != 0) {
                applyTheme(v, v.getId(), isDark);
            }
            return false;
        });
    }

    /**
     * Ad views (ad_title, ad_description, ad_action_button, ad_card) keep light-theme colours
     * whatever isDark says, while their non-ad counterparts follow it. Ids with no branch are left
     * untouched, and the casts require each listed id to sit on a TextView or CardView.
     */
    private void applyTheme(View view, int id, boolean isDark) {
        if (id == R.id.exit_button) {
            ((TextView) view).setTextColor(isDark ? 0xccffffff : 0x8a000000);
            view.setBackgroundResource(isDark ? R.drawable.exit_button_dark : R.drawable.exit_button_light);
        } else if (id == R.id.dialog_background) {
            view.setBackgroundColor(isDark ? 0xfff1f1f1 : 0x99000000);
        } else if (id == R.id.title || id == R.id.subtitle) {
            ((TextView) view).setTextColor(LayoutUtils.getColorValue(view.getContext(), isDark ? R.color.text_primary_dark : R.color.text_primary_light));
        } else if (id == R.id.ad_title) {
            ((TextView) view).setTextColor(LayoutUtils.getColorValue(view.getContext(), R.color.text_primary_light));
        } else if (id == R.id.description) {
            ((TextView) view).setTextColor(LayoutUtils.getColorValue(view.getContext(), isDark ? R.color.text_secondary_dark : R.color.text_secondary_light));
        } else if (id == R.id.ad_description) {
            ((TextView) view).setTextColor(LayoutUtils.getColorValue(view.getContext(), R.color.text_secondary_light));
        } else if (id == R.id.action_button) {
            // A 40 dp corner radius, converted to pixels for the current screen density, gives the
            // action buttons rounded ends.
            int radius = DensityUtils.dp(view.getContext(), 40f);
            ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(
                    LayoutUtils.getColorValue(view.getContext(), isDark ? R.color.accent_dark : R.color.accent_light), 0x26ffffff, radius));
        } else if (id == R.id.ad_action_button) {
            int radius = DensityUtils.dp(view.getContext(), 40f);
            ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(
                    LayoutUtils.getColorValue(view.getContext(), R.color.accent_light), 0x26ffffff, radius));
        } else if (id == R.id.exit_card) {
            ((CardView) view).setCardBackgroundColor(isDark ? 0xff3a3a42 : 0xffffffff);
        } else if (id == R.id.ad_card) {
            ((CardView) view).setCardBackgroundColor(0xffffffff);
        } else if (id == R.id.top_panel) {
            int cornerRadius = DensityUtils.dp(view.getContext(), 12f);
            GradientDrawable bottomBackground = new GradientDrawable();
            // The radii array holds four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the two top corners get 12 dp and the bottom edge stays square.
            bottomBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            bottomBackground.setColor(isDark ? 0xff24242c : 0xfff3f4f6);
            view.setBackground(bottomBackground);
        }
    }

    /**
     * Any exception from dismiss is logged, not thrown, and the finally block leaves currentDialog
     * null even when dismiss fails.
     */
    public static void dismissCurrent() {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        } finally {
            currentDialog = null;
        }
    }

    /**
     * 显示应用退出广告
     */
    public static void showIfAvailable(Activity activity, DialogTheme config, Runnable exitAction, boolean fromRate) {
        // A finishing or destroyed activity cannot host a dialog, so the exit goes ahead at once
        // with no ad.
        if (activity.isFinishing() || activity.isDestroyed()) {
            exitAction.run();
            return;
        }

        // Prefers the exit-specific native unit. If no unit id is configured for it, the generic
        // native key is used for both the readiness check and the preload.
        String adKey = "ADMOB_NATIVE_EXIT";
        String nativeId = RequestBuilder.getAdUnitId(adKey);
        if (nativeId == null) {
            adKey = "ADMOB_NATIVE";
        }

        // When the ad is not ready, a preload is started so a later call may find it ready.
        boolean nativeAdLoaded = AdManager.getInstance().isReady(adKey);
        if (!nativeAdLoaded) {
            AdManager.getInstance().getLoader().preload(adKey);
        }

        // A null result from the gift store means there is no gift entry to promote.
        GiftEntity infoEntity = (GiftEntity) AppWallManager.getInstance().getGiftStore().query(new RateStrategy(true));
        boolean giftAvailable = infoEntity != null;

        // With neither source available, any earlier dialog is cleared and this branch does not
        // run exitAction; callers coming from the rate flow start ad loading instead.
        if (!nativeAdLoaded && !giftAvailable) {
            dismissCurrent();
            if (fromRate)
                AdManager.startLoading(activity);
            return;
        }

        // Ad and gift gives NativeGiftContent, ad only gives NativeAdContent, and gift only gives
        // GiftContent, after another preload request for the ad.
        ContentViewFactory contentFactory;
        if (nativeAdLoaded) {
            contentFactory = giftAvailable ? new NativeGiftContent(activity, adKey, infoEntity) : new NativeAdContent(activity, adKey);
        } else {
            AdManager.getInstance().getLoader().preload(adKey);
            contentFactory = new GiftContent(activity, infoEntity);
        }

        // The factory may still produce no view, so the dialog is shown only if hasContent finds a
        // child. Otherwise it is dropped just as in the no-content case.
        currentDialog = new ExitAdDialog(activity, config, exitAction, contentFactory);
        if (currentDialog.hasContent()) {
            currentDialog.show();
        } else {
            dismissCurrent();
            if (fromRate)
                AdManager.startLoading(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Content is rebuilt from scratch: the old view is removed and the factory is asked for a
        // portrait or landscape view. The new view's tree is then themed, because earlier
        // applyTheme passes only touched views that existed at the time. A null view leaves the
        // frame empty, which hasContent reports as no content.
        contentFrame.removeAllViews();
        View contentView = contentFactory.createView(ScreenUtils.isLandscape(configuration));
        if (contentView != null) {
            contentFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyThemeToTree((ViewGroup) contentFrame.getParent(), theme.isDark());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exit;
    }

    @Override
    protected int getBackgroundColor() {
        // Matches the exit_card colours that applyTheme sets.
        return theme.isDark() ? 0xff3a3a42 : 0xffffffff;
    }

    @Override
    protected void onBindView(View view) {
        contentFrame = view.findViewById(R.id.content_frame);
        contentFrame.setOnConfigurationChangeListener(this);
        applyThemeToTree(rootView, theme.isDark());
        // Builds the first content view from the activity's current configuration; later rebuilds
        // arrive through the contentFrame listener registered just above.
        onConfigurationChanged(activity.getResources().getConfiguration());
        view.findViewById(R.id.exit_button).setOnClickListener(this);
    }

    public boolean hasContent() {
        return contentFrame.getChildCount() > 0;
    }

    @Override
    public void onClick(View view) {
        // Only the exit button is wired to this listener. The dialog is dismissed first, and
        // exitAction is posted 50 ms later on the main thread instead of running inline.
        if (R.id.exit_button == view.getId()) {
            dismissCurrent();
            MainThreadExecutor.getInstance().postDelayed(exitAction, 50);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the incrementDepth in onShow. currentDialog is cleared without checking that it
        // refers to this instance.
        AdManager.decrementDepth();
        currentDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdManager.incrementDepth();
    }
}
