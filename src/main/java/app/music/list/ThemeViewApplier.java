/*
 * Applies theme colors to views by string key, with the behavior chosen by the instance's kind.
 * Kind 0 handles edit text backgrounds, pill items and menu icons; kind 1 handles selected-tag
 * chips; kind 2 handles the play seek bar; any other kind handles dialog parts. A return of true
 * means the key was handled, and false means this kind does not know the key.
 */
package app.music.list;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.ViewUtils;
import app.theme.FragmentHost;
import app.theme.ThemeProvider;
import tint.ImageTint;
import com.prisario.video.view.VideoSeekBar;

public final class ThemeViewApplier implements FragmentHost {
    public final int kind;

    public ThemeViewApplier(int kind) {
        this.kind = kind;
    }
    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object key, View view) {
        // Branches that end in break leave the switch and reach the final return true, so they
        // count as handled just like the explicit returns.
        switch (this.kind) {
            case 0: {
                if ("editTextBackground".equals(key)) {
                    // Tints the existing background through a lighting color filter based on the
                    // primary text color instead of replacing the drawable.
                    view.getBackground().setColorFilter(new LightingColorFilter(theme.getPrimaryTextColor(), 1));
                    return true;
                }
                if ("youtubeItemView".equals(key)) {
                    // The ripple is built with a large corner radius and two colors: a fixed one
                    // picked by light or dark theme, and the theme's divider color.
                    view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.isLightTheme() ? 218103808 : 234881023, theme.getDividerColor()));
                    return true;
                }
                if ("itemTextMenuColor".equals(key)) {
                    // Only ImageViews get tinted. Any other view is left alone but is still
                    // reported as handled through the break.
                    if (view instanceof ImageView) {
                        ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isLightTheme() ? -16777216 : -1));
                    }
                    break;
                }
                return false;
            }
            case 1: {
                if ("itemSelectedTag".equals(key)) {
                    // The same light and dark color pair is reused for the tag icon's circle
                    // below, so chips and their icons match.
                    int n = theme.isLightTheme() ? 218103808 : 234881023;
                    int n2 = theme.isLightTheme() ? 637534208 : 872415231;
                    view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, n, n2));
                    return true;
                }
                if ("itemSelectedTagText".equals(key)) {
                    ((TextView)view).setTextColor(theme.getPrimaryTextColor());
                    return true;
                }
                if ("itemSelectedTagIcon".equals(key)) {
                    // The tag icon gets both a tint and a circular ripple background, while the
                    // text and chip keys each set only one thing.
                    ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.isLightTheme() ? 1291845632 : 1728053247));
                    int n3 = theme.isLightTheme() ? 218103808 : 234881023;
                    int n4 = theme.isLightTheme() ? 637534208 : 872415231;
                    view.setBackground(ViewUtils.makeCircleRipple(n3, n4));
                    return true;
                }
                return false;
            }
            case 2: {
                if ("playSeekBar".equals(key)) {
                    int n5 = theme.getAccentColor();
                    // A 4 dp size, converted to pixels for the screen density, is passed with the
                    // accent color to build the progress drawable. The thumb overlay uses the same
                    // accent color.
                    int n6 = ViewUtils.dpToPx(view.getContext(), 4.0f);
                    VideoSeekBar videoSeekBar = (VideoSeekBar)view;
                    videoSeekBar.setProgressDrawable(ViewUtils.makeProgressDrawable(1308622847, n5, n6));
                    videoSeekBar.setThumbOverlayColor(ColorStateList.valueOf(n5));
                    return true;
                }
                return false;
            }
            default: {
                if ("dialogTitle".equals(key)) {
                    // Dialog titles can be text or icons, so the secondary icon color is applied
                    // as a text color or as an image tint. Other view types are untouched but
                    // still count as handled.
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(theme.getSecondaryIconColor());
                    } else if (view instanceof ImageView) {
                        ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getSecondaryIconColor()));
                    }
                    break;
                } else if ("dialogConfirm".equals(key)) {
                    ((TextView) view).setTextColor(Color.WHITE);
                    view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 872415231));
                    break;
                } else if ("dialogCancel".equals(key)) {
                    // Cancel text gets a color list that changes when pressed. Both colors depend
                    // on whether the dialog theme is light, not on the app theme.
                    int n7 = theme.isLightDialog() ? Integer.MIN_VALUE : -1711276033;
                    int n8 = theme.isLightDialog() ? 1291845632 : 1728053247;
                    ((TextView) view).setTextColor(ViewUtils.pressedColorStateList(n7, n8));
                    break;
                } else {
                    if ("dialogToggle".equals(key)) {
                        ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getAccentColor()));
                        break;
                    } else if ("themeOval".equals(key)) {
                        final GradientDrawable drawable = new GradientDrawable();
                        // Shape 1 is GradientDrawable.OVAL, which gives a filled accent-colored
                        // oval behind the view.
                        drawable.setShape(1);
                        drawable.setColor(theme.getAccentColor());
                        view.setBackground(drawable);
                        break;
                    } else if ("dialogPreview".equals(key)) {
                        final float n9 = ViewUtils.dpToPx(view.getContext(), 16.0f);
                        // The two preview keys share the same fill rule and differ only in corner
                        // radius: 16 dp here and 10 dp for the second.
                        view.setBackground(ViewUtils.makeRoundRect(theme.isLightDialog() ? -657931 : -1, n9));
                        break;
                    } else if ("dialogPreview2".equals(key)) {
                        final float n10 = ViewUtils.dpToPx(view.getContext(), 10.0f);
                        view.setBackground(ViewUtils.makeRoundRect(theme.isLightDialog() ? -657931 : -1, n10));
                        break;
                    }
                    return false;
                }
            }
        }
        return true;
    }
}
