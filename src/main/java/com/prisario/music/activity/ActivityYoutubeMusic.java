/*
 * Shows web search results (the page at the "youtube_search_url" setting) for the text passed
 * under "KEY_TEXT", inside a rounded SimpleWebView below a toolbar with a close button and a back
 * menu item. bindViews relies on tryRestoreState having set searchText first. The back key walks
 * the web history before leaving, and the web view is paused, resumed and destroyed along with
 * the activity. applyThemeToView restyles the page's tagged views.
 */
package com.prisario.music.activity;

import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.listeners.YoutubeMenuListener;
import common.AppUtils;
import app.image.transform.ThemeManager;
import app.listeners.NavigationClickListener;
import app.theme.ThemeProvider;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.core2.ViewUtils;
import util.StringUtils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.lb.library.web.SimpleWebView;

public class ActivityYoutubeMusic extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public SimpleWebView webView;
    /**
     * Falls back to "Unknown", so the search URL always carries a query.
     */
    public String searchText;
    public MenuItem backMenuItem;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_youtube_music;
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean tryRestoreState(Bundle bundle) {
        // The extra is read on every restore. The method returns false whatever happens.
        if (getIntent() != null) {
            this.searchText = getIntent().getStringExtra("KEY_TEXT");
        }
        if (this.searchText == null) {
            this.searchText = "Unknown";
        }
        super.tryRestoreState(bundle);
        return false;
    }

    @Override
    public final void bindViews(View view, Bundle bundle) {
        // The toolbar is found through findFirstViewById using these two ids.
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        toolbar.setTitle(R.string.search_from_youtube);
        toolbar.setNavigationIcon(R.drawable.vector_lyric_net_close);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));
        AppHelper.applyToolbarInsets(toolbar);
        toolbar.inflateMenu(R.menu.menu_activity_lyric_net_search);
        toolbar.setOnMenuItemClickListener(new YoutubeMenuListener(this));
        this.backMenuItem = toolbar.getMenu().findItem(R.id.menu_lyric_back);
        int textColor = ThemeManager.getInstance().getCurrentTheme().getTextColorU();
        // Tints the back item with the current theme's text color.
        androidx.core.view.MenuItemCompat.setIconTintList(this.backMenuItem, ColorStateList.valueOf(textColor));
        this.webView = view.findViewById(R.id.lrc_web_view);
        AppUtils.setRoundedOutline(this.webView, ViewUtils.dpToPx(this, 16.0F));
        // YoutubeMenuListener handles both menu clicks and web stack changes.
        this.webView.setOnStackChangedListener(new YoutubeMenuListener(this));
        // The search address is the "youtube_search_url" setting, with the query appended;
        // Uri.encode escapes it, so "a b" becomes "a%20b". The setting is empty unless set, and
        // then no page is loaded.
        String searchUrl = MusicPreferences.getInstance2().getStringPref("youtube_search_url", "");
        if (!searchUrl.isEmpty()) {
            this.webView.loadUrl(searchUrl + Uri.encode(searchText));
        }
    }

    @Override
    public final void onBackPressed() {
        // Goes back inside the page first, and leaves only when there is no web history.
        if (this.webView.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Relies on bindViews having set webView; onDestroy alone checks for null.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider appTheme, Object tag, View view) {
        // The progress bar gets its drawable and 20dp side margins. The tag counts as handled even
        // when it has no margin params, because control falls through to return true.
        if ("simpleWebProgressBar".equals(tag)) {
            LayerDrawable progressDrawable = ViewUtils.makeProgressDrawable(436207616, -1140723, 16);
            ((ProgressBar) view).setProgressDrawable(progressDrawable);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = ViewUtils.dpToPx(this, 20.0f);
                view.setLayoutParams(marginLayoutParams);
                return true;
            }
        } else {
            if ("simpleWebView".equals(tag) || "simpleWebViewContainer".equals(tag) || "simpleWebErrorContainer".equals(tag)) {
                view.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
            if ("lyricTipView".equals(tag)) {
                view.setBackground(ViewUtils.makeRoundRect(-1140723, ViewUtils.dpToPx(this, 12.0f)));
                return true;
            }
            // "titleBackgroundColor" is reported handled, with the view left unchanged, only on a
            // dark theme that is not transparent.
            if (!"titleBackgroundColor".equals(tag) || appTheme.isLightTheme() || appTheme.isTransparent()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider appTheme) {
        // A fixed value, whatever the theme.
        return -1;
    }

    @Override
    public final boolean isStatusBarLight(ThemeProvider theme) {
        // The status bar is always light; the navigation bar below follows the theme.
        return true;
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider theme) {
        return theme.isLightTheme();
    }
}
