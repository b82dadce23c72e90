/*
 * Owns a marquee TextView shown as a floating overlay window. All styling and positioning is read
 * from the SettingsStore shared with the controller. addToWindow builds the view and the window
 * parameters on first use and then reuses them. Later update calls only work after that and are
 * ignored while those objects are still null. A three-state hint field decides whether the lyric
 * text, a temporary hint or nothing is visible. Tapping the view toggles playback.
 */
package app.statusbar;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.MarqueeTextView;
import com.lb.library.AppActivityTracker;

import util.DensityUtils;
import app.util4.FloatUtils;
import util.MusicUtil;
import util.Logger;
import util.ScreenUtils;
import app.util4.ViewUtils;

import java.util.Locale;

import player.AudioController;

import math.MathUtil;

/**
 * 状态栏歌词视图
 */
public class StatusBarLyricView {

    private final SettingsStore settings;
    private TextView lyricView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * The last text set by the caller, restored when the hint state returns to 0.
     */
    private String currentText;
    // 0: 显示歌词, 1: 显示提示文字, 2: 隐藏
    private int hintState;
    private String hintText;
    private Locale locale;
    /**
     * Fires 3000 ms after the hint is shown. It moves the state from 1 to 2 and hides the view. It
     * does nothing if the state has changed in the meantime.
     */
    private final Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (hintState == 1) {
                hintState = 2;
                updateTextState();
            }
        }
    };

    public StatusBarLyricView(SettingsStore settings) {
        this.settings = settings;
    }

    private TextView createLyricView(Context context) {
        int paddingH = DensityUtils.dp2px(context, 6f);
        int paddingV = DensityUtils.dp2px(context, 1f);
        MarqueeTextView textView = new MarqueeTextView(context);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        // Gravity-based alignment lets later setGravity calls control where the text sits inside
        // the pill.
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        textView.setTextSize(MathUtil.lerp(10f, 16f, settings.getTextSize()));
        textView.setTextColor(settings.getTextColor());
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        GradientDrawable gd = new GradientDrawable();
        // A 100 dp radius is larger than the view's height, so the background is drawn as a fully
        // rounded pill.
        gd.setCornerRadius(DensityUtils.dp2px(context, 100f));
        gd.setColor(settings.getTextColor());
        // Background alpha is scaled by 51, so a setting of 1.0 gives 51 out of 255 and the
        // background never becomes more than about one fifth opaque.
        gd.setAlpha((int) (settings.getBackgroundAlpha() * 51f));
        textView.setBackground(gd);
        textView.setGravity(settings.getGravity());
        textView.setOnClickListener(v -> {
            AudioController.getInstance().playOrPause();
        });
        return textView;
    }

    /**
     * The height is text size plus one line spacing plus vertical padding, rounded up by 0.5. For
     * example, 40 px text with multiplier 1, no extra spacing and 2 px padding on each side gives
     * 40 + 40 + 4 + 0.5 = 84.5, which becomes 84 when cast. Before the view exists, this returns
     * 0.
     */
    private float getViewHeight() {
        if (lyricView != null) {
            float lineSpacing = lyricView.getLineSpacingMultiplier() * lyricView.getTextSize() + lyricView.getLineSpacingExtra();
            return lyricView.getTextSize() + lineSpacing + lyricView.getPaddingTop() + lyricView.getPaddingBottom() + 0.5f;
        }
        return 0f;
    }

    private void updateLayoutParams() {
        Application context = AppActivityTracker.getInstance().getApplication();
        if (context != null) {
            // Clearing both flags lets the overlay take taps, which reach the play and pause click
            // listener. Setting them passes touches through to whatever is underneath.
            if (settings.isTouchable()) {
                layoutParams.flags = layoutParams.flags & ~(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            } else {
                layoutParams.flags = layoutParams.flags | (WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
            int deviceWidth = ScreenUtils.getScreenWidth(context);
            int deviceHeight = ScreenUtils.getScreenHeight(context);

            float widthRatio = MathUtil.lerp(0.2f, 1f, settings.getWidthRatio());
            // If the ratio is below 1, for example 0.6 on a 1080 px screen, the width is 648 and
            // positionX spreads x over the spare 432 px. A ratio of 1 uses MATCH_PARENT with x
            // fixed at 0.
            if (!FloatUtils.nearlyEquals(widthRatio, 1)) {
                layoutParams.width = (int) (deviceWidth * widthRatio);
                layoutParams.x = (int) ((deviceWidth - layoutParams.width) * settings.getPositionX());
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.x = 0;
            }

            float lineHeight = getViewHeight();
            int safeMargin = DensityUtils.dp2px(context, 2f);
            // Subtracting the view height and a 2 dp margin at each end keeps the bar fully on
            // screen wherever positionY places it.
            layoutParams.y = MathUtil.lerpInt(safeMargin, (int) (deviceHeight - lineHeight - safeMargin), settings.getPositionY());
            layoutParams.height = (int) lineHeight;
            if (Logger.DEBUG) {
                Log.e("StatusBarOverlayView", "updateLayoutParams width:" + layoutParams.width + " height:" + layoutParams.height + " x:" + layoutParams.x + " y:" + layoutParams.y);
            }
        }
    }

    public String getHintText() {
        Context context = AppActivityTracker.getInstance().getApplication();
        if (context != null) {
            // The string is cached and reloaded only when the configuration locale changes. If no
            // application is available and nothing is cached, this returns null.
            if (hintText == null || !MusicUtil.isEqual(locale, context.getResources().getConfiguration().locale)) {
                locale = context.getResources().getConfiguration().locale;
                hintText = context.getString(R.string.sbar_lyric_hide_tips);
            }
        }
        return hintText;
    }

    public void removeFromWindow() {
        if (lyricView != null) {
            try {
                windowManager.removeView(lyricView);
            } catch (Exception e) {
                Logger.error("DeskLurUiController", e);
            } finally {
                // This runs in finally so the view is detached even if the window manager throws.
                // That keeps isShowing false and lets addToWindow add the same view again.
                ViewUtils.removeFromParent(lyricView);
            }
        }
    }

    public boolean isShowing() {
        return lyricView != null && lyricView.getParent() != null;
    }

    public void updateBackgroundAlpha() {
        if (lyricView != null) {
            Drawable bg = lyricView.getBackground();
            if (bg != null) {
                bg.setAlpha((int) (settings.getBackgroundAlpha() * 51f));
            }
        }
    }

    public void updateGravity() {
        if (lyricView != null) {
            lyricView.setGravity(settings.getGravity());
        }
    }

    public void updateLayout() {
        if (layoutParams != null) {
            updateLayoutParams();
            if (isShowing()) {
                try {
                    windowManager.updateViewLayout(lyricView, layoutParams);
                } catch (Exception e) {
                    Logger.error("StatusBarOverlayView", e);
                }
            }
        }
    }

    public void updateTextState() {
        if (lyricView != null) {
            // When always visible is set, the stored hint state is overridden and the lyric text
            // is always shown.
            int currentHintState = settings.isAlwaysVisible() ? 0 : hintState;
            // Any pending hide is cancelled first, so a hint started earlier cannot hide the view
            // after the state has moved on.
            lyricView.removeCallbacks(hideHintRunnable);
            if (currentHintState == 0) {
                lyricView.setText(currentText);
                lyricView.setVisibility(View.VISIBLE);
            } else if (currentHintState == 1) {
                lyricView.setText(getHintText());
                lyricView.setVisibility(View.VISIBLE);
                lyricView.postDelayed(hideHintRunnable, 3000);
            } else {
                lyricView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateTextColor() {
        if (lyricView != null) {
            lyricView.setTextColor(settings.getTextColor());
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(DensityUtils.dp2px(lyricView.getContext(), 100f));
            gd.setColor(settings.getTextColor());
            gd.setAlpha((int) (settings.getBackgroundAlpha() * 51f));
            lyricView.setBackground(gd);
        }
    }

    public void updateTextSize() {
        if (lyricView != null) {
            lyricView.setTextSize(MathUtil.lerp(10f, 16f, settings.getTextSize()));
            // The window height depends on text size, so the layout is recomputed after every size
            // change.
            updateLayout();
        }
    }

    public void setText(String text) {
        if (lyricView != null) {
            this.currentText = text;
            if (settings.isAlwaysVisible() || hintState == 0) {
                lyricView.setText(text);
            }
        }
    }

    public void setTextVisible(boolean show) {
        if (isShowing()) {
            // Showing always returns to state 0. Hiding moves only state 0 to state 1, so an
            // already hidden view (state 2) does not show the hint again.
            int newHintState = hintState;
            if (show) {
                if (newHintState != 0) {
                    newHintState = 0;
                }
            } else {
                if (newHintState == 0) {
                    newHintState = 1;
                }
            }
            if (hintState != newHintState) {
                hintState = newHintState;
                updateTextState();
            }
        }
    }

    public void addToWindow() {
        Context context = AppActivityTracker.getInstance().getApplication();
        if (context != null) {
            if (lyricView == null) {
                lyricView = createLyricView(context);
                // A new view starts showing text only if playback is running. Otherwise it starts
                // invisible in state 2.
                hintState = AudioController.getInstance().isPlaying() ? 0 : 2;
                updateTextState();
            }
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                layoutParams = new WindowManager.LayoutParams();
                // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows, and
                // older releases use the phone window type, which can receive touches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                // Window-level alpha applies on top of the text color and the background alpha.
                layoutParams.alpha = 0.7f;

                updateLayoutParams();
            }
            try {
                // This runs on every call, even when the view already exists, and any failure is
                // only logged, so isShowing stays false if the add fails.
                windowManager.addView(lyricView, layoutParams);
            } catch (Exception e) {
                Logger.error("StatusBarOverlayView", e);
            }
        }
    }
}
