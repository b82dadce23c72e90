/*
 * Keeps every live instance of its subclasses in ActivityRegistry, from state restore until
 * destruction, and resets MediaScanTask after one particular permission result. It also applies
 * theme colors to tagged views. Theme code calls applyThemeToView with a string tag. Each known tag
 * colors, tints or shows the view from ThemeProvider values and returns true, while an unknown tag
 * returns false to report that nothing was handled.
 */
package theme.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.view.SeekBar;
import com.prisario.video.view.PatternLockView;

import app.base.BaseActivity;

import jc.ActivityRegistry;

import app.color.ColorUtils;

import app.database.MediaScanTask;

import app.core2.ViewUtils;

import tint.ImageTint;

import app.theme.ThemeProvider;

public abstract class ThemedActivity extends BaseActivity {

    /**
     * Declared final, so every subclass reports itself as a main activity.
     */
    @Override
    public final boolean isMainActivity() {
        return true;
    }

    @Override
    public boolean tryRestoreState(Bundle savedInstanceState) {
        // Registers before delegating to the base restore, so the registry already holds this
        // activity while restoration runs. The matching unregister is in onDestroy. Returns false
        // whatever the base restore did.
        ActivityRegistry.getInstance().register(this);
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, balancing the registration made in
        // tryRestoreState.
        ActivityRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 12302 reset the media scan task; other request codes reach
        // just the base handler.
        if (requestCode == 12302) {
            MediaScanTask.getInstance().reset();
        }
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object data, View itemView) {
        // Tags are compared as "literal".equals(data), so a null or non-string data matches
        // nothing and the method ends by returning false.
        if ("lockview".equals(data)) {
            if (itemView instanceof PatternLockView) {
                PatternLockView lockView = (PatternLockView) itemView;
                lockView.setDefaultColor(themeProvider.getPrimaryTextColor());
                // The correct state and the wrong state both take the accent color.
                int correctColor = themeProvider.getAccentColor();
                int wrongColor = themeProvider.getAccentColor();
                lockView.selectedColor = correctColor;
                lockView.selectedFillColor = wrongColor;
                // The state colors are written straight into fields, and a field write triggers no
                // redraw by itself, so the view is invalidated explicitly.
                lockView.invalidate();
                lockView.setLineColor(themeProvider.getAccentColor());
            }
            // Returns true for this tag even when the view is not a PatternLockView, so the tag
            // counts as handled without any change.
            return true;
        }
        if ("titleColor".equals(data)) {
            // TextView is tested before ImageView, and the last branch paints the background, so
            // any view type receives the title color in some form.
            if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(themeProvider.getTextColorU());
            } else if (itemView instanceof ImageView) {
                ((ImageView) itemView).setColorFilter(themeProvider.getTextColorU());
            } else {
                itemView.setBackgroundColor(themeProvider.getTextColorU());
            }
            return true;
        }
        if ("itemTextColor".equals(data)) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(themeProvider.getPrimaryTextColor());
            } else if (itemView instanceof ImageView) {
                ((ImageView) itemView).setColorFilter(themeProvider.getPrimaryTextColor());
            } else {
                itemView.setBackgroundColor(themeProvider.getPrimaryTextColor());
            }
            return true;
        }
        if ("itemTextExtraColor".equals(data)) {
            if (itemView instanceof TextView) {
                ((TextView) itemView).setTextColor(themeProvider.getPrimaryColor());
            } else if (itemView instanceof ImageView) {
                ((ImageView) itemView).setColorFilter(themeProvider.getPrimaryColor());
            } else {
                itemView.setBackgroundColor(themeProvider.getPrimaryColor());
            }
            return true;
        }
        if ("selectAll".equals(data)) {
            // Expects an ImageView, since the cast throws ClassCastException otherwise. With an
            // accent value of 0, selectedColorStateList gets the shadow and title colors;
            // otherwise it gets the title and accent colors.
            ImageTint.setTintList((ImageView) itemView, themeProvider.getAccentColor() == 0
                    ? ViewUtils.selectedColorStateList(themeProvider.getShadowColor(), themeProvider.getTextColorU()) :
                    ViewUtils.selectedColorStateList(themeProvider.getTextColorU(), themeProvider.getAccentColor()));
            return true;
        }
        // The SeekBar test is part of the match, so this tag on another view type falls through
        // the remaining checks and returns false. The track is translucent black on light themes
        // and translucent white on dark ones, and the accent color fills the progress.
        if ("videoItemProgress".equals(data) && itemView instanceof SeekBar) {
            ((SeekBar) itemView).setProgressDrawable(ViewUtils.makeProgressDrawable(themeProvider.isLightTheme() ? 0x33000000 : 0x33FFFFFF, themeProvider.getAccentColor(), 10));
            return true;
        }
        if ("videoCheckBox".equals(data)) {
            int normal = ColorUtils.getUncheckedColor(themeProvider.isLightTheme());
            // The unchecked color fills the first and last states, so only the middle state shows
            // the accent.
            ImageTint.setTintList((ImageView) itemView, ViewUtils.threeStateColorStateList(normal, themeProvider.getAccentColor(), normal));
            return true;
        }
        if ("listImageIcon".equals(data)) {
            // Light themes tint the icon with the primary color and dark themes with the primary
            // text color; the ripple uses the divider color over a transparent base.
            int imageColor = themeProvider.isLightTheme() ? themeProvider.getPrimaryColor() : themeProvider.getPrimaryTextColor();
            ImageTint.setTintList((ImageView) itemView, ColorStateList.valueOf(imageColor));
            itemView.setBackground(ViewUtils.makeCircleRipple(Color.TRANSPARENT, themeProvider.getDividerColor()));
            return true;
        }
        if ("videoTitleShadowMark".equals(data)) {
            // The flag is false only for a theme that is both light and transparent.
            ViewUtils.setGoneOrVisible(itemView, !themeProvider.isLightTheme() || !themeProvider.isTransparent());
            return true;
        }
        return false;
    }
}
