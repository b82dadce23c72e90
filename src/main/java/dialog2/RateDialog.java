/*
 * Shows a rating prompt with rate and later buttons and an optional gift panel beneath it.
 * showIfAvailable dismisses any earlier rate dialog, looks up a gift entry only when the params
 * allow it, and always shows the new dialog. If no gift view exists, onConfigurationChanged hides
 * the bottom panel. Any button click dismisses the dialog; the rate button also resets AdManager's
 * initialized state and runs the fallback action. Show and dismiss move the AdManager depth
 * counter, and show also notifies the params.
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

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationFrameLayout;

import app.ads2.AdManager;

import audio.mp3.music.player.R;

import configuration.OnConfigurationChangeListener;

import content.ContentViewFactory;
import content.GiftContent;

import dialog.ThemeDialog;

import rate.RateParams;

import appwall.strategy.RateStrategy;

import app.ui.RoundOutlineUtils;

import util.DensityUtils;
import util.DrawableUtils;
import app.util4.LayoutUtils;
import util.Logger;
import util.ScreenUtils;
import app.util4.ViewUtils;

import app.wall2.AppWallManager;

/**
 * 应用内评分广告界面
 */
public class RateDialog extends ThemeDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        DialogInterface.OnShowListener, OnConfigurationChangeListener {
    /**
     * onDismiss clears this only when it still points at the dismissed instance, so dismissing an
     * older dialog cannot drop a newer one.
     */
    private static RateDialog currentDialog;
    /**
     * Supplies the theme, the gift switch, the fallback action and the shown notification.
     */
    private final RateParams callback;
    /**
     * Null when no gift entry was found or gifts are disabled; onConfigurationChanged then hides
     * bottomView.
     */
    private final ContentViewFactory contentFactory;
    private final Activity activity;
    private ConfigurationFrameLayout contentFrame;
    private View bottomView;

    public RateDialog(Activity activity, RateParams callback, ContentViewFactory contentFactory) {
        super(activity, callback.getTheme());
        this.callback = callback;
        this.contentFactory = contentFactory;
        this.activity = activity;
        setupView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    // 遍历视图树，按 id 为每个子视图应用主题
    private void applyThemeToTree(View view, boolean isDark) {
        ViewUtils.traverseViews(view, (v, flag) -> {
            if (v.getId() != 0) {
                applyTheme(v, v.getId(), isDark);
            }
            return false;
        });
    }

    /**
     * Here the ad views follow isDark, unlike in the exit dialog. The rate and later buttons read
     * theme.getThemeColor() and theme.isDark() directly instead of the isDark argument.
     */
    private void applyTheme(View view, int id, boolean isDark) {
        if (id == R.id.rate_button) {
            view.setBackground(DrawableUtils.createRoundSelector(theme.getThemeColor(), 0x33ffffff, 1000f));
        } else if (id == R.id.later_button) {
            ((TextView) view).setTextColor(theme.isDark() ? 0x99ffffff : 0x8a000000);
            ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(theme.isDark() ? 0x0dffffff : 0x0d000000, theme.isDark() ? 0x33ffffff : 0x26000000, 1000f));
        } else if (id == R.id.dialog_background) {
            view.setBackgroundColor(isDark ? 0xfff1f1f1 : 0x99000000);
        } else if (id == R.id.title
                || id == R.id.subtitle
                || id == R.id.rate_title
                || id == R.id.ad_title
                || id == R.id.rate_message) {
            ((TextView) view).setTextColor(LayoutUtils.getColorValue(view.getContext(), isDark ? R.color.text_primary_dark : R.color.text_primary_light));
        } else if (id == R.id.description || id == R.id.ad_description
                || id == R.id.rate_description) {
            ((TextView) view).setTextColor(LayoutUtils.getColorValue(view.getContext(), isDark ? R.color.text_secondary_dark : R.color.text_secondary_light));
        } else if (id == R.id.action_button || id == R.id.ad_action_button) {
            int radius = DensityUtils.dp(view.getContext(), 40f);
            ViewUtils.setBackground(view, DrawableUtils.createRoundSelector(
                    LayoutUtils.getColorValue(view.getContext(), isDark ? R.color.accent_dark : R.color.accent_light), 0x26ffffff, radius));
        } else if (id == R.id.rate_card) {
            ((CardView) view).setCardBackgroundColor(isDark ? 0xff3a3a42 : 0xffffffff);
        } else if (id == R.id.placeholder) {
            // INVISIBLE keeps the placeholder's layout space while hiding it, which GONE would
            // not.
            view.setVisibility(View.INVISIBLE);
        } else if (id == R.id.top_panel) {
            int cornerRadius = DensityUtils.dp(view.getContext(), 12f);
            GradientDrawable bottomBackground = new GradientDrawable();
            bottomBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
            bottomBackground.setColor(isDark ? 0xff24242c : 0xffffffff);
            view.setBackground(bottomBackground);
        } else if (id == R.id.bottom_panel) {
            // Clips the bottom panel to a 12 dp rounded outline, the same radius as the top
            // panel's upper corners.
            RoundOutlineUtils.setRoundedOutline(view, DensityUtils.dp(view.getContext(), 12f));
        }
    }

    /**
     * Same dismiss-and-clear pattern as the exit dialog: failures are logged, and currentDialog
     * ends up null either way.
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

    public static void showIfAvailable(Activity activity, RateParams callback) {
        // Without a usable activity, the fallback action runs directly if one was supplied.
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback.getFallbackAction() != null)
                callback.getFallbackAction().run();
            return;
        }
        // Closes the earlier rate dialog first, so only one is tracked at a time.
        dismissCurrent();
        // A null entity gives a null factory. The dialog is still shown, just without the bottom
        // panel, since there is no hasContent check here.
        GiftEntity infoEntity = callback.isGiftEnabled() ? (GiftEntity) AppWallManager.getInstance().getGiftStore().query(new RateStrategy(true)) : null;
        GiftContent provider = infoEntity == null ? null : new GiftContent(activity, infoEntity);
        currentDialog = new RateDialog(activity, callback, provider);
        currentDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        contentFrame.removeAllViews();
        // A null factory or a null view both leave the frame empty and hide bottomView; a real
        // view shows the panel again and themes the tree.
        View contentView = contentFactory == null ? null : contentFactory.createView(ScreenUtils.isLandscape(configuration));
        if (contentView != null) {
            contentFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            applyThemeToTree((ViewGroup) contentFrame.getParent(), theme.isDark());
        }
        ViewUtils.setGone(bottomView, contentView == null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rate;
    }

    @Override
    protected void onBindView(View view) {
        bottomView = view.findViewById(R.id.bottom_panel);
        contentFrame = view.findViewById(R.id.content_frame);
        contentFrame.setOnConfigurationChangeListener(this);
        findViewById(R.id.rate_button).setOnClickListener(this);
        findViewById(R.id.later_button).setOnClickListener(this);
        applyThemeToTree(rootView, theme.isDark());
        // Must come after the bottomView and contentFrame lookups, because onConfigurationChanged
        // uses both.
        onConfigurationChanged(activity.getResources().getConfiguration());
    }

    @Override
    public void onClick(View view) {
        // Every click, rate or later, dismisses first. Only the rate button, and only with a
        // non-null fallback action, goes on to reset AdManager and run that action.
        dismissCurrent();
        if (R.id.rate_button == view.getId() && callback.getFallbackAction() != null) {
            AdManager.resetInitialized();
            callback.getFallbackAction().run();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the incrementDepth in onShow, so each shown dialog lowers the depth when it
        // goes away.
        AdManager.decrementDepth();
        if (currentDialog == this)
            currentDialog = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdManager.incrementDepth();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() returns, so the params are told only once show has been called
        // on the dialog.
        callback.notifyShown();
    }
}
