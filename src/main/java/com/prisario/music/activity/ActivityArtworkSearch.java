/*
 * Lets the user pick artwork by browsing an image search for a keyword in an embedded web view
 * with its own toolbar. tryRestoreState reads the keyword from the intent, and bindViews wires the
 * toolbar, tip and toast views, then loads the search page (the "artwork_search_url" setting)
 * for that keyword. The lifecycle
 * and back overrides forward pause, resume, destroy and history navigation to the web view.
 * applyThemeToView supplies per-key styling for the web progress bar, the web containers, the toast,
 * the tip view and the title background.
 */
package com.prisario.music.activity;

import app.ui.RoundOutlineUtils;

import app.task.ActionTask;

import android.app.Activity;
import android.content.Intent;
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

import app.listeners.ArtworkSearchMenuListener;
import app.listeners.SearchClickListener;

import audio.mp3.music.player.R;

import com.lb.library.web.SimpleWebView;

import app.base.BaseActivity;

import app.util2.ComponentHolder;

import app.core2.ViewUtils;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.settings.MusicPreferences;

public class ActivityArtworkSearch extends BaseActivity {
    public static final int defaultFlag = 0;

    public final ActionTask closeListener = new ActionTask(11, this);
    
    public SimpleWebView webView;
    public String keyword;
    public View toastView;
    public View tipLayout;
    /**
     * Toolbar back item, tinted with the theme icon colour in bindViews.
     */
    public MenuItem backMenuItem;
    
    /**
     * Given to the long-click holder in bindViews; the toolbar and stack listeners each get their
     * own ArtworkSearchMenuListener instance.
     */
    public final ArtworkSearchMenuListener toolbarListener = new ArtworkSearchMenuListener(this);

    /**
     * Opens the search for the keyword; the cropped picture comes back under the request code.
     */
    public static void start(Activity activity, String keyword, int requestCode) {
        Intent intent = new Intent(activity, ActivityArtworkSearch.class);
        intent.putExtra("KEY_SEARCH_KEYWORD", keyword);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        ViewUtils.matchStatusBarHeight(findViewById(R.id.status_bar_space));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_artwork_close);
        // The navigation close icon and the tip button both use SearchClickListener, told apart by
        // the argument 0 or 1.
        toolbar.setNavigationOnClickListener(new SearchClickListener(this, 0));
        toolbar.inflateMenu(R.menu.menu_activity_artwork_search);
        toolbar.setOnMenuItemClickListener(new ArtworkSearchMenuListener(this));
        this.backMenuItem = toolbar.getMenu().findItem(R.id.menu_artwork_back);
        int iconColor = ThemeManager.getInstance().getCurrentTheme().getIconColor();
        androidx.core.view.MenuItemCompat.setIconTintList(this.backMenuItem, ColorStateList.valueOf(iconColor));

        this.toastView = view.findViewById(R.id.artwork_toast);
        // The toast starts gone.
        this.toastView.setVisibility(View.GONE);

        this.tipLayout = view.findViewById(R.id.album_tip_layout);
        view.findViewById(R.id.album_tip_button).setOnClickListener(new SearchClickListener(this, 1));

        this.webView = view.findViewById(R.id.album_web_view);
        // Clips the web view to 16dp rounded corners.
        RoundOutlineUtils.setRoundedOutline(this.webView, ViewUtils.dpToPx(this, 16));

        this.webView.setOnStackChangedListener(new ArtworkSearchMenuListener(this));
        // Uri.encode escapes the keyword so spaces and symbols cannot break the query string. The
        // image search address is the "artwork_search_url" setting, with the keyword appended; it
        // is empty unless set, and then no page is loaded.
        String searchUrl = MusicPreferences.getInstance2().getStringPref("artwork_search_url", "");
        if (!searchUrl.isEmpty()) {
            this.webView.loadUrl(searchUrl + Uri.encode(this.keyword));
        }
        // Long clicks inside the page are routed through the inner web view paired with
        // toolbarListener.
        this.webView.setOnWebLongClickListener(new ComponentHolder(webView.getWebView(), toolbarListener));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_album_getter;
    }

    @Override
    public final void finish() {
        super.finish();
        // Both animations are 0, so the activity closes with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        this.keyword = getIntent().getStringExtra("KEY_SEARCH_KEYWORD");
        // With no keyword there is nothing to search; true is returned without calling
        // super.tryRestoreState.
        if (this.keyword == null) {
            return true;
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider themeProvider) {
        return themeProvider.isLightTheme();
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider themeProvider) {
        return -1;
    }

    @Override
    public final boolean isStatusBarLight(ThemeProvider themeProvider) {
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back first steps through the page history; the activity closes only when the inner web
        // view has no page to return to.
        if (this.webView.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        SimpleWebView simpleWebView = this.webView;
        // The null check covers a destroy that happens before bindViews assigned webView.
        if (simpleWebView != null) {
            simpleWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        if ("simpleWebProgressBar".equals(obj)) {
            // The progress bar gets a rounded drawable and 20dp side margins; with no
            // MarginLayoutParams the margins are skipped, but the branch still reaches the final
            // return true.
            LayerDrawable makeProgressDrawable = ViewUtils.makeProgressDrawable(436207616, -1140723, 16);
            ProgressBar progressBar = (ProgressBar) view;
            progressBar.setProgressDrawable(makeProgressDrawable);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressBar.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.leftMargin = marginLayoutParams.rightMargin = ViewUtils.dpToPx(this, 20);
                progressBar.setLayoutParams(marginLayoutParams);
                return true;
            }
        } else {
            if ("simpleWebView".equals(obj) || "simpleWebViewContainer".equals(obj) || "simpleWebErrorContainer"
                    .equals(obj)) {
                // Web view parts get background colour 0, so whatever lies behind them shows
                // through.
                view.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }

            if ("artworkToast".equals(obj)) {
                // A radius of 1000 is more than half of any normal toast height, so both ends come
                // out fully round.
                view.setBackground(ViewUtils.makeRoundRect(-1140723, 1000.0f));
                return true;
            }

            if ("artworkTipView".equals(obj)) {
                view.setBackground(ViewUtils.makeRoundRect(-1140723, ViewUtils.dpToPx(this, 12)));
                return true;
            }

            if (!"titleBackgroundColor".equals(obj)) {
                return false;
            }
            // titleBackgroundColor counts as handled only for a theme that is neither light nor
            // transparent; light or transparent themes get false.
            if (!themeProvider.isLightTheme()) {
                if (themeProvider.isTransparent()) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
