/*
 * Callback for theme styling that recolors views by the tag object passed in; true means the view
 * was handled, false means it was not. Type 0 styles an empty state. The "emptyButton" view gets
 * accent text, a tint through l1_2.F and a stroked ripple background. The "empty_image" view gets
 * a tint chosen by light or dark theme. Any other type tints "selectBox" images with a three-state
 * list whose middle color is the accent.
 */
package component;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.l1_2;

import app.core2.ViewUtils;
import app.theme.FragmentHost;
import app.theme.ThemeProvider;

import app.color.ColorUtils;

import tint.ImageTint;

/**
 * 按主题为空状态视图与选择框着色。
 */
public final class ThemeStyler implements FragmentHost {
    public final int type;

    @Override
    public final boolean applyThemeToView(ThemeProvider provider, Object tag, View view) {
        switch (type) {
            case 0:
                if ("emptyButton".equals(tag)) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(provider.getAccentColor());
                    l1_2.F(textView, ColorStateList.valueOf(provider.getAccentColor()));
                    // The 100 dp and 1 dp values are converted to pixels for this view's density.
                    // The next color argument depends on isLightTheme, and the last is the theme's
                    // divider color.
                    view.setBackground(ViewUtils.makeStrokeRipple(ViewUtils.dpToPx(view.getContext(), 100.0f), ViewUtils.dpToPx(view.getContext(), 1.0f), provider.isLightTheme() ? 436207616 : 872415231, 0, provider.getDividerColor()));
                    return true;
                } else if (!"empty_image".equals(tag)) {
                    return false;
                } else {
                    ImageTint.setTint((ImageView) view, ColorStateList.valueOf(provider.isLightTheme() ? 855638016 : -2130706433));
                    return true;
                }

            default:
                if (!"selectBox".equals(tag)) {
                    return false;
                }
                // A "selectBox" tag on a view that is not an ImageView is still reported as
                // handled, with no tint applied.
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    int selectBoxColor = ColorUtils.getSelectBoxColor(provider.isLightTheme());
                    ImageTint.setTint(imageView, ViewUtils.threeStateColorStateList(selectBoxColor, provider.getAccentColor(), selectBoxColor));
                }
                return true;
        }
    }

    public ThemeStyler(int type) {
        this.type = type;
    }
}
