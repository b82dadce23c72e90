/*
 * Bottom menu for one skin on the theme screen, offering to apply or delete it. The skin must be
 * registered under "colorTheme" in ObjectRegistry before the view is created. onSaveInstanceState
 * registers it again so a recreated dialog finds it. Applying hands a type-3 copy to a qc1 task on
 * the app executor. Deleting removes the skin from every custom page adapter and from the stored
 * URL list, and switches to the default theme if the skin was in use.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import audio.mp3.music.player.R;

import app.support.AppHelper;

import com.google.android.gms.internal.ads.qc1;
import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.base.BaseBottomDialog;

import java.util.ArrayList;
import java.util.LinkedList;

import app.adapter.ThemePageHolder;


import skin.ThemeGroup;

import app.image.transform.ColorTheme;
import app.image.transform.ImageSource;

import app.core2.ObjectRegistry;
import app.core2.ViewUtils;

import app.store.AppStore;

import app.task5.TaskRunnable;

import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

public class DialogSkinMenu extends BaseBottomDialog implements View.OnClickListener {
    public ColorTheme skinTheme;

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fetched object is used without a null check, so its registration is a precondition
        // for opening this dialog.
        skinTheme = (ColorTheme) ObjectRegistry.fetch("colorTheme", true);
        View view = inflater.inflate(R.layout.dialog_skin_menu, null);
        view.findViewById(R.id.skin_select).setOnClickListener(this);
        // For skins whose getPadding() is 4 or 2, the delete entry is hidden and never gets a
        // listener.
        if (skinTheme.getPadding() == 4 || skinTheme.getPadding() == 2) {
            view.findViewById(R.id.skin_delete).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.skin_delete).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses first for both actions; the handlers afterwards only use baseActivity and
        // skinTheme.
        dismissSafely();
        if (view.getId() == R.id.skin_select) {
            ActivityTheme activity = (ActivityTheme) baseActivity;
            ColorTheme colorTheme = skinTheme;
            ThemeManager.getInstance().getCurrentTheme();
            ImageSource source = (ImageSource) colorTheme.copyForType(3, false);
            AppHelper.getIoExecutor().execute(new qc1(activity, source, false, 14));
        } else if (view.getId() == R.id.skin_delete) {
            ActivityTheme activity = (ActivityTheme) baseActivity;
            ColorTheme deleted = skinTheme;
            // Remove the theme from every page that lists it
            for (Object pageHolder : activity.themePagerAdapter.activePages) {
                ThemePageHolder holder = (ThemePageHolder) pageHolder;
                ThemeGroup page = holder.category;
                if (page != null) {
                    ArrayList themes = page.items;
                    // Only the "All" pages, which list the custom themes, are edited; other pages
                    // keep their lists untouched.
                    if (page.isAll()) {
                        // indexOf relies on equality of the theme objects. The index is taken
                        // before removal so notifyItemRemoved reports the exact position the
                        // adapter lost.
                        int index = themes.indexOf(deleted);
                        if (index >= 0) {
                            themes.remove(index);
                            holder.themeAdapter.notifyItemRemoved(index);
                        }
                    }
                }
            }
            // The skin is also dropped from the stored custom list, which is joined back into
            // "theme_custom_urls" so it stays gone after a restart.
            ArrayList customThemes = ThemeManager.loadCustomThemes();
            customThemes.remove(deleted);
            android.support.v4.media.a_2 preferenceHolder = android.support.v4.media.a_2.c();
            String urls = ThemeManager.joinThemes(customThemes);
            ((AppStore) preferenceHolder.a).putStringPref("theme_custom_urls", urls);
            ThemeProvider current = ThemeManager.getInstance().getCurrentTheme();
            // The deleted theme was in use: fall back to the default theme
            if (current instanceof ColorTheme && ViewUtils.isEqual(deleted.path, ((ColorTheme) current).path)) {
                ColorTheme defaultTheme = ThemeManager.createDefaultTheme2();
                ColorTheme newTheme = defaultTheme;
                // A current theme whose padding is 99 keeps that type on the default through
                // copyForType.
                if (current.getPadding() == 99) {
                    newTheme = defaultTheme.copyForType(99, false);
                }
                // An accent the user changed away from the theme's default is carried over to the
                // replacement.
                if (current.getDefaultAccentColor() != current.getAccentColor()) {
                    newTheme.themeColor = current.getAccentColor();
                }
                // The screen's pager selects the new theme before the async task runs with the same
                // object.
                activity.themePagerAdapter.updateSelectedTheme(newTheme);
                AppHelper.getIoExecutor().execute(new TaskRunnable(activity, newTheme, false, 11));
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ObjectRegistry.register(skinTheme, "colorTheme");
    }
}
