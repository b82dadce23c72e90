/*
 * Shows a lyrics web search for a song in an embedded SimpleWebView while watching the clipboard.
 * tryRestoreState reads the song name, Music and a result flag from the intent, falling back to
 * the Music's title and then to "unknown". bindViews builds the query from that name, ".lrc" and
 * the artist, then loads it. The LyricClipboardListener registered on the clipboard in bindViews
 * is removed in onDestroy, and the web view is paused, resumed and destroyed alongside the
 * activity. Back moves through the web history before leaving.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.callbacks4.Dispatcher;
import lyric.LyricClipboardListener;
import app.lyric.LyricUtils;
import app.core2.ViewUtils;
import app.listeners.LrcSearchClickListener;
import menu.LrcSearchMenuListener;
import app.equalizer2.Music;
import app.ui.RoundOutlineUtils;
import app.settings.AppHelper;
import util.KeyUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import util.StringUtils;

import com.lb.library.web.SimpleWebView;

public class ActivityLrcNetSearch extends BaseActivity {
    public static int defaultType;

    public String musicName;
    public Music music;
    public MenuItem menuItem;
    public LyricClipboardListener clipboardWatcher;
    public View tipLayout;
    public SimpleWebView webView;
    public boolean hasResult;

    @Override
    public final void bindViews(View view, Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(view, R.id.status_bar_space, R.id.toolbar);
        toolbar.setTitle(R.string.search_lyrics);
        toolbar.setNavigationIcon(R.drawable.vector_lyric_net_close);
        toolbar.setNavigationOnClickListener(new LrcSearchClickListener(this, 0));
        AppHelper.applyToolbarInsets(toolbar);
        toolbar.inflateMenu(R.menu.menu_activity_lyric_net_search);
        toolbar.setOnMenuItemClickListener(new LrcSearchMenuListener(this));
        menuItem = toolbar.getMenu().findItem(R.id.menu_lyric_back);
        int textColor = ThemeManager.getInstance().getCurrentTheme().getTextColorU();
        androidx.core.view.MenuItemCompat.setIconTintList(menuItem, ColorStateList.valueOf(textColor));
        clipboardWatcher = new LyricClipboardListener(this);
        // The watcher reports back to this activity and stays registered until onDestroy removes
        // it.
        clipboardWatcher.activity = this;
        clipboardWatcher.clipboard.addPrimaryClipChangedListener(clipboardWatcher);
        webView = view.findViewById(R.id.lrc_web_view);
        RoundOutlineUtils.setRoundedOutline(webView, ViewUtils.dpToPx(this, 16.0f));
        webView.setOnStackChangedListener(new Dispatcher(this));
        String musicName = this.musicName;
        String artist = music != null ? music.artist : null;
        // The query is the name plus ".lrc", then a space and the artist when one exists. For
        // example, name Song with artist Band gives "Song.lrc Band", and with no artist it is just
        // "Song.lrc".
        StringBuilder sb = KeyUtils.builderOf(musicName, ".lrc");
        if (!TextUtils.isEmpty(artist)) {
            sb.append(" ");
            sb.append(artist);
        }
        String search = sb.toString();
        // The built query passes through Uri.encode before being appended, so spaces and symbols
        // in titles cannot break the URL. The search address is the "lyric_search_url" setting;
        // without it the page stays empty.
        String searchUrl = LyricUtils.getSearchUrl();
        if (!TextUtils.isEmpty(searchUrl)) {
            webView.loadUrl(searchUrl + "lyrics " + Uri.encode(search));
        }
        tipLayout = view.findViewById(R.id.lrc_tip_layout);
        // The tip's OK button and the navigation icon share LrcSearchClickListener, told apart by
        // codes 1 and 0.
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new LrcSearchClickListener(this, 1));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_lrc_net_search;
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final boolean tryRestoreState(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            musicName = intent.getStringExtra("KEY_MUSIC_NAME");
            music = intent.getParcelableExtra("KEY_MUSIC");
            hasResult = intent.getBooleanExtra("KEY_RESULT", false);
        }
        if (TextUtils.isEmpty(musicName)) {
            musicName = music != null ? music.title : "unknown";
        }
        super.tryRestoreState(savedInstanceState);
        return false;
    }

    @Override
    public final void onBackPressed() {
        if (webView.webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (clipboardWatcher != null) {
            clipboardWatcher.clipboard.removePrimaryClipChangedListener(clipboardWatcher);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The web view is paused and resumed with the activity.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }


    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("simpleWebProgressBar".equals(tag)) {
            LayerDrawable progressDrawable = ViewUtils.makeProgressDrawable(436207616, -1140723, 16);
            ProgressBar progressBar = (ProgressBar) view;
            progressBar.setProgressDrawable(progressDrawable);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if(layoutParams != null) {
                layoutParams.leftMargin = layoutParams.rightMargin = ViewUtils.dpToPx(this, 20.0f);
                view.setLayoutParams(layoutParams);
                return true;
            }
        } else if ("simpleWebView".equals(tag) || "simpleWebViewContainer".equals(tag) || "simpleWebErrorContainer".equals(tag)) {
            // Colour 0 makes these web containers fully transparent.
            view.setBackgroundColor(Color.TRANSPARENT);
            return true;
        } else if ("lyricTipView".equals(tag)) {
            view.setBackground(ViewUtils.makeRoundRect(-1140723, ViewUtils.dpToPx(this, 12.0f)));
            return true;
        } else if (!"titleBackgroundColor".equals(tag) || theme.isLightTheme() || theme.isLightSelectedSkin()) {
            return false;
        }
        return true;
    }

    @Override
    public final int getNavigationBarColor(ThemeProvider themeProvider) {
        return -1;
    }

    @Override
    public final boolean isStatusBarLight(ThemeProvider themeProvider) {
        // The status bar is always light here, while the navigation bar follows the theme.
        return true;
    }

    @Override
    public final boolean isNavigationBarLight(ThemeProvider themeProvider) {
        return themeProvider.isLightTheme();
    }
}
