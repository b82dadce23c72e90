/*
 * Owns the lyric bar's overlay TextView and its WindowManager layout. LyricBarManager.show creates
 * the view and params. This class then sets text and visibility from displayMode and the style,
 * restyles the background, and turns the style's ratios into pixel size and position. The bar
 * counts as shown only while the view has a parent.
 */
package app.lyric.statusbar;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.prisario.music.view.MarqueeTextView;

import java.util.Locale;

import app.task4.TaskRunner;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.core2.ActivityTracker;
import app.support.AppHelper;

public final class LyricWindow
{
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public MarqueeTextView textView;
    public final LyricStyle style;
    public String currentText;
    /**
     * 0 shows currentText, 1 shows a hint that is hidden after 3 s, and any other value hides the
     * view; showWhenPaused forces 0.
     */
    public int displayMode;
    public final TaskRunner hideRunnable = new TaskRunner(7, this);
    public String hideTipText;
    public Locale locale;

    public LyricWindow(LyricStyle style)
    {
        this.style = style;
    }

    public final boolean isAttached()
    {
        View view = this.textView;
        return (view != null) && (view.getParent() != null);
    }

    public final void updateLayout()
    {
        // Does nothing until show() has created the params; new params reach the window only while
        // the view is attached, and failures are ignored.
        if (this.layoutParams != null)
        {
            this.updateLayoutParams();
            if (this.isAttached())
            {
                try
                {
                    this.windowManager.updateViewLayout(this.textView, this.layoutParams);
                } catch (Exception e)
                {
                }
            }
        }
    }

    public final void refreshText()
    {
        if (this.textView == null) return;
        int mode = this.style.showWhenPaused ? 0 : this.displayMode;
        TaskRunner hide = this.hideRunnable;
        // Cancels any pending hide first, so an earlier hint timer cannot hide text shown now.
        this.textView.removeCallbacks(hide);
        if (mode == 0)
        {
            this.textView.setText(this.currentText);
            this.textView.setVisibility(View.VISIBLE);
            return;
        }
        if (mode == 1)
        {
            Context app = ActivityTracker.getInstance().getApplication();
            if (app != null)
            {
                // The hint string is reloaded only when missing or when the locale has changed, so
                // a language switch shows on the next hint.
                if (this.hideTipText == null ||
                        !ViewUtils.objectsEqual(this.locale, app.getResources().getConfiguration().locale))
                {
                    this.locale = app.getResources().getConfiguration().locale;
                    this.hideTipText = app.getString(R.string.sbar_lyric_hide_tips);
                }
            }

            this.textView.setText(this.hideTipText);
            this.textView.setVisibility(View.VISIBLE);
            this.textView.postDelayed(hide, 3000L);
            return;
        }
        this.textView.setVisibility(View.INVISIBLE);
    }

    public final void applyStyle()
    {
        TextView view = this.textView;
        if (view == null) return;
        LyricStyle style = this.style;
        view.setTextColor(style.textColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ViewUtils.dpToPx(this.textView.getContext(), 100.0f));
        drawable.setColor(style.textColor);
        // Same background as built in LyricBarManager.show, so a style change made after the view
        // exists is shown here.
        drawable.setAlpha((int) (style.alpha * 51f));
        this.textView.setBackground(drawable);
    }

    /**
     * Requires layoutParams to be set; with no application it returns without changing anything.
     */
    public final void updateLayoutParams()
    {
        float height;
        Application app = ActivityTracker.getInstance().getApplication();
        if (app == null) return;
        LyricStyle style = this.style;
        if (style.clickable) this.layoutParams.flags &= ~48;
        else this.layoutParams.flags |= 48;
        int screenWidth = ViewUtils.getScreenWidth(app);
        int screenHeight = ViewUtils.getScreenHeight(app);
        // For a 1080 px screen and a lerp result of 0.5, width is 540 and, with xRatio 0.5, x =
        // (1080 - 540) * 0.5 = 270; a full-width result uses -1 and x 0 instead.
        float widthRatio = AppHelper.lerp(0.2f, 1.0f, style.widthRatio);
        if (!ViewUtils.floatsEqual(widthRatio, 1.0f))
        {
            this.layoutParams.width = (int) ((float) screenWidth * widthRatio);
            this.layoutParams.x = (int) ((float) (screenWidth - this.layoutParams.width) * style.xRatio);
        }
        else
        {
            this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            this.layoutParams.x = 0;
        }

        if (this.textView != null)
        {
            float mult = this.textView.getLineSpacingMultiplier();
            // Height is one text size times the spacing multiplier plus the extra spacing, another
            // text size and the vertical padding, plus 0.5 so the int cast rounds to nearest.
            height = this.textView.getTextSize() * mult;
            height += this.textView.getLineSpacingExtra();
            height += this.textView.getTextSize();
            height += this.textView.getPaddingTop();
            height += this.textView.getPaddingBottom();
            height += 0.5F;
        }
        else height = 0.0F;

        int topSpace = ViewUtils.dpToPx(app, 2F);
        // topSpace is subtracted twice, leaving room at both ends. For a 2000 px screen, 60 px
        // height and topSpace 5, this gives 1930, and a y ratio of 0.03 puts y at 62.
        int availableHeight = (int) (screenHeight - height - topSpace) - topSpace;
        this.layoutParams.y = (int) ((float) availableHeight * style.getResolvedYRatio() + (float) topSpace);
        this.layoutParams.height = (int) height;
        boolean inCompany = AppLog.inCompany;
    }
}
