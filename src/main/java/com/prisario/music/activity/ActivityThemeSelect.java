/*
 * Shows a looping pager of colour themes with a preview image, plus a footer that a ViewFlipper
 * switches between use, in-use and download states for the selected theme. The theme list arrives
 * through ObjectRegistry under "KEY_THEME_LIST", is copied into the adapter, and is registered
 * again on save so recreation finds it. Each page selection updates selectedTheme, the footer and
 * the window style. The use button applies a theme on the quick executor. Downloads report through
 * downloadListener, which stays in DownloadCenter's listener set from bindViews until onDestroy.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import app.support.AppHelper;
import audio.mp3.music.player.R;
import app.base.BaseActivity;
import app.loader.AppUtils;
import download.DownloadCenter;
import app.image2.ImageHelper;
import app.listeners.IndexUpdateTask;
import app.listeners.ThemeDownloadListener;
import app.listeners.ThemeSelectAdapter;
import app.listeners.ThemeSelectTask;
import app.listeners.NavigationClickListener;
import app.image.transform.ColorTheme;
import app.image.transform.NightTheme;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import com.bumptech.glide.d_2;
import com.prisario.music.view.NoScrollLoopViewPager;
import com.prisario.music.view.ThemeViewPagerContainer;

import volume.PageTransformer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import pager.OnItemSelectedListener;

import util.StringUtils;


public class ActivityThemeSelect extends BaseActivity implements OnItemSelectedListener, View.OnClickListener {

    public NoScrollLoopViewPager viewPager;
    public ThemeSelectAdapter adapter;
    /**
     * Added to DownloadCenter's listener set in bindViews and removed in onDestroy, both under the
     * registry lock.
     */
    public final ThemeDownloadListener downloadListener = new ThemeDownloadListener(this);
    /**
     * Theme whose preview and footer are shown; applyWindowStyle always styles with it, whatever
     * argument it is given.
     */
    public ColorTheme selectedTheme;
    public TextView useThemeButton;
    public TextView downloadTextView;
    public TextView usingNowView;
    public ProgressBar downloadProgressBar;
    public ViewFlipper viewFlipper;
    public ImageView skinImage;
    public PageTransformer pageTransformer;

    public final void applyButtonStyle(ThemeProvider theme, TextView button) {
        // Rounded ripple background with a 24dp radius in the theme colour; the text colour
        // follows the selected state through the state list.
        Drawable selectedDrawable = ViewUtils.makeRoundRectRipple(ViewUtils.dpToPx(this, 24.0F), theme.getThemeColor(), 452984831);
        button.setBackground(selectedDrawable);
        ColorStateList colorStateList = ViewUtils.selectedColorStateList(Color.WHITE, theme.getThemeColor());
        button.setTextColor(colorStateList);
    }

    @Override
    public final void onItemSelected(int position, boolean fromUser) {
        ArrayList items = adapter.items;
        // Positions outside the adapter list are ignored, leaving the previous selection and
        // footer in place.
        if (ViewUtils.isOutOfBounds(position, items)) {
            return;
        }
        selectedTheme = (ColorTheme) items.get(position);
        updateDownloadState(selectedTheme);
        // The preview may be a Drawable, an Integer, or any other object whose string form is
        // loaded as an image with a default placeholder.
        Object param = selectedTheme.getBackgroundObject();
        if (param instanceof Drawable) {
            d_2.showDrawable(skinImage, (Drawable) param);
        } else if (param instanceof Integer) {
            d_2.showResource(skinImage, (Integer) param);
        } else {
            ImageHelper.loadImage(skinImage, param.toString(), R.drawable.default_pic_v);
        }
        applyWindowStyle(selectedTheme);
    }

    public final void updateDownloadState(ColorTheme theme) {
        // Flipper children are 1 for the theme already in use, 0 for the use button and 2 for the
        // download control.
        if (ViewUtils.objectsEqual(theme, ThemeManager.getInstance().getCurrentTheme())) {
            viewFlipper.setDisplayedChild(1);
            applyButtonStyle(theme, usingNowView);
        } else if (theme.getPadding() == 4) {
            int status = AppUtils.getDownloadStatus(theme.getTitle());
            if (status == 3) {
                viewFlipper.setDisplayedChild(0);
                applyButtonStyle(theme, useThemeButton);
            } else {
                downloadTextView.setText(R.string.download);
                applyButtonStyle(theme, downloadTextView);
                downloadProgressBar.setProgress(0);
                viewFlipper.setDisplayedChild(2);
            }
        } else {
            viewFlipper.setDisplayedChild(0);
            applyButtonStyle(theme, useThemeButton);
        }
    }

    @Override
    public final void bindViews(View root, Bundle savedInstanceState) {
        List<ColorTheme> data = (List<ColorTheme>) ObjectRegistry.fetch("KEY_THEME_LIST", true);
        // With no list there is nothing to show, so the activity closes at once.
        if (data == null || data.isEmpty()) {
            finish();
            return;
        }
        ThemeProvider currentTheme = ThemeManager.getInstance().getCurrentTheme();
        // The entry equal to the current theme takes the current theme colour, so its preview and
        // buttons match what is applied.
        for (ColorTheme theme : data) {
            if (currentTheme != null && currentTheme.equals(theme)) {
                theme.themeColor = currentTheme.getThemeColor();
            }
        }
        Intent intent = getIntent();
        Bundle bundle = (intent != null ? intent.getExtras() : null);
        // The index wraps around the list; for example, 7 with 5 themes selects 2. A missing
        // intent or missing extras fall back to 0.
        int index = (bundle != null ? bundle : new Bundle()).getInt("KEY_SELECT_INDEX", 0) % data.size();
        selectedTheme = data.get(index);
        Toolbar toolbar = (Toolbar) StringUtils.findToolbar(root, R.id.status_bar_space, R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(30, this));
        toolbar.setTitle(R.string.theme);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        useThemeButton = (TextView) findViewById(R.id.use_theme);
        useThemeButton.setOnClickListener(this);
        downloadTextView = (TextView) findViewById(R.id.download_text_view);
        downloadTextView.setOnClickListener(this);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        downloadProgressBar.setMax(100);
        usingNowView = (TextView) findViewById(R.id.using_now);
        skinImage = (ImageView) findViewById(R.id.skin_image);
        viewPager = root.findViewById(R.id.viewpager);
        viewPager.setScrollODirectionRatio(0.5f);
        viewPager.setOffscreenPageLimit(2);
        pageTransformer = new PageTransformer(this);
        viewPager.setPageTransformer(pageTransformer);
        // The pager position is set later by this posted task, using the same index that chose
        // selectedTheme.
        runWhenResumed(new IndexUpdateTask(this, index));
        adapter = new ThemeSelectAdapter(this);
        ArrayList items = adapter.items;
        // The adapter's items are replaced by the fetched list before the adapter is attached to
        // the pager.
        items.clear();
        items.addAll(data);
        adapter.notifyDataChanged();
        viewPager.setAdapter(adapter);
        viewPager.addOnItemSelectedListener(this);
        ((ThemeViewPagerContainer) findViewById(R.id.viewpager_parent)).setTouchProxyView(viewPager);
        // The listener set is shared with DownloadCenter, so every access holds its lock; because
        // it is a HashSet, adding the listener twice keeps one entry.
        DownloadCenter registry = DownloadCenter.getListenerRegistry();
        synchronized (registry.lock) {
            registry.listeners.add(downloadListener);
        }
    }

    @Override
    public final void applyWindowStyle(ThemeProvider themeProvider) {
        // The argument is ignored: the window is always styled with selectedTheme, and nothing
        // happens before one is chosen.
        if (selectedTheme != null) {
            super.applyWindowStyle(selectedTheme);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_theme_select;
    }

    @Override
    public final void finish() {
        super.finish();
        // The registry entry is fetched once more after finishing, and the result is discarded.
        ObjectRegistry.fetch("KEY_THEME_LIST", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.use_theme) {
            if (selectedTheme != null) {
                ThemeProvider current = ThemeManager.getInstance().getCurrentTheme();
                // Applying is skipped when the chosen theme already equals the current one, unless
                // the current theme is a NightTheme, in which case the same theme is applied
                // again.
                if ((current instanceof NightTheme) || !selectedTheme.equals(current)) {
                    AppHelper.getQuickExecutor().execute(new ThemeSelectTask(this, selectedTheme, 0));
                }
            }
        } else if (v.getId() == R.id.download_text_view) {
            ColorTheme theme = selectedTheme;
            // Only themes whose getPadding() is 4 start a request; the button background is
            // cleared and the progress bar is tinted with the theme colour before progress
            // arrives.
            if (theme != null && theme.getPadding() == 4) {
                downloadTextView.setBackground(null);
                downloadProgressBar.setProgressTintList(ColorStateList.valueOf(theme.themeColor));
                AppUtils.requestUpdateCheck(theme.getTitle(), downloadListener);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DownloadCenter registry = DownloadCenter.getListenerRegistry();
        synchronized (registry.lock) {
            registry.listeners.remove(downloadListener);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the adapter items lets bindViews fetch the same list after recreation.
        ArrayList items = adapter.items;
        if (items != null) {
            ObjectRegistry.register(items, "KEY_THEME_LIST");
        }
    }

    @Override
    public final boolean applyThemeToView(ThemeProvider theme, Object type, View view) {
        // Views tagged "applyButton" get the same styling as the footer buttons; other tags return
        // false.
        if ("applyButton".equals(type)) {
            applyButtonStyle(theme, (TextView) view);
            return true;
        }
        return false;
    }
}
