/*
 * Shows one rating dialog at a time, tracked in a static instance, with a row of stars, an emoji
 * that follows the chosen star, a submit button and an optional gift card. The layout depends on
 * the current orientation, and orientation changes rebuild the view through setupView. Choosing a
 * star at or above getStarLimit, or submitting at that level, dismisses the dialog, may open the
 * store listing, and reports goMarket true to the callback after 1500 ms. A lower rating on submit
 * opens a feedback activity or shows a toast instead. onShow and onDismiss keep AdManager's depth
 * counter balanced.
 */
package dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.wall.image.BitmapLoader;

import com.prisario.appwall.GiftEntity;
import com.lb.library.configuration.ConfigurationLinearLayout;

import util.DensityUtils;
import app.util4.LayoutUtils;
import util.Logger;
import util.ScreenUtils;
import app.util4.ToastUtil;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import appwall.strategy.RateStrategy;

import configuration.OnConfigurationChangeListener;

import audio.mp3.music.player.R;
import util.MainThreadExecutor;

import app.ads2.AdManager;

import app.wall2.AppWallManager;

import math.MathUtil;

/**
 * 对话框
 */
public class RateDialog2 extends dialog.ThemeDialog implements android.content.DialogInterface.OnDismissListener,
        android.view.View.OnClickListener, android.content.DialogInterface.OnShowListener, OnConfigurationChangeListener {
    private StarRater starRater;
    private ScaleAnimation scaleAnimation;
    private GiftEntity gift;
    /**
     * The single tracked dialog. showRateDialog replaces it, and onDismiss clears it only while it
     * still points at that dialog.
     */
    private static RateDialog2 instance;
    private final Activity activity;
    private ImageView giftImage;
    private TextView submitButton;
    /**
     * Chooses the layout in getLayoutId. Configuration and focus changes update it and rebuild the
     * view when it flips.
     */
    private boolean landscape;
    private final boolean openStore;
    private final RateCallback callback;
    /**
     * Emoji drawables indexed by star index 0 to 4.
     */
    private final int[] levelColors = new int[]{R.drawable.adv_emoji_0, R.drawable.adv_emoji_1, R.drawable.adv_emoji_2,
            R.drawable.adv_emoji_3, R.drawable.adv_emoji_4};

    /**
     * A gift is looked up only when both the caller and the app wall config allow it. A null gift
     * leaves the gift stub uninflated.
     */
    public RateDialog2(Activity ctx, ads.DialogTheme style, boolean showGift, boolean openStore, RateCallback callback) {
        super(ctx, style);
        this.activity = ctx;
        this.openStore = openStore;
        this.callback = callback;
        if (showGift && AppWallManager.getInstance().getConfig().isShowGift()) {
            gift = (GiftEntity) AppWallManager.getInstance().getGiftStore().query(new RateStrategy(true));
        }
        // Set before setupView because getLayoutId reads it to pick the layout.
        this.landscape = ScreenUtils.isLandscape(ctx.getResources().getConfiguration());
        setupView();
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Styles one view by its id, using the dark or light variant when inverse is true. Ids not
     * listed here are left untouched.
     */
    private void applyStyle(View view, int id, boolean inverse) {
        if (id == R.id.adv_flag) {
            GradientDrawable r = new GradientDrawable();
            r.setColor(inverse ? 0x1AFFFFFF : 0xFFCCCCCC);
            int radius = DensityUtils.dp2px(view.getContext(), 10);
            float[] radiusFloats = new float[8];
            boolean rtl = LayoutUtils.isRtlLayout(activity);
            // GradientDrawable radii come in top-left, top-right, bottom-right, bottom-left x/y
            // pairs. Landscape LTR and portrait RTL round the top-left corner, and the other two
            // cases round the top-right corner.
            if (landscape && !rtl || !landscape && rtl) {
                radiusFloats[0] = radiusFloats[1] = radius;
            } else {
                radiusFloats[2] = radiusFloats[3] = radius;
            }
            r.setCornerRadii(radiusFloats);
            ViewUtils.setBackground(view, r);
            ((TextView) view).setTextColor(0xFFFFFFFF);
        } else if (id == R.id.adv_gift_title) {
            final int c = LayoutUtils.getColorValue(view.getContext(), inverse ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b);
            ((TextView) view).setTextColor(c);
        } else if (id == R.id.adv_gift_des) {
            final int c = LayoutUtils.getColorValue(view.getContext(), inverse ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b);
            ((TextView) view).setTextColor(c);
        } else if (id == R.id.adv_gift_skip) {
            final int radius = DensityUtils.dp2px(view.getContext(), 40);
            final int c = LayoutUtils.getColorValue(view.getContext(), inverse ? R.color.appwall_color_install_blue : R.color.appwall_color_install_green);
            ViewUtils.setBackground(view, DrawableUtils.createPressedRoundDrawable(c, 0x26ffffff, radius));
        } else if (id == R.id.adv_rate_title) {
            final int c = LayoutUtils.getColorValue(view.getContext(), inverse ? R.color.rate_dialog_title_w : R.color.rate_dialog_title_b);
            ((TextView) view).setTextColor(c);
        } else if (id == R.id.adv_rate_details) {
            final int c = LayoutUtils.getColorValue(view.getContext(), inverse ? R.color.rate_dialog_message_w : R.color.rate_dialog_message_b);
            ((TextView) view).setTextColor(c);
        } else if (id == R.id.adv_rate_rate) {
            // A radius of 1000 px rounds the button's ends fully. The second drawable is the theme
            // color at alpha 128 of 255.
            Drawable stateColor = DrawableUtils.createPressedRoundDrawable(theme.getThemeColor(), 0x33FFFFFF, 1000);
            Drawable colorPressed = DrawableUtils.createRoundDrawable(1000,
                    androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getThemeColor(), 128));
            view.setBackground(ColorUtils.createEnabledDrawable(stateColor, colorPressed));
            ((TextView) view).setTextColor(0xFFFFFFFF);
        } else if (id == R.id.adv_gift_group) {
            ((CardView) view).setCardBackgroundColor(inverse ? 0xFF3A3A42 : Color.WHITE);
        } else if (id == R.id.adv_dialog_bottom_container) {
            int radius = DensityUtils.dp2px(view.getContext(), 16);
            GradientDrawable ghost = new GradientDrawable();
            // Only the top two corners are rounded, in the same radii order, so the bottom edge
            // stays square.
            ghost.setCornerRadii(new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f});
            ghost.setColor(inverse ? 0xFF24242C : Color.WHITE);
            view.setBackground(ghost);
        }
    }

    /**
     * Created once and reused for every emoji change. The interpolator maps progress 0 to 1.0, 0.5
     * to 0.5 and 1 back to 1.0, with lerp and inverseLerp as linear interpolation and its inverse.
     * Because the scale runs from 0 to 1, the emoji starts at full size, shrinks to half at 150
     * ms, and returns to full size at 300 ms.
     */
    private Animation getBounceAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float x) {
                    if (x < 0.5f) {
                        return MathUtil.lerp(1.0f, 0.5f, MathUtil.inverseLerp(0.0f, 0.5f, x));
                    } else {
                        return MathUtil.lerp(0.5f, 1.0f, MathUtil.inverseLerp(0.5f, 1.0f, x));
                    }
                }
            });
            scaleAnimation.setDuration(300);
        }
        return scaleAnimation;
    }

    /**
     * The finally block drops the reference even when dismiss throws.
     */
    public static void dismissDialog() {
        try {
            if (instance != null) {
                instance.dismiss();
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        } finally {
            instance = null;
        }
    }

    /**
     * Dismisses only a dialog owned by the given activity. If dismiss throws, the reference is not
     * cleared here.
     */
    public static void dismissFor(Activity activity) {
        try {
            if (instance != null && instance.activity == activity) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception e) {
            Logger.error("RateDialog", e);
        }
    }

    /**
     * The entity is stored as a tag under the adv_gift_icon key. onClick's non-submit branch reads
     * it back to open the gift.
     */
    private void bindGift(GiftEntity entity, View view) {
        ImageView giftIcon = view.findViewById(R.id.adv_gift_icon);
        TextView textView = view.findViewById(R.id.adv_gift_title);
        TextView desc = view.findViewById(R.id.adv_gift_des);
        BitmapLoader.display(giftIcon, entity.getIconPath());
        textView.setText(entity.getTitle());
        desc.setText(entity.getDetails());
        view.setTag(R.id.adv_gift_icon, entity);
        view.setOnClickListener(this);
    }

    /*获取跳转商店所需的最低星级索引*/
    private int getStarLimit() {
        // The limit is the controller's stage minus one. For example, stage 4 gives 3, so the
        // fourth star (index 3) or any higher star counts as reaching the threshold.
        int stage = AdManager.getStageController().getStage();
        return stage - 1;
    }

    /**
     * 延迟调用用户回调
     */
    private void callbackDelayed(boolean goMarket, boolean dismiss, long delay) {
        // Does nothing without a callback. Otherwise the result is posted to the main thread after
        // the given delay.
        if (null != callback) {
            MainThreadExecutor.getInstance().postDelayed(() -> callback.onResult(goMarket, dismiss), delay);
        }
    }

    /**
     * 跳转商城
     */
    private void openStorePage() {
        /*跳转商城*/
        if (openStore) app.core2.ViewUtils.openStoreListing(activity);
    }

    /**
     * 显示评分对话框
     *
     * @param activity   宿主Activity
     * @param style      对话框风格
     * @param showGift   是否显示礼物 当显示时还会考量礼物本身的有效性
     * @param openStore  是否跳转商店
     * @param callback   评分结果回调
     * @return 结果 true:成功 false:因Activity销毁而失败
     */
    public static boolean showRateDialog(Activity activity, ads.DialogTheme style, boolean showGift, boolean openStore, RateCallback callback) {
        /*非活动状态不做处理*/
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        // Closes any earlier dialog first so that only the new one is tracked.
        dismissDialog();
        instance = new RateDialog2(activity, style, showGift, openStore, callback);
        instance.show();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Also called from onBindView with the activity's current configuration, so a stale
        // landscape flag rebuilds the view at once.
        boolean land = ScreenUtils.isLandscape(configuration);
        if (Logger.debug) {
            Log.e("RateDialog", "onConfigurationChanged landscape:" + land);
        }
        // Rebuilds only when the orientation actually changes. This avoids rebinding on unrelated
        // configuration changes.
        if (this.landscape != land) {
            this.landscape = land;
            setupView();
        }
    }

    @Override
    protected int getLayoutId() {
        return landscape ? R.layout.adv_rate_dialog_land : R.layout.adv_rate_dialog;
    }

    @Override
    protected void onBindView(View view) {
        // The star listener below uses submitButton. It runs only from star clicks, which come
        // after this method has assigned submitButton.
        giftImage = view.findViewById(R.id.adv_rate_emoji);
        starRater = new StarRater(findViewById(R.id.adv_rate_star_container));
        starRater.setListener(new StarRater.StarSelectListener() {
            @Override
            public void onSelect(int index) {
                // A deselection (-1) shows the last emoji. The modulo keeps any index inside the
                // five-entry array.
                int drawableId = levelColors[levelColors.length - 1];
                if (index >= 0) {
                    drawableId = levelColors[index % levelColors.length];
                }
                giftImage.setImageResource(drawableId);
                giftImage.startAnimation(getBounceAnimation());
                // Submit is enabled only while a star is chosen.
                submitButton.setEnabled(index >= 0);
                /*达到星级阈值,直达商店*/
                if (index >= getStarLimit()) {
                    // Selecting a star at the threshold ends the dialog right away, without
                    // waiting for submit. Example: with a limit of 3, tapping the fourth star
                    // closes the dialog and reports (true, true) after 1500 ms.
                    dismissDialog();
                    AdManager.setSplashEnabled(false);
                    /*跳转商店*/
                    openStorePage();
                    /*延迟1500毫秒*/
                    callbackDelayed(true, true, 1500);
                }
            }
        });
        submitButton = view.findViewById(R.id.adv_rate_rate);
        // Starts disabled because no star is selected yet.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        ConfigurationLinearLayout configurationLayout = view.findViewById(R.id.adv_rate_container);
        configurationLayout.setOnConfigurationChangeListener(this);
        onConfigurationChanged(activity.getResources().getConfiguration());
        if (gift != null) {
            ViewStub viewStub = view.findViewById(R.id.adv_rate_stub);
            // ViewStub.getParent returns null once the stub has been inflated, so this check
            // prevents inflating the same stub twice.
            if (viewStub != null && viewStub.getParent() != null) {
                View giftView = viewStub.inflate();
                if (giftView != null) {
                    bindGift(gift, giftView);
                }
            }
        }
        // Walks every view under the root and styles each one that has an id, according to the
        // theme's dark flag.
        ViewUtils.traverseViews(rootView, (child, level) -> {
            if (child.getId() != 0) {
                applyStyle(child, child.getId(), theme.isDarkTheme());
            }
            return false;
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press reports no store visit and a dismissal after 50 ms.
        callbackDelayed(false, true, 50);
    }

    @Override
    public void onClick(View v) {
        if (R.id.adv_rate_rate == v.getId()) {
            // The selection is read before dismissDialog so that the level used below is the one
            // shown when submit was pressed.
            int starLevel = starRater.getSelected();
            dismissDialog();
            /*达到星级阈值,直达商店*/
            if (starLevel >= getStarLimit()) {
                // This branch matches the threshold path in the star listener, so submitting at or
                // above the limit behaves the same as selecting that star.
                AdManager.setSplashEnabled(false);
                /*跳转商店*/
                openStorePage();
                /*延迟1500毫秒*/
                callbackDelayed(true, true, 1500);
            } else {
                // A low rating goes to the feedback activity class from the stats holder if one is
                // set. Otherwise a tip toast is shown. Either way the callback gets goMarket
                // false.
                Class<?> feedbackClass = AdManager.getStatsHolder().getActivityClass();
                if (feedbackClass != null) {
                    activity.startActivity(new android.content.Intent(activity, feedbackClass));
                } else {
                    ToastUtil.show(getContext(), R.string.adv_rate_tip_2);
                }
                AdManager.cancelScheduledReset();
                /*延迟1500毫秒*/
                callbackDelayed(false, true, 1500);
            }
        } else {
            // Only the gift card carries a GiftEntity tag, so clicks on other views fall through
            // without effect.
            Object tag = v.getTag(R.id.adv_gift_icon);
            if (tag instanceof GiftEntity) {
                GiftEntity entity = (GiftEntity) tag;
                AppWallManager.getInstance().openGift(entity);
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Balances the incrementDepth call in onShow. The identity check keeps a newer dialog's
        // reference from being cleared by an older dialog closing.
        AdManager.decrementDepth();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AdManager.incrementDepth();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rechecks the orientation from the activity when focus returns and rebuilds the view if
        // it differs from the stored flag.
        if (hasFocus && activity != null) {
            boolean land = ScreenUtils.isLandscape(activity);
            if (Logger.debug) {
                Log.e("RateDialog", "onWindowFocusChanged landscape:" + land);
            }
            if (landscape != land) {
                landscape = land;
                setupView();
            }
        }
    }

    /**
     * goMarket is true only when the rating reached the star limit. Every call made in this class
     * passes true for dismiss.
     */
    public static interface RateCallback {
        void onResult(boolean goMarket, boolean dismiss);
    }
}
