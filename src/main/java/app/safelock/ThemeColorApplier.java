/*
 * Recolours views to match the current theme. applyToGroup walks a view tree, gives icons and text
 * views a circular ripple in the tint colour plus the theme text colour, and recurses into child
 * groups. A child that carries a tag goes to applyThemeToView instead, which dispatches on fixed string
 * tags and returns false for any tag it does not know. The single INSTANCE holds no state, so
 * every screen can share it.
 */
package app.safelock;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.color.ColorUtils;
import app.core2.ViewUtils;
import com.prisario.music.view.SpacingItemDecoration;
import app.theme.FragmentHost;
import app.theme.ThemeProvider;

import audio.mp3.music.player.R;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.widget.AppCompatImageButton;

public final class ThemeColorApplier implements FragmentHost {
    public static final ThemeColorApplier INSTANCE = new ThemeColorApplier();

    public final void applyToGroup(ViewGroup viewGroup, ThemeProvider themeProvider) {
        int tintColor = themeProvider.getTintColor();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            // A tagged child is styled by its tag rather than by its type.
            if (childAt.getTag() != null) {
                applyThemeToView(themeProvider, childAt.getTag(), childAt);
                continue;
            }
            // Icons are tinted with a LightingColorFilter that multiplies by the text colour, over
            // a ripple in the tint colour.
            if (childAt instanceof AppCompatImageButton) {
                childAt.setBackground(ViewUtils.makeCircleRipple(0, tintColor));
                ((AppCompatImageButton) childAt).setColorFilter(new LightingColorFilter(themeProvider.getTextColorU(), 1));
            } else if (childAt instanceof AppCompatImageView) {
                childAt.setBackground(ViewUtils.makeCircleRipple(0, tintColor));
                ((AppCompatImageView) childAt).setColorFilter(new LightingColorFilter(themeProvider.getTextColorU(), 1));
            } else if (childAt instanceof ActionMenuItemView) {
                childAt.setBackground(ViewUtils.makeCircleRipple(0, tintColor));
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) childAt;
                actionMenuItemView.setTextColor(themeProvider.getTextColorU());
                // Only the left compound drawable is tinted and set back, and a null one is
                // skipped. The call below also clears the other three sides.
                Drawable drawable = actionMenuItemView.getCompoundDrawables()[0];
                if (drawable != null) {
                    drawable.setColorFilter(new LightingColorFilter(themeProvider.getTextColorU(), 1));
                    actionMenuItemView.setCompoundDrawables(drawable, null, null, null);
                }
            } else if (childAt instanceof AppCompatTextView) {
                // This branch comes after ActionMenuItemView, which extends AppCompatTextView, so
                // that menu items keep their icon tinting.
                childAt.setBackground(ViewUtils.makeCircleRipple(0, tintColor));
                ((AppCompatTextView) childAt).setTextColor(themeProvider.getTextColorU());
            }
            // A group is recursed into after its own styling, so nested toolbars and layouts get
            // the same treatment.
            if (childAt instanceof ViewGroup) {
                applyToGroup((ViewGroup) childAt, themeProvider);
            }
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Tags are matched with equals, so a null tag or a tag of another type falls through to
        // the final false.
        if ("toolbar".equals(obj)) {
            applyToGroup((ViewGroup) view, themeProvider);
            return true;
        }
        if (!"TAG_TAB_LAYOUT".equals(obj)) {
            if (!"TAG_RECYCLER_DIVIDER".equals(obj)) {
                if (!"TAG_DIALOG_EDIT_TEXT".equals(obj)) {
                    if (!"TAG_EDIT_TEXT".equals(obj)) {
                        return false;
                    }
                    if (view instanceof EditText) {
                        TextView textView = (TextView) view;
                        textView.setTextColor(themeProvider.getTextColorU());
                        // The hint colour comes from setAlphaComponent applied to the light or dark text
                        // colour with 128, and the highlight from the accent colour with 77.
                        textView.setHintTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(ColorUtils.getTextColor(themeProvider.isLightTheme()), 128));
                        textView.setHighlightColor(androidx.core.graphics.ColorUtils.setAlphaComponent(themeProvider.getAccentColor(), 77));
                    }
                } else if (view instanceof EditText) {
                    ViewUtils.tintEditText((EditText) view, themeProvider.getOverlayTextColor(), themeProvider.getAccentColor());
                }
            } else if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // The decoration added by an earlier call is kept under id_recycler_divider and
                // removed first, so theming again does not stack decorations.
                RecyclerView.ItemDecoration u0_2Var = (RecyclerView.ItemDecoration) recyclerView.getTag(R.id.id_recycler_divider);
                if (u0_2Var != null) {
                    recyclerView.removeItemDecoration(u0_2Var);
                }
                SpacingItemDecoration decoration = null;
                // Only grid layouts get a 2 dp spacing decoration. For any other layout, null is
                // stored, so the next call removes nothing.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    decoration = new SpacingItemDecoration(ViewUtils.dpToPx(recyclerView.getContext(), 2.0f));
                }
                if (decoration != null) {
                    recyclerView.addItemDecoration(decoration);
                }
                recyclerView.setTag(R.id.id_recycler_divider, decoration);
            }
        } else if (view instanceof TabLayout) {
            TabLayout tabLayout = (TabLayout) view;
            int accentColor = themeProvider.getAccentColor();
            // Unselected tabs use the text colour and the selected tab uses the accent colour,
            // matching the indicator.
            tabLayout.setTabTextColors(themeProvider.getTextColorU(), accentColor);
            tabLayout.setSelectedTabIndicatorColor(accentColor);
            // The tab views sit inside the layout's first child; each one gets a pressed-state
            // background in the divider colour.
            View childAt = tabLayout.getChildAt(0);
            if (childAt instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) childAt;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setBackground(ViewUtils.makePressedStateDrawable(themeProvider.getDividerColor()));
                }
            }
        }
        // Any known tag returns true, even when the view is not of the expected type and nothing
        // was changed.
        return true;
    }
}
