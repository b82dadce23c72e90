/*
 * Tab strip whose tabs use the theme_tab_custom_layout layout and take their colors from the theme
 * read at construction. newTab() applies that layout to each new tab and gives its tv_title TextView a
 * rounded three-state background, padding, text size and an unselected text color. addTab()
 * copies the tab's text into that TextView. setTabSelected switches the text between the accent color and the
 * unselected gray. Every constructor registers one ThemeTabListener selection listener (removed first, then added).
 */
package com.prisario.music.view;

import a9.ThemeTabListener;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import audio.mp3.music.player.R;

import com.google.android.material.tabs.TabLayout;

import app.settings.AppHelper;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

import app.core2.ViewUtils;

public class ThemeTabLayout extends TabLayout {

    public final ThemeProvider theme;

    public ThemeTabLayout(Context context) {
        super(context);
        ThemeTabListener tabListener = new ThemeTabListener(this, 2);
        removeOnTabSelectedListener(tabListener);
        addOnTabSelectedListener(tabListener);
        theme = ThemeManager.getInstance().getTheme();
    }

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeTabListener tabListener = new ThemeTabListener(this, 2);
        removeOnTabSelectedListener(tabListener);
        addOnTabSelectedListener(tabListener);
        theme = ThemeManager.getInstance().getTheme();
    }

    public ThemeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeTabListener tabListener = new ThemeTabListener(this, 2);
        removeOnTabSelectedListener(tabListener);
        addOnTabSelectedListener(tabListener);
        theme = ThemeManager.getInstance().getTheme();
    }

    @Override
    public final void addTab(Tab tab, int position, boolean selected) {
        super.addTab(tab, position, selected);

        // The custom view can be null, and in that case the title text is left unchanged.
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tv_title);
            textView.setText(tab.getText());
        }
    }

    @Override
    public final Tab newTab() {
        Tab tab = super.newTab();
        // The custom view is read right after this call and used without a null check, so this
        // code relies on the layout being in place once setCustomView returns.
        tab.setCustomView(R.layout.theme_tab_custom_layout);

        View view = tab.getCustomView();
        TextView textView = view.findViewById(R.id.tv_title);

        float radius = ViewUtils.dpToPx(getContext(), 8f);
        ThemeProvider theme = this.theme;
        // The first and third states share a faint fill, 0x0D alpha (about 5%) black on light
        // themes or white on dark ones; the middle state is the accent color at 20% alpha, and all
        // three have 8 dp corners.
        Drawable background = ViewUtils.makeThreeStateDrawable(
                ViewUtils.makeRoundRect(theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF, radius),
                ViewUtils.makeRoundRect(AppHelper.withAlpha(theme.getAccentColor(), 0.2f), radius),
                ViewUtils.makeRoundRect(theme.isLightTheme() ? 0x0D000000 : 0x0DFFFFFF, radius));
        textView.setBackground(background);

        int padding = ViewUtils.dpToPx(getContext(), 12f);
        textView.setPadding(padding, 0, padding, 0);
        // 0x99 alpha is 60% black or white; setTabSelected uses the same value for unselected
        // tabs, so a new tab matches a deselected one.
        textView.setTextColor(theme.isLightTheme() ? 0x99000000 : 0x99FFFFFF);
        textView.setSelected(false);
        textView.setTextSize(14);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        return tab;
    }

    public final void setTabSelected(Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.tv_title);
            ThemeProvider theme = this.theme;
            textView.setTextColor(selected ? theme.getAccentColor() : theme.isLightTheme() ? 0x99000000 : 0x99FFFFFF);
            textView.setSelected(selected);
            textView.postInvalidate();
        }
    }
}
