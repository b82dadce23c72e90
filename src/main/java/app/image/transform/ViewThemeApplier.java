/*
 * Recolors views from the current theme, choosing what to do from each view's tag string.
 * applyThemeToView picks its branch by mode. With a nonzero mode it handles the plain-named tags
 * and returns true for every tag. With mode zero it handles only the TAG_-prefixed tags and
 * returns false for any other tag. applyColor and applyTint each report whether they matched the
 * tag, so they can be chained with ||. applyGroupColors walks a view tree: tagged children go
 * through applyThemeToView with the theme from ThemeManager, and untagged children are tinted
 * directly.
 */
package app.image.transform;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.play_billing.l1_2;
import com.google.android.material.tabs.TabLayout;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.prisario.music.view.index.RecyclerLocationView;

import app.core2.ViewUtils;
import app.index.FastScrollThumb;
import app.settings.AppHelper;
import app.theme.ColorOverlayDrawable;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import drawable.DrawableTint;
import graphics.ColorHelper;
import theme.ThemeColors;
import tint.CompoundButtonTint;
import tint.ImageTint;

public final class ViewThemeApplier implements FragmentHost {
    /**
     * Shared instance with mode 0, so applyThemeToView only takes the TAG_-prefixed branch for it.
     */
    public static final ViewThemeApplier DEFAULT = new ViewThemeApplier(0);
    /**
     * Zero selects the TAG_-prefixed tags in applyThemeToView; any other value selects the
     * plain-named tags such as toolbar or itemBackground.
     */
    public final int mode;

    public ViewThemeApplier(int mode) {
        this.mode = mode;
    }

    /**
     * Returns true exactly when tag equals target, so a chain of calls joined by || stops at the
     * first match. A matched view that is neither a TextView nor an ImageView is left unchanged
     * but still counts as handled. tag must not be null, since equals is called on it.
     */
    public static boolean applyColor(View view, String tag, Object target, int color) {
        if (tag.equals(target)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the same matching contract as applyColor. Image views and check boxes get a three-state
     * list of disabled color, accent and the given color. Switches get accent-based thumb and
     * track tints when checked and fixed colors otherwise.
     */
    public static boolean applyTint(View view, String tag, Object target, ThemeProvider theme, int color) {
        if (tag.equals(target)) {
            if (view instanceof ImageView) {
                ImageTint.setImageTintList((ImageView) view, ViewUtils.threeStateColorStateList(color, theme.getAccentColor(), ThemeColors.getDisabledColor(theme.isLightTheme())));
            } else if (view instanceof CheckBox) {
                // ColorStateList picks the first state set that matches, so a disabled checked box
                // shows the disabled color rather than the accent.
                CompoundButtonTint.setButtonTintList((CompoundButton) view, new ColorStateList(new int[][]{ViewUtils.disabledStateSet, ViewUtils.checkedStateSet, ViewUtils.enabledStateSet}, new int[]{ThemeColors.getDisabledColor(theme.isLightTheme()), theme.getAccentColor(), color}));
            } else if (view instanceof SwitchCompat) {
                SwitchCompat sw = (SwitchCompat) view;
                final int color2 = theme.getAccentColor();
                final int color3 = ColorHelper.withAlpha(color2, 77);
                // The empty int array matches every state, so it must stay after state_checked or
                // the checked colors would never apply.
                DrawableTint.setTintList(sw.getThumbDrawable(), new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]}, new int[]{color2, -1250068}));
                DrawableTint.setTintList(sw.getTrackDrawable(), new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]}, new int[]{color3, -5066062}));
            }
            return true;
        }
        return false;
    }

    // FragmentHost interface:
    @Override
    public boolean applyThemeToView(final ThemeProvider theme, Object tag, View view) {
        // Every tag reaching this branch returns true, recognized or not, so callers never fall
        // through to other handling.
        if (this.mode != 0) {
            if ("activityBackgroundColor".equals(tag)) {
                // When getPadding() is 1, the theme background is wrapped in a
                // ColorOverlayDrawable, and dark themes also set an overlay color on it; any other
                // value uses the plain background.
                if (theme.getPadding() == 1) {
                    ColorOverlayDrawable colorOverlayDrawable = new ColorOverlayDrawable(theme.createBackground());
                    if (!theme.isLightTheme()) {
                        colorOverlayDrawable.overlayColor = 855638016;
                    }
                    view.setBackground(colorOverlayDrawable);
                } else {
                    view.setBackground(theme.createBackground());
                }
            } else if ("activityBackgroundColor2".equals(tag)) {
                // This tag and the others below that cast to ColorTheme require the active theme
                // to be a ColorTheme; any other provider throws ClassCastException here.
                view.setBackgroundColor(((ColorTheme) theme).getLeftTopColor());
            } else if ("activityBlurBackground".equals(tag)) {
                view.setBackground(((ColorTheme) theme).createFallbackBackground());
            } else if ("moreBackground".equals(tag)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(((ColorTheme) theme).getLeftTopColor());
                view.setBackground(gradientDrawable);
            } else if ("titleBackgroundColor".equals(tag)) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else if ("toolbar".equals(tag)) {
                if (view instanceof Toolbar) {
                    AppHelper.applyToolbarTheme((Toolbar) view, theme, true);
                }
            } else if ("tabLayout".equals(tag)) {
                // The cast is unchecked, so a view tagged tabLayout must be a TabLayout.
                TabLayout tabLayout = (TabLayout) view;
                int selectedColor = theme.getAccentColor();
                int normalColor = theme.getTextColorU();
                tabLayout.setTabTextColors(normalColor, selectedColor);
                tabLayout.setSelectedTabIndicatorColor(selectedColor);
                // The first child holds the tab views, and each tab gets a fresh ripple built from
                // the divider color.
                View childAt = tabLayout.getChildAt(0);
                if (childAt != null && (childAt instanceof ViewGroup)) {
                    ViewGroup viewGroup = (ViewGroup) childAt;
                    for (int tabIndex = 0; tabIndex < viewGroup.getChildCount(); tabIndex++) {
                        viewGroup.getChildAt(tabIndex).setBackground(ViewUtils.makeRectRipple(0, theme.getDividerColor()));
                    }
                }
            } else if ("themeColor".equals(tag)) {
                // The custom view types are tested first; TextView and ImageView act as the
                // fallbacks.
                int accentColor = theme.getAccentColor();
                if (view instanceof CustomFloatingActionButton) {
                    CustomFloatingActionButton customFloatingActionButton = (CustomFloatingActionButton) view;
                    customFloatingActionButton.setNormalColor(accentColor);
                    customFloatingActionButton.setPressedColor(accentColor);
                } else if (view instanceof PlayStateView) {
                    ((PlayStateView) view).setColor(accentColor);
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(accentColor);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(accentColor);
                }
            } else if (applyColor(view, "titleColor", tag, theme.getTextColorU())
                    || applyColor(view, "itemTextColor", tag, theme.getPrimaryTextColor())
                    || applyColor(view, "itemTextExtraColor", tag, theme.getPrimaryColor())
                    || applyColor(view, "itemTextDisableColor", tag, ThemeColors.getDisabledColor(theme.isLightTheme()))) {
            } else if ("recyclerDividerColor".equals(tag)) {
                // A matching applyColor call in the chain above has already colored its view,
                // which is why that branch body is empty; dividers themselves are made
                // transparent.
                view.setBackgroundColor(Color.TRANSPARENT);
            } else if ("itemImageBackgroundColor".equals(tag)) {
                view.setBackgroundColor(theme.getExtraHeight());
            } else if ("itemBackground".equals(tag)) {
                view.setBackground(ViewUtils.makeRectRipple(0, theme.getDividerColor()));
            } else if ("imageButtonRect".equals(tag)) {
                // Uses the same rect ripple as itemBackground, plus a white icon tint.
                view.setBackground(ViewUtils.makeRectRipple(0, theme.getDividerColor()));
                if (view instanceof ImageView) {
                    ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(Color.WHITE));
                }
            } else if ("recyclerIndexBar".equals(tag)) {
                if (view instanceof RecyclerIndexBar) {
                    RecyclerIndexBar recyclerIndexBar = (RecyclerIndexBar) view;
                    // Light and dark themes use different fixed colors. The first color also tints
                    // the scroller track and, through withAlpha with 77, gives the unpressed thumb
                    // color; the accent is the pressed color.
                    int backgroundColor = theme.isLightTheme() ? 218103808 : 234881023;
                    int textColor = theme.isLightTheme() ? -1979711488 : -1962934273;
                    int accentColor2 = theme.getAccentColor();
                    recyclerIndexBar.listIndex.setColors(backgroundColor, textColor, accentColor2);
                    FastScrollThumb fastScrollThumb = recyclerIndexBar.fastScroller;
                    DrawableTint.setTint(fastScrollThumb.trackDrawable, backgroundColor);
                    int thumbColor = ColorHelper.withAlpha(backgroundColor, 77);
                    DrawableTint.setTintList(fastScrollThumb.thumbDrawable, ViewUtils.pressedColorStateList(thumbColor, accentColor2));
                }
            } else if ("dialogMessage".equals(tag) || "dialogMessageColor".equals(tag)) {
                // Both tag spellings share this handler: text views get the color directly, and
                // image views get it through a tint list.
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(theme.getOverlayIconColor());
                } else if (view instanceof ImageView) {
                    ImageTint.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getOverlayIconColor()));
                }
            } else if ("emptyButtonCustom".equals(tag)) {
                // The ripple background uses the accent and a 1.5dp value converted to pixels. The
                // TextView cast below is unchecked, so this tag only suits TextViews.
                view.setBackground(ViewUtils.makeStrokeRipple(1000, ViewUtils.dpToPx(view.getContext(), 1.5f), theme.getAccentColor(), 0, 855638016));
                TextView textView = (TextView) view;
                textView.setTextColor(theme.getAccentColor());
                l1_2.F(textView, ColorStateList.valueOf(theme.getAccentColor()));
            } else if ("bottomControlLayout".equals(tag)) {
                int bottomColor = ((ColorTheme) theme).bottomPlayColor;
                // Two stops of the same color give a solid fill. The radii are x,y pairs for
                // top-left, top-right, bottom-right and bottom-left, so only the top corners are
                // rounded by 12dp.
                GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{bottomColor, bottomColor});
                float pxEx2 = ViewUtils.dpToPx(view.getContext(), 12.0f);
                gradientDrawable2.setCornerRadii(new float[]{pxEx2, pxEx2, pxEx2, pxEx2, 0.0f, 0.0f, 0.0f, 0.0f});
                view.setBackground(gradientDrawable2);
            } else if ("bottomControlLayout2".equals(tag)) {
                int bottomColor = ((ColorTheme) theme).bottomPlayColor;
                // Builds the same drawable as the bottomControlLayout tag.
                GradientDrawable gradientDrawable4 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{bottomColor, bottomColor});
                float pxEx3 = ViewUtils.dpToPx(view.getContext(), 12.0f);
                gradientDrawable4.setCornerRadii(new float[]{pxEx3, pxEx3, pxEx3, pxEx3, 0.0f, 0.0f, 0.0f, 0.0f});
                view.setBackground(gradientDrawable4);
            } else if ("subBottomLayout".equals(tag)) {
                view.setBackgroundColor(((ColorTheme) theme).bottomPlayColor);
            } else if (!applyTint(view, "selectBox", tag, theme, theme.getHighlightColor()) && !applyTint(view, "selectAll", tag, theme, theme.getHighlightColor()) && "editText".equals(tag) && (view instanceof EditText)) {
                ViewUtils.tintEditText((EditText) view, theme.getPrimaryTextColor(), theme.getAccentColor());
            }
            return true;
        }
        // In mode 0 only these TAG_ tags are consumed; any other tag returns false so the caller
        // can handle it elsewhere.
        if ("TAG_RECYCLER_LOCATION".equals(tag)) {
            // LightingColorFilter multiplies the view's colors by the accent; the add value of 1
            // only touches the lowest blue bit.
            if (view instanceof RecyclerLocationView) {
                ((RecyclerLocationView) view).setColorFilter(new LightingColorFilter(theme.getAccentColor(), 1));
            }
            return true;
        } else if ("TAG_TAB_LAYOUT".equals(tag)) {
            if (view instanceof TabLayout) {
                TabLayout tabLayout2 = (TabLayout) view;
                // Unlike the tabLayout tag, this branch checks the view type first and builds the
                // tab text colors from the disabled and primary text colors.
                tabLayout2.setTabTextColors(ThemeColors.getDisabledColor(theme.isLightTheme()), theme.getPrimaryTextColor());
                tabLayout2.setSelectedTabIndicatorColor(theme.getAccentColor());
                View tabLayoutChild = tabLayout2.getChildAt(0);
                if (tabLayoutChild instanceof ViewGroup) {
                    ViewGroup viewGroup2 = (ViewGroup) tabLayoutChild;
                    for (int i = 0; i < viewGroup2.getChildCount(); i++) {
                        viewGroup2.getChildAt(i).setBackground(ViewUtils.makeRectRipple(0, theme.getDividerColor()));
                    }
                }
            }
            return true;
        } else if ("TAG_RECYCLER_DIVIDER".equals(tag)) {
            // The tag is consumed without any change, so the divider keeps its current look.
            return true;
        } else if ("TAG_DIALOG_EDIT_TEXT".equals(tag)) {
            if (view instanceof EditText) {
                ViewUtils.tintEditText((EditText) view, theme.getDialogTextColor(), theme.getAccentColor());
            }
            return true;
        } else if (!"TAG_EDIT_TEXT".equals(tag)) {
            return false;
        } else {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(ThemeColors.getTextColor(theme.isLightTheme()));
                // The hint and the selection highlight are derived through withAlpha, using 128 on
                // the theme text color and 77 on the accent.
                editText.setHintTextColor(ColorHelper.withAlpha(ThemeColors.getTextColor(theme.isLightTheme()), 128));
                editText.setHighlightColor(ColorHelper.withAlpha(theme.getAccentColor(), 77));
            }
            return true;
        }
    }

    /**
     * Recursively themes the children of viewGroup. ImageButton is tested before ImageView, and
     * ActionMenuItemView before TextView, because each is a subclass of the later type.
     */
    public void applyGroupColors(ViewGroup viewGroup, final int tint, final int rippleColor) {
        int childCount = viewGroup.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = viewGroup.getChildAt(i2);
            // A child with any tag, even one applyThemeToView does not recognize, is handed off.
            // It skips the default tint and its own children are not walked.
            if (childAt.getTag() != null) {
                applyThemeToView(ThemeManager.getInstance().getTheme(), childAt.getTag(), childAt);
            } else {
                if (childAt instanceof ImageButton) {
                    childAt.setBackground(ViewUtils.makeCircleRipple(0, rippleColor));
                    ((ImageButton) childAt).setColorFilter(new LightingColorFilter(tint, 1));
                } else if (childAt instanceof ImageView) {
                    childAt.setBackground(ViewUtils.makeCircleRipple(0, rippleColor));
                    ((ImageView) childAt).setColorFilter(new LightingColorFilter(tint, 1));
                } else if (childAt instanceof ActionMenuItemView) {
                    childAt.setBackground(ViewUtils.makeCircleRipple(0, rippleColor));
                    ActionMenuItemView actionMenuItemView = (ActionMenuItemView) childAt;
                    actionMenuItemView.setTextColor(tint);
                    // Only the left compound drawable is tinted. It is mutated first so the filter
                    // does not spread to other drawables sharing the same state.
                    Drawable drawable = actionMenuItemView.getCompoundDrawables()[0];
                    Drawable drawable2 = drawable != null ? drawable.mutate() : null;
                    if (drawable2 != null) {
                        drawable2.setColorFilter(new LightingColorFilter(tint, 1));
                        actionMenuItemView.setCompoundDrawables(drawable2, null, null, null);
                    }
                } else if (childAt instanceof TextView) {
                    childAt.setBackground(ViewUtils.makeCircleRipple(0, rippleColor));
                    Log.d("TAG", "applyToolbar: ");
                    ((TextView) childAt).setTextColor(tint);
                }

                // Only untagged groups are descended into, after any tinting above.
                if (childAt instanceof ViewGroup) {
                    applyGroupColors((ViewGroup) childAt, tint, rippleColor);
                }
            }
        }
    }
}
