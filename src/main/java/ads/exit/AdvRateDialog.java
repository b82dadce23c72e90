/*
 * Shows a rating dialog with five stars, an emoji that follows the chosen star, a rate button and
 * an optional gift ad, and sends the user either to the Play in-app review flow or to a feedback
 * screen. The constructor picks the gift ad, records the orientation, builds the content and
 * starts fetching review info early through the shared native-ad cache, so requestReview can
 * launch the review as soon as the user taps. RatingStarsController reports star taps back into
 * this dialog's emoji view, rate button and review methods. Each exit path ends in
 * scheduleDismiss, which posts a DeferredTask after a delay, but only when a callback exists.
 */
package ads.exit;

import app.task.AdSignalManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import audio.mp3.music.player.R;

import c8.AdResult;
import c8.h;

import com.bumptech.glide.d_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.v51;
import com.google.android.gms.internal.measurement.ib_2;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.lb.library.configuration.ConfigurationLinearLayout;

import app.ads.CallbackDispatcher;
import app.ads2.AdManager;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.db.GiftEntity;
import app.db.TabManager;
import app.db.ToggleState;
import app.dialog4.BaseBottomDialog2;
import app.rate.AppUtils;
import app.rate.RatePromptAction;
import app.shortcut.ResourceLoader;
import app.stage.AdState;
import app.ui.tasks.DeferredTask;

import gifts.GiftState;

import billing.service.ConnectTask;
import billing.service.ServiceManager;

import api.ApiFailure;

import app.playcore.PlayLogger;

import review.ReviewCallbackTask;
import review.ReviewHelper;
import review.ReviewInfo;
import review.ReviewInfoImpl;
import review.ReviewManager;
import review.ReviewResultReceiver;

import errors.ReviewErrorCodes;

import java.util.HashMap;
import java.util.Locale;

import playback.select.RateSelector;

import configuration.OnConfigurationChangeListener;

public final class AdvRateDialog extends BaseBottomDialog2 implements DialogInterface.OnDismissListener, View.OnClickListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {
    /**
     * Static handle used by dismissCurrent; dismissCurrent sets it back to null, and so does
     * onDismiss when it still refers to the dismissed dialog.
     */
    public static AdvRateDialog currentDialog;
    public RatingStarsController starsController;
    public TextView rateButton;
    public ImageView emojiView;
    public final AdActionCallback callback;
    public final GiftEntity giftAd;
    public final Activity activity;
    public final boolean dismissOnRate;
    public boolean landscape;
    /**
     * Five emoji drawables indexed by star position 0 to 4; index 4 is also shown when no star is
     * selected.
     */
    public final int[] emojiIds = {R.drawable.adv_emoji_0, R.drawable.adv_emoji_1, R.drawable.adv_emoji_2, R.drawable.adv_emoji_3, R.drawable.adv_emoji_4};
    public ScaleAnimation bounceAnimation;

    /**
     * Dismisses the tracked dialog and swallows any exception from dismiss; the finally block
     * clears the handle even when dismiss throws, so a failed dismiss never leaves a stale
     * reference.
     */
    public static void dismissCurrent() {
        try {
            Dialog d = currentDialog;
            if (d != null) {
                d.dismiss();
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        } finally {
            currentDialog = null;
        }
    }

    /** Dismisses the tracked dialog only when it belongs to the given activity (which is going away). */
    public static void dismissFor(Activity activity) {
        try {
            AdvRateDialog d = currentDialog;
            if (d != null && d.activity == activity) {
                d.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            boolean debug = AppLog.inCompany;
        }
    }

    /**
     * Every field that getLayoutId and bindContent read must be set before setupContent runs,
     * which is why the listeners and the review prefetch come only after it.
     */
    public AdvRateDialog(Activity activity, ib_2 stage, boolean showGiftAd, boolean dismissOnRate, AdActionCallback callback) {
        super(activity, stage);
        this.activity = activity;
        this.dismissOnRate = dismissOnRate;
        this.callback = callback;
        // The gift ad is picked only when the caller asks for it and the global toggle is on;
        // otherwise giftAd stays null and bindContent skips the gift stub.
        if (showGiftAd && ((ToggleState) TabManager.getInstance().dataSource).enabled) {
            GiftState state = (GiftState) TabManager.getInstance().tabLayout;
            giftAd = (GiftEntity) state.select(new RateSelector());
        } else {
            giftAd = null;
        }
        // Must be set before setupContent because getLayoutId chooses the portrait or landscape
        // layout from this flag.
        landscape = ViewUtils.isLandscapeConfig(activity.getResources().getConfiguration());
        setupContent();
        setOnDismissListener(this);
        setOnShowListener(this);
        prepareReviewInfo();
    }

    @Override
    public final int getLayoutId() {
        if (landscape) return R.layout.adv_rate_dialog_land;
        return R.layout.adv_rate_dialog;
    }

    /**
     * Binds the views of the freshly inflated layout; a new RatingStarsController is made each
     * time, so it starts with no star selected.
     */
    @Override
    public final void bindContent(View view) {
        emojiView = view.findViewById(R.id.adv_rate_emoji);
        RatingStarsController rs = new RatingStarsController((ViewGroup) findViewById(R.id.adv_rate_star_container));
        rs.listener = new AdGiftThemeApplier(this);
        starsController = rs;
        rateButton = view.findViewById(R.id.adv_rate_rate);
        // Stays disabled until RatingStarsController reports a selection of at least 0.
        rateButton.setEnabled(false);
        rateButton.setOnClickListener(this);
        ConfigurationLinearLayout rateContainerLayout = view.findViewById(R.id.adv_rate_container);
        rateContainerLayout.setOnConfigurationChangeListener(this);
        // Runs the orientation check once against the current configuration; it rebuilds only if
        // the orientation differs from the landscape flag.
        onConfigurationChanged(activity.getResources().getConfiguration());

        if (giftAd != null) {
            ViewStub viewStub = view.findViewById(R.id.adv_rate_stub);
            // A ViewStub leaves its parent once it has been inflated, and inflating it again
            // throws, so a null parent means the gift view is already in place.
            if (viewStub != null && viewStub.getParent() != null) {
                View giftAdView = viewStub.inflate();
                if (giftAdView != null) {
                    ImageView icon = giftAdView.findViewById(R.id.adv_gift_icon);
                    TextView title = giftAdView.findViewById(R.id.adv_gift_title);
                    TextView desc = giftAdView.findViewById(R.id.adv_gift_des);
                    ResourceLoader.loadIntoImage(icon, giftAd.iconUrl);
                    title.setText(giftAd.title);
                    desc.setText(giftAd.coverUrl);
                    // Stores the gift under the adv_gift_icon key; onClick uses that tag to tell a
                    // gift tap from a rate-button tap.
                    giftAdView.setTag(R.id.adv_gift_icon, giftAd);
                    giftAdView.setOnClickListener(this);
                }
            }
        }
        // Walks every view in the content and applies the theme applier to each one.
        AdGiftThemeApplier adGiftThemeApplier = new AdGiftThemeApplier(this);
        ViewUtils.forEachView(contentView, adGiftThemeApplier);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // The content is rebuilt only when the orientation really flips, e.g. from portrait to
        // landscape; a size change within the same orientation keeps the views as they are.
        boolean land = ViewUtils.isLandscapeConfig(configuration);
        boolean debug = AppLog.inCompany;
        if (landscape != land) {
            landscape = land;
            setupContent();
        }
    }

    /**
     * Without a callback this does nothing. Back press uses 50 ms with no rating; the rate paths
     * use 1500 ms, with the flag true only when a review was requested.
     */
    public final void scheduleDismiss(long delayMs, boolean requestRating) {
        if (callback != null) {
            TaggedHolder.getInstance().postDelayed2(new DeferredTask(this, requestRating), delayMs);
        }
    }

    // Creates the review manager once and asks the Play Store for review info in advance.
    private void prepareReviewInfo() {
        // The cache comes from the AdManager singleton, so the review manager placed in cache.b
        // outlives this dialog, and this block runs only while no manager has been stored yet.
        v51 cache = AdManager.getInstance().nativeAdCache;
        Context context = activity.getApplicationContext();
        if ((ReviewManager) cache.b == null) {
            // Clears any older review info first; requestReview treats a null cache.c as not
            // ready.
            cache.c = null;
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when it has no application context.
            if (appContext == null) {
                appContext = context;
            }
            ReviewHelper helper = new ReviewHelper(appContext);
            ReviewManager manager = new ReviewManager(helper);
            cache.b = manager;
            ReviewHelper reviewHelper = (ReviewHelper) manager.reviewHelper;
            String packageName = reviewHelper.packageName;
            PlayLogger logger = ReviewHelper.logger;
            logger.info("requestInAppReview (%s)", packageName);
            ServiceManager service = reviewHelper.service;
            AdResult reviewInfoTask;
            // With no review service, the task is built at once from an ApiFailure that carries
            // Status code -1, instead of being posted to a service thread.
            if (service == null) {
                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                    Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
                }
                Integer errorCode = -1;
                HashMap messages = ReviewErrorCodes.messages;
                // The message gets a description and a reference anchor only when code -1 has an
                // entry in the messages map; otherwise the description part is empty.
                String message = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
                        !messages.containsKey(errorCode) ? ""
                        : (String) messages.get(errorCode)
                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                        + (String) ReviewErrorCodes.codeNames.get(errorCode) + ")");
                Status status = new Status(-1, message, null, null);
                reviewInfoTask = d_2.m(new ApiFailure(status));
            } else {
                // The review-info request runs on the service handler's thread, and the source's
                // task finishes when the connect and callback tasks complete it.
                h source = new h();
                ReviewCallbackTask callbackTask = new ReviewCallbackTask(reviewHelper, source, source);
                ConnectTask connectTask = new ConnectTask(service, source, source, callbackTask);
                service.getHandler().post(connectTask);
                reviewInfoTask = source.a;
            }
            // The listener is handed the shared cache, so the fetch result is delivered against
            // the same object that requestReview reads later.
            CallbackDispatcher cb = new CallbackDispatcher(4, cache);
            reviewInfoTask.addListener(cb);
        }
    }

    /**
     * Launches the in-app review when both the manager and the prefetched review info are present;
     * otherwise it opens the store listing, so the user always gets one way to rate.
     */
    public final void requestReview() {
        v51 cache = AdManager.getInstance().nativeAdCache;
        ReviewManager manager = (ReviewManager) cache.b;
        Activity act = activity;
        boolean localDismiss = dismissOnRate;
        if (manager != null && (ReviewInfo) cache.c != null) {
            // A false value records that the in-app flow was used; the fallback branch below reads
            // this key with a default of true.
            AppUtils.getAdvertisementPrefs().putBooleanPref("preference_key_adv_rate", false);
            // The start time lets RatePromptAction measure how long the review flow stayed open
            // once the launch task finishes.
            long startTime = SystemClock.elapsedRealtime();
            ReviewManager launcher = (ReviewManager) cache.b;
            ReviewInfoImpl info = (ReviewInfoImpl) (ReviewInfo) cache.c;
            AdResult launchTask;
            // A no-op review info skips the wrapper activity, and RatePromptAction still runs on
            // the task built by d_2.n.
            if (info.noOp) {
                launchTask = d_2.n(null);
            } else {
                Intent intent = new Intent(act, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", info.pendingIntent);
                // Passes the activity's system UI visibility so the wrapper activity can match the
                // host window's look.
                intent.putExtra("window_flags", act.getWindow().getDecorView().getWindowSystemUiVisibility());
                h source = new h();
                Handler handler = (Handler) launcher.handler;
                intent.putExtra("result_receiver", new ReviewResultReceiver(handler, source));
                act.startActivity(intent);
                launchTask = source.a;
            }
            boolean debug = AppLog.inCompany;
            RatePromptAction action = new RatePromptAction(startTime, localDismiss, act);
            launchTask.addListener(action);
            // The review info is used once: it is cleared here, and the next call takes the store
            // branch until cache.c is filled again.
            cache.c = null;
        } else {
            // When dismissOnRate is set, the key is stored as true and the delayed task is always
            // scheduled; otherwise it is scheduled only while the key is still true, which is its
            // default.
            if (dismissOnRate) {
                AppUtils.getAdvertisementPrefs().putBooleanPref("preference_key_adv_rate", true);
                AdState.scheduleDelayedTask();
            } else {
                if (AppUtils.getAdvertisementPrefs().getBooleanPref("preference_key_adv_rate", true)) {
                    AdState.scheduleDelayedTask();
                }
            }
            ViewUtils.openStoreListing(act);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back press asks for no rating and dismisses after 50 ms.
        scheduleDismiss(50L, false);
    }

    /**
     * Handles two kinds of click. For the rate button, index 4 (the fifth star) starts the review
     * flow and lower indexes go to feedback; e.g. selectedIndex 2, three stars, opens the feedback
     * activity or shows a toast if none is set. Any other view is checked for a GiftEntity tag.
     */
    @Override
    public final void onClick(View v) {
        if (R.id.adv_rate_rate == v.getId()) {
            // The selection is read before dismissCurrent because the dismiss that follows ends
            // the dialog.
            int selection = starsController.selectedIndex;
            dismissCurrent();
            if (selection >= 4) {
                // Clears the global show flag before the review starts, the same as the
                // auto-trigger in RatingStarsController.
                AdState.canShow = false;
                requestReview();
                scheduleDismiss(1500L, true);
                return;
            }
            Class<?> feedbackClass = AdManager.getStatsHolder().getActivityClass();
            if (feedbackClass != null) {
                activity.startActivity(new Intent(activity, feedbackClass));
            } else {
                ViewUtils.showToastFromResId(getContext(), R.string.adv_rate_tip_2);
            }
            // The feedback path cancels any pending delayed task, and also clears its scheduled
            // flag so both stay in step.
            if (AdState.delayedTaskScheduled) {
                AdState.delayedTaskScheduled = false;
                TaggedHolder.getInstance().removeCallbacks2(AdState.startupTask);
            }
            scheduleDismiss(1500L, false);
        } else {
            Object obj = v.getTag(R.id.adv_gift_icon);
            if (obj instanceof GiftEntity) {
                GiftEntity giftEntity = (GiftEntity) obj;
                TabManager.getInstance().openGift(giftEntity);
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AdSignalManager config = AdState.signalManager;
        if (currentDialog == this) {
            currentDialog = null;
        }
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AdSignalManager config = AdState.signalManager;
    }

    /**
     * Each time focus returns, this compares the activity's current orientation with the flag and
     * rebuilds the content only when they differ.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && activity != null) {
            boolean landCtx = ViewUtils.isLandscapeContext(activity);
            boolean debug = AppLog.inCompany;
            if (landscape != landCtx) {
                landscape = landCtx;
                setupContent();
            }
        }
    }
}
